/*
 * Caches the image and text of one entry in a find list, both resolved by id when the holder is
 * built, so binding needs no further lookups.
 */
package com.altato.jinniunote.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseViewHolder;

public class FindViewHolder extends BaseViewHolder {
    public ImageView image;
    public TextView text;
    public FindViewHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.item_find_imageView);
        text = (TextView) itemView.findViewById(R.id.item_find_text);
    }
}
