/*
 * Keeps the single image view of an add-category row, resolved by id once at construction so
 * adapters can set it directly.
 */
package com.altato.jinniunote.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseViewHolder;

public class AddCategoryViewHolder extends BaseViewHolder {
    public ImageView image;
    public AddCategoryViewHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.item_addcategory_img);
    }
}
