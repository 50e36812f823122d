/*
 * Fills promotional rows from ActivityJson items. Each item supplies the text for the holder's
 * adText view and an image that Glide loads into adImage. convert only casts and forwards to
 * bindAd.
 */
package com.altato.jinniunote.ui.adapter;

import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.json.ActivityJson;
import com.altato.jinniunote.ui.adapter.viewholder.AdViewHolder;

import java.util.List;

public class AdAdapter extends BaseQuickAdapter<ActivityJson, AdViewHolder> {

    public AdAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public AdAdapter(@Nullable List data) {
        super(data);
    }

    public AdAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(AdViewHolder helper, ActivityJson item) {
        bindAd((AdViewHolder) helper, (ActivityJson) item);
    }

    protected void bindAd(AdViewHolder holder,ActivityJson item){
        holder.adText.setText(item.getContent());
        // Glide ties the request to the view, so a recycled row's earlier image request is
        // replaced by this one.
        Glide.with(mContext).load(item.getImg()).into(holder.adImage);
    }
}
