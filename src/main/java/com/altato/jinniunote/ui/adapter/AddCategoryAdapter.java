/*
 * Shows a grid of category icons for picking one. The picked row shows the item's detail icon and
 * every other row shows the plain icon. setSelectedPosition stores a row index and calls
 * notifyDataSetChanged so all rows are rebound against it. Only the image is bound; no text is
 * set.
 */
package com.altato.jinniunote.ui.adapter;

import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.json.AddCategoryJson;
import com.altato.jinniunote.ui.adapter.viewholder.AddCategoryViewHolder;

import java.util.List;

public class AddCategoryAdapter extends BaseQuickAdapter<AddCategoryJson, AddCategoryViewHolder> {


    /**
     * -1 matches no layout position, so no icon is highlighted until a selection is set.
     */
    private int selectedPosition = -1;

    public AddCategoryAdapter(int layoutResId) {
        super(layoutResId);
    }

    public AddCategoryAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public AddCategoryAdapter(@Nullable List data) {
        super(data);
    }

    @Override
    protected void convert(AddCategoryViewHolder helper, AddCategoryJson item) {
        bindCategory((AddCategoryViewHolder) helper, (AddCategoryJson) item);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    protected void bindCategory(AddCategoryViewHolder holder, AddCategoryJson item) {
        if (selectedPosition == holder.getLayoutPosition()) {
            Glide.with(mContext).load(item.getDetail_icon()).into(holder.image);
        } else {
            Glide.with(mContext).load(item.getIcon()).into(holder.image);
        }
    }


}
