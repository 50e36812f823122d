/*
 * Shows the time-interval choices of a popup. Each row's check image and name color follow that
 * item's own isSelect flag, so changing the choice means updating the flags and binding the rows
 * again.
 */
package com.altato.jinniunote.ui.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.R;
import com.altato.jinniunote.json.PopCheckIntervalJson;
import com.altato.jinniunote.ui.adapter.viewholder.PopCheckIntervalViewHolder;

import java.util.List;

/**
 * 弹出框的时间间隔选择
 */

public class PopCheckIntervalAdapter extends BaseQuickAdapter<PopCheckIntervalJson, PopCheckIntervalViewHolder> {
    @Override
    protected void convert(PopCheckIntervalViewHolder baseViewHolder, PopCheckIntervalJson o) {
        bindInterval((PopCheckIntervalViewHolder) baseViewHolder, (PopCheckIntervalJson) o);
    }

    public PopCheckIntervalAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public PopCheckIntervalAdapter(@Nullable List data) {
        super(data);
    }

    public PopCheckIntervalAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindInterval(PopCheckIntervalViewHolder holder, PopCheckIntervalJson intervalJson) {
        holder.name.setText(intervalJson.getName());
        // Both branches set the image and the color, so a reused row drops an old selection look.
        if (intervalJson.isSelect()) {
            holder.image.setVisibility(View.VISIBLE);
            holder.name.setTextColor(mContext.getResources().getColor(R.color.bg_title_gray));
        } else {
            holder.image.setVisibility(View.INVISIBLE);
            holder.name.setTextColor(Color.parseColor("#666666"));
        }
    }
}
