/*
 * Holds a member-category detail row: an image plus remark, name, detail and member-name texts,
 * looked up once from the row view.
 */
package com.altato.jinniunote.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseViewHolder;

public class MemberCateViewholder extends BaseViewHolder {
    public ImageView image;
    /**
     * All four must be TextViews in the layout, or the casts below throw; a missing id leaves its
     * field null instead.
     */
    public TextView remarkText, nameText, detailText,memberNameText;
    public MemberCateViewholder(View convertView) {
        super(convertView);
        image = (ImageView) convertView.findViewById(R.id.item_membercadetial_image);
        remarkText = (TextView) convertView.findViewById(R.id.item_membercadetial_beizhu_text);
        nameText = (TextView) convertView.findViewById(R.id.item_membercadetial_name_text);
        detailText = (TextView) convertView.findViewById(R.id.item_membercadetial_mingxi_text);
        memberNameText = (TextView) convertView.findViewById(R.id.item_membercadetial_membername_text);
    }
}
