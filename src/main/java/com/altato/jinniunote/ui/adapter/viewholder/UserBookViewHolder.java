/*
 * Holds a user book row: choose, back and edit images plus number, name, out and in text views,
 * all resolved by id once at construction.
 */
package com.altato.jinniunote.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseViewHolder;

public class UserBookViewHolder extends BaseViewHolder {

    /**
     * Three ImageViews are declared together; each must be an ImageView at its id in the row
     * layout, or its cast in the constructor throws ClassCastException.
     */
    public ImageView chooseImage, backImage, editImage;
    public TextView numText, nameText, outText, inText;

    public UserBookViewHolder(View convertView) {
        super(convertView);
        chooseImage = (ImageView) convertView.findViewById(R.id.item_userbook_choose_img);
        backImage = (ImageView) convertView.findViewById(R.id.item_userbook_backimg);
        editImage = (ImageView) convertView.findViewById(R.id.item_userbook_edit_img);
        numText = (TextView) convertView.findViewById(R.id.item_userbook_num_text);
        nameText = (TextView) convertView.findViewById(R.id.item_userbook_name_text);
        outText = (TextView) convertView.findViewById(R.id.item_userbook_out_text);
        inText = (TextView) convertView.findViewById(R.id.item_userbook_in_text);
    }
}
