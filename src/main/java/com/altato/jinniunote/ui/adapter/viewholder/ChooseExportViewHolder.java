/*
 * Holds the name text, image and divider line of one row in an export-choice list, resolved by id
 * once when the holder is created.
 */
package com.altato.jinniunote.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseViewHolder;

public class ChooseExportViewHolder extends BaseViewHolder {
    public TextView name;
    public ImageView image;
    public View line;
    public ChooseExportViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.item_chooseexport_name);
        image = (ImageView) itemView.findViewById(R.id.item_chooseexport_image);
        // Stored as a plain View, so any widget type at that id is accepted.
        line = (View) itemView.findViewById(R.id.item_chooseexport_line);
    }
}
