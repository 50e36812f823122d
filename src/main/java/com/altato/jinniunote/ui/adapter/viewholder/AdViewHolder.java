/*
 * Caches the text and image views of an ad row, found by id in the inflated row view; each lookup
 * yields null if the layout lacks that id.
 */
package com.altato.jinniunote.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseViewHolder;

public class AdViewHolder extends BaseViewHolder {
    public TextView adText;
    public ImageView adImage;
    public AdViewHolder(View itemView) {
        super(itemView);
        adText = (TextView) itemView.findViewById(R.id.fragment_find_ad_textView);
        adImage = (ImageView) itemView.findViewById(R.id.fragment_find_ad_imageView);
    }
}
