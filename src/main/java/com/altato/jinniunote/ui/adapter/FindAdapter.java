/*
 * Shows the entries of the discover page as a rounded icon loaded from the item's URL, with the
 * item's name under it. Each bind sets just these two views from one FindJson.
 */
package com.altato.jinniunote.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.json.FindJson;
import com.altato.jinniunote.ui.adapter.viewholder.FindViewHolder;
import com.altato.jinniunote.util.ImageLoader;

import java.util.List;

/**
 * 发现页面的适配器
 */

public class FindAdapter extends BaseQuickAdapter<FindJson, FindViewHolder> {
    @Override
    protected void convert(FindViewHolder baseViewHolder, FindJson o) {
        bindFind((FindViewHolder) baseViewHolder, (FindJson) o);
    }

    public FindAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public FindAdapter(@Nullable List data) {
        super(data);
    }

    public FindAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    protected void bindFind(FindViewHolder holder, FindJson findJson) {
        ImageLoader.loadRoundImage(mContext, findJson.getIcon(), holder.image);
        holder.text.setText(findJson.getName());
    }
}
