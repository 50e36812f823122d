/*
 * Caches an image, an extra ad image and a text view for a member row.
 */
package com.altato.jinniunote.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseViewHolder;

public class MemeberViewHolder extends BaseViewHolder {

    public ImageView image,adImage;
    public TextView text;

    public MemeberViewHolder(View convertView) {
        super(convertView);
        // Uses the same item_sharenum ids as ShareNumViewHolder, plus one more image at
        // item_sharenum_adimage, so the member row layout must define all three.
        image = (ImageView) convertView.findViewById(R.id.item_sharenum_image);
        adImage = (ImageView) convertView.findViewById(R.id.item_sharenum_adimage);
        text = (TextView) convertView.findViewById(R.id.item_sharenum_textview);
    }
}
