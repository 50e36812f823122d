/*
 * Lists books in a pick list. The chosen row shows a check image and a title-grey name, while the
 * other rows hide the image and use a lighter grey. selectedPosition is a row index compared with
 * each holder's layout position.
 */
package com.altato.jinniunote.ui.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.R;
import com.altato.jinniunote.json.BookJson;
import com.altato.jinniunote.ui.adapter.viewholder.PopCheckIntervalViewHolder;

import java.util.List;

public class ChooseBookAdapter extends BaseQuickAdapter<BookJson, PopCheckIntervalViewHolder> {

    public ChooseBookAdapter(int layoutResId) {
        super(layoutResId);
    }

    public ChooseBookAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public ChooseBookAdapter(@Nullable List data) {
        super(data);
    }

    /**
     * Starts at 0, so the first row is marked until another index is set.
     */
    private int selectedPosition = 0;

    @Override
    protected void convert(PopCheckIntervalViewHolder helper, BookJson item) {
        bindBook((PopCheckIntervalViewHolder) helper, (BookJson) item);
    }

    protected void bindBook(PopCheckIntervalViewHolder holder, BookJson item) {
        holder.name.setText(item.getName());
        if (selectedPosition == holder.getLayoutPosition()) {
            holder.image.setVisibility(View.VISIBLE);
            holder.name.setTextColor(mContext.getResources().getColor(R.color.bg_title_gray));
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so names line up in every row.
            holder.image.setVisibility(View.INVISIBLE);
            holder.name.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * Only stores the index. Rows already on screen keep their look until they are bound again,
     * for example after notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
