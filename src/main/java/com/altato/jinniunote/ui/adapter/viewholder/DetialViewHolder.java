/*
 * Caches the views of a detail list row: time, money, name, remark, username and detail texts, an
 * image, a title layout, two extra views and a layout view. Binding code reads these fields
 * instead of searching the row each time.
 */
package com.altato.jinniunote.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseViewHolder;

public class DetialViewHolder extends BaseViewHolder {
    public TextView timeText, moneyText,nameText,remarkText,usernameText,detailText;
    public ImageView image;
    public RelativeLayout titleLayout;
    public View view1,view2;
    public View layout;
    public DetialViewHolder(View convertView) {
        super(convertView);
        timeText = (TextView) convertView.findViewById(R.id.item_detial_time_text);
        moneyText = (TextView) convertView.findViewById(R.id.item_detial_money_text);
        nameText = (TextView) convertView.findViewById(R.id.item_detial_name_text);
        // The remark text uses the id tv_beizhu, which lacks the item_detial_ prefix the other ids
        // share.
        remarkText = (TextView) convertView.findViewById(R.id.tv_beizhu);
        usernameText = (TextView) convertView.findViewById(R.id.item_detial_username_text);
        detailText = (TextView) convertView.findViewById(R.id.item_detial_mingxi_text);
        image = (ImageView) convertView.findViewById(R.id.item_detial_image);
        // Must be a RelativeLayout in the row layout, otherwise this cast throws
        // ClassCastException.
        titleLayout = (RelativeLayout) convertView.findViewById(R.id.item_detial_title_layout);
        // view1, view2 and layout are stored as plain View, so their widget types in the layout
        // are not constrained.
        view1 = (View) convertView.findViewById(R.id.item_detial_view1);
        view2 = (View) convertView.findViewById(R.id.item_detial_view2);
        layout = (View) convertView.findViewById(R.id.item_detial_layout);
    }
}
