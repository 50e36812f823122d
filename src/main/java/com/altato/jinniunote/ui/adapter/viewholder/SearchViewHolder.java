/*
 * Caches the detail, name, remark and time texts and the image of one search result row.
 */
package com.altato.jinniunote.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseViewHolder;

public class SearchViewHolder extends BaseViewHolder {

    public TextView detailText;
    public TextView nameText;
    public TextView remarkText;
    public TextView timeText;
    public ImageView image;

    public SearchViewHolder(View convertView) {
        super(convertView);
        // Each lookup searches only this row's hierarchy; an id absent from the search row layout
        // leaves its field null, and a view of another type makes the cast throw.
        detailText = (TextView) convertView.findViewById(R.id.item_search_mingxi_text);
        nameText = (TextView) convertView.findViewById(R.id.item_search_name_text);
        remarkText = (TextView) convertView.findViewById(R.id.item_search_beizhu);
        timeText = (TextView) convertView.findViewById(R.id.item_search_time);
        image = (ImageView) convertView.findViewById(R.id.item_search_image);
    }
}
