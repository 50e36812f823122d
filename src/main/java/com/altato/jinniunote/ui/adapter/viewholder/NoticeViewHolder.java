/*
 * Holds the time and content text views of a notice row, found by id once so an adapter can bind
 * each notice without repeated lookups.
 */
package com.altato.jinniunote.ui.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseViewHolder;

public class NoticeViewHolder extends BaseViewHolder {
    public TextView time,content;
    public NoticeViewHolder(View convertView) {
        super(convertView);
        time = (TextView) convertView.findViewById(R.id.item_notice_time);
        content = (TextView) convertView.findViewById(R.id.item_notice_content);
    }
}
