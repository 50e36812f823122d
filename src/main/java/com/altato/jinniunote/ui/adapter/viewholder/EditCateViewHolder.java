/*
 * Holds an editable category cell: its root view, image, label and a delete area.
 */
package com.altato.jinniunote.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseViewHolder;

public class EditCateViewHolder extends BaseViewHolder {
    public View itemLayout;
    public ImageView image;
    public TextView text;
    public RelativeLayout deleteLayout;
    public EditCateViewHolder(View itemView) {
        super(itemView);
        // itemLayout is the row root itself, not a child found by id, so listeners set on it cover
        // the whole cell.
        this.itemLayout = itemView;
        image = (ImageView) itemView.findViewById(R.id.item_editcate_img);
        text = (TextView) itemView.findViewById(R.id.item_editcate_text);
        // Cast to RelativeLayout, so the view at this id must be that layout type.
        deleteLayout = (RelativeLayout) itemView.findViewById(R.id.item_editcate_delete_image);
    }
}
