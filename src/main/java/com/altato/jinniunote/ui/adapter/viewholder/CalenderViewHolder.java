/*
 * Holds two text views for a calendar cell, text and imgText, both found by id.
 */
package com.altato.jinniunote.ui.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseViewHolder;

public class CalenderViewHolder extends BaseViewHolder {
    public TextView text,imgText;
    public CalenderViewHolder(View itemView) {
        super(itemView);
        text = (TextView) itemView.findViewById(R.id.item_calender_text);
        // imgText is cast to TextView, so the view at item_calender_img must be a TextView.
        imgText = (TextView) itemView.findViewById(R.id.item_calender_img);
    }
}
