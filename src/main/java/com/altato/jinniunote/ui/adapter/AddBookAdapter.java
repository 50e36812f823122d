/*
 * Lists scene templates, each with its name over a background image, and marks one chosen row with
 * a check image. setSelectedPosition stores a row index and redraws every row. bindBook compares
 * that index with each holder's layout position. The holder's other views are hidden because this
 * list does not use them.
 */
package com.altato.jinniunote.ui.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.util.ImageLoader;
import com.altato.jinniunote.json.SceneJson;
import com.altato.jinniunote.ui.adapter.viewholder.UserBookViewHolder;

import java.util.List;

public class AddBookAdapter extends BaseQuickAdapter<SceneJson, UserBookViewHolder> {

    /**
     * Row index of the chosen scene. It starts at 0, so the first row is marked before any choice
     * is made.
     */
    private int selectedPosition = 0;

    public AddBookAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public AddBookAdapter(int layoutResId) {
        super(layoutResId);
    }

    public AddBookAdapter(@Nullable List data) {
        super(data);
    }

    @Override
    protected void convert(UserBookViewHolder helper, SceneJson item) {
        bindBook((UserBookViewHolder) helper, (SceneJson) item);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    protected void bindBook(UserBookViewHolder holder, SceneJson item) {
        // The unused views are hidden on every bind, not once, so a recycled holder never shows
        // state left from another list.
        holder.nameText.setTextColor(Color.WHITE);
        holder.outText.setVisibility(View.GONE);
        holder.inText.setVisibility(View.GONE);
        holder.editImage.setVisibility(View.GONE);
        holder.numText.setVisibility(View.GONE);
        if (selectedPosition == holder.getLayoutPosition()) {
            holder.chooseImage.setVisibility(View.VISIBLE);
        } else {
            holder.chooseImage.setVisibility(View.GONE);
        }
        holder.nameText.setText(item.getName());
        ImageLoader.loadImageNoPlaceholder(mContext, item.getImage(), holder.backImage);
    }

}
