/*
 * Holds one book row: an image, five text views (name, outAccount, inAccount, guanliyuan and
 * member) and a divider view, all resolved once at construction.
 */
package com.altato.jinniunote.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseViewHolder;

public class BookNumViewHolder extends BaseViewHolder {
    public ImageView image;
    /**
     * Five TextView fields are declared together; each must match a TextView in the row layout, or
     * its cast below fails.
     */
    public TextView nameText, outAccountText, inAccountText, guanliyuanText, memberText;
    public View lineView;
    public BookNumViewHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.item_booknum_image);
        nameText = (TextView) itemView.findViewById(R.id.item_booknum_name_textView);
        outAccountText = (TextView) itemView.findViewById(R.id.item_booknum_outAccount_textView);
        inAccountText = (TextView) itemView.findViewById(R.id.item_booknum_inAccount_textView);
        guanliyuanText = (TextView) itemView.findViewById(R.id.item_booknum_guanliyuan_text);
        memberText = (TextView) itemView.findViewById(R.id.item_booknum_member_text);
        // The divider is kept as a plain View, so any widget at that id is accepted.
        lineView = (View) itemView.findViewById(R.id.item_booknum_lineview);
    }
}
