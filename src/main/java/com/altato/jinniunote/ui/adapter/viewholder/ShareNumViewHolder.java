/*
 * Holds the image and text of a share row, found by the item_sharenum ids that MemeberViewHolder
 * also reads, so both can bind one layout.
 */
package com.altato.jinniunote.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseViewHolder;

public class ShareNumViewHolder extends BaseViewHolder {

    public ImageView image;
    public TextView text;

    public ShareNumViewHolder(View convertView) {
        super(convertView);
        image = (ImageView) convertView.findViewById(R.id.item_sharenum_image);
        text = (TextView) convertView.findViewById(R.id.item_sharenum_textview);
    }
}
