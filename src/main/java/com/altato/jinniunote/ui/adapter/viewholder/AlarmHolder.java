/*
 * Caches a category image and label for an alarm row.
 */
package com.altato.jinniunote.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseViewHolder;

public class AlarmHolder extends BaseViewHolder {

    /**
     * Package-private, so only code in this package can bind these; the ids are the same two that
     * CategoryHolder looks up.
     */
    ImageView categoryImage;
    TextView categoryText;



    public AlarmHolder(View convertView) {
        super(convertView);
        categoryImage = (ImageView) convertView.findViewById(R.id.category_img);
        categoryText = (TextView) convertView.findViewById(R.id.category_text);
    }
}
