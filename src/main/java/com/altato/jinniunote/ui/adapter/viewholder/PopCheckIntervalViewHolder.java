/*
 * Caches the name text and image of one option row in an interval-check popup list, both found by
 * id in the constructor.
 */
package com.altato.jinniunote.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseViewHolder;

public class PopCheckIntervalViewHolder extends BaseViewHolder {
    public TextView name;
    public ImageView image;
    public PopCheckIntervalViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.item_popcheck_name);
        // A missing id here leaves image null rather than failing.
        image = (ImageView) itemView.findViewById(R.id.item_popcheck_image);
    }
}
