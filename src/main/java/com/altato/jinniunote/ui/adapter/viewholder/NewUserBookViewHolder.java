/*
 * Holds a book card: a foreground image, a background image, name, scenes-name and edit texts, and
 * an edit layout, all resolved by id at construction.
 */
package com.altato.jinniunote.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseViewHolder;

public class NewUserBookViewHolder extends BaseViewHolder {
    public ImageView image,bgImage;
    public TextView nameText,scenesNameText,editText;
    public RelativeLayout editLayout;

    public NewUserBookViewHolder(View convertView) {
        super(convertView);
        image = (ImageView) convertView.findViewById(R.id.item_newuserbook_image);
        bgImage = (ImageView) convertView.findViewById(R.id.item_newuserbookbg_image);
        nameText = (TextView) convertView.findViewById(R.id.item_newuserbook_name_text);
        scenesNameText = (TextView) convertView.findViewById(R.id.item_newuserbook_scenes_name_text);
        editText = (TextView) convertView.findViewById(R.id.item_newuserbook_edit_text);
        // editLayout is cast to RelativeLayout, so the card layout must declare that type at this
        // id; a view of any other type makes the constructor throw ClassCastException.
        editLayout = (RelativeLayout) convertView.findViewById(R.id.item_newuserbook_edit_layout);
    }
}
