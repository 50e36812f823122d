/*
 * Caches a category row's image and label.
 */
package com.altato.jinniunote.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseViewHolder;

public class CategoryHolder extends BaseViewHolder {

    /**
     * Package-private like AlarmHolder's fields and looked up with the same two ids, so one layout
     * with those ids serves both holders.
     */
    ImageView categoryImage;
    TextView categoryText;

    public CategoryHolder(View itemView) {
        super(itemView);
        categoryImage = (ImageView) itemView.findViewById(R.id.category_img);
        categoryText = (TextView) itemView.findViewById(R.id.category_text);
    }
}
