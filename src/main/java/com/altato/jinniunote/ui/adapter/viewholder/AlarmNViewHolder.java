/*
 * Holds the name, content, switch image and divider line of an alarm list row, all found by id in
 * the constructor so an adapter can bind them per position.
 */
package com.altato.jinniunote.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseViewHolder;

public class AlarmNViewHolder extends BaseViewHolder {
    public TextView nameText, contentText;
    public ImageView switchImage;
    public View line;
    public AlarmNViewHolder(View itemView) {
        super(itemView);
        nameText = (TextView) itemView.findViewById(R.id.item_alarmnew_nametext);
        contentText = (TextView) itemView.findViewById(R.id.item_alarmnew_contenttext);
        switchImage = (ImageView) itemView.findViewById(R.id.item_alarmnew_switch);
        // Any widget type at this id works, since the result is only stored as View.
        line = (View) itemView.findViewById(R.id.item_alarmnew_line);
    }
}
