/*
 * Holds a report row: time, name and detail texts, an image, a progress bar and a divider, each
 * resolved once from the row view.
 */
package com.altato.jinniunote.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseViewHolder;

public class ReportViewHolder extends BaseViewHolder {
    public TextView timeText,nameText,detailText;
    public ImageView image;
    public ProgressBar progressBar;
    public View divider;
    public ReportViewHolder(View convertView) {
        super(convertView);
        timeText = (TextView) convertView.findViewById(R.id.item_report_time_text);
        image = (ImageView) convertView.findViewById(R.id.item_report_image);
        nameText = (TextView) convertView.findViewById(R.id.item_report_name_text);
        detailText = (TextView) convertView.findViewById(R.id.item_report_mingxi_text);
        // Cast to ProgressBar, so the report row layout must place a ProgressBar at this id.
        progressBar = (ProgressBar) convertView.findViewById(R.id.item_report_progressbar);
        // The divider is looked up with item_detial_view2, the same id DetialViewHolder uses for
        // view2, and kept uncast as a View.
        divider = convertView.findViewById(R.id.item_detial_view2);
    }
}
