/*
 * A RecyclerView divider for the given orientation whose drawable is the app's list_divider, so
 * the line's look and thickness come from that drawable.
 */
package com.altato.jinniunote.ui.weight;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;

import com.altato.jinniunote.R;

/**
 * A thin line between the rows of a list.
 */
public class ListDivider extends DividerItemDecoration {
    public ListDivider(Context context, int orientation) {
        super(context, orientation);
        setDrawable(ContextCompat.getDrawable(context, R.drawable.list_divider));
    }
}
