/*
 * Shows a pick list of scenes, one row per Tag, with the chosen row marked by a visible image and
 * a darker name color. The choice is kept as a single row index in this adapter rather than on the
 * Tag items, and each bind compares that index with the row's layout position.
 */
package com.altato.jinniunote.ui.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.R;
import com.altato.jinniunote.ui.adapter.viewholder.PopCheckIntervalViewHolder;
import com.altato.sqlite.entity.Tag;

import java.util.List;

public class ChooseScenesAdapter extends BaseQuickAdapter<Tag, PopCheckIntervalViewHolder> {

    /**
     * Index of the marked row, 0 by default so the first row starts out chosen.
     */
    private int selectedPosition=0;


    @Override
    protected void convert(PopCheckIntervalViewHolder baseViewHolder, Tag o) {
        bindScene((PopCheckIntervalViewHolder)baseViewHolder, (Tag) o);
    }

    public ChooseScenesAdapter(int layoutResId) {
        super(layoutResId);
    }

    public ChooseScenesAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public ChooseScenesAdapter(@Nullable List data) {
        super(data);
    }

    /**
     * It only stores the index, so rows already on screen keep their old look until they are bound
     * again, for example after notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    protected void bindScene(PopCheckIntervalViewHolder holder, Tag tag){
        holder.name.setText(tag.getScenesName());
        // Both branches set the image visibility and the text color, so a reused row never keeps
        // the mark from an earlier item.
        if(selectedPosition==holder.getLayoutPosition()){
            holder.image.setVisibility(View.VISIBLE);
            holder.name.setTextColor(mContext.getResources().getColor(R.color.bg_title_gray));
        }else {
            holder.image.setVisibility(View.INVISIBLE);
            holder.name.setTextColor(Color.parseColor("#666666"));
        }
    }
}
