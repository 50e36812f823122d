/*
 * Binds arbitrary items through BaseQuickAdapter. convert passes each holder, typed as
 * ShareNumViewHolder, and the untyped item on to bindShareNum.
 */
package com.altato.jinniunote.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.ui.adapter.viewholder.ShareNumViewHolder;

import java.util.List;

public class ShareNumAdapter extends BaseQuickAdapter<Object, ShareNumViewHolder> {

    public ShareNumAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public ShareNumAdapter(@Nullable List data) {
        super(data);
    }

    public ShareNumAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindShareNum(ShareNumViewHolder holder, Object shareNumJson) {
    }

    @Override
    protected void convert(ShareNumViewHolder helper, Object item) {
        bindShareNum((ShareNumViewHolder) helper, item);
    }
}
