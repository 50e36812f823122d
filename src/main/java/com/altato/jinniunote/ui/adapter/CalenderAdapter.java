/*
 * Draws the day cells of a calendar grid. Each cell has a rounded background view that shows only
 * on a selected day. The text color depends on whether the day is current and whether it is
 * selected. The click flag decides whether the text is the item's content or its day number.
 */
package com.altato.jinniunote.ui.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.util.ThemeUtils;
import com.altato.jinniunote.json.Calendjson;
import com.altato.jinniunote.ui.adapter.viewholder.CalenderViewHolder;

import java.util.List;

public class CalenderAdapter extends BaseQuickAdapter<Calendjson, CalenderViewHolder> {

    public CalenderAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public CalenderAdapter(@Nullable List data) {
        super(data);
    }

    public CalenderAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(CalenderViewHolder helper, Calendjson item) {
        bindDay((CalenderViewHolder) helper, (Calendjson) item);
    }

    protected void bindDay(CalenderViewHolder holder, Calendjson item) {
        // A new rounded drawable is made on every bind, so a recycled cell never keeps an older
        // background.
        holder.imgText.setBackgroundDrawable(ThemeUtils.createRoundBackground(mContext, 10.0F));
        if (item.isSelect()) {
            holder.imgText.setVisibility(View.VISIBLE);
        } else {
            holder.imgText.setVisibility(View.INVISIBLE);
        }
        // Selected days are white over the background in both branches. Unselected current days
        // get a darker grey and unselected other days a lighter grey.
        if (item.isCurrent()) {
            if (item.isSelect()) {
                holder.text.setTextColor(Color.WHITE);
            } else {
                holder.text.setTextColor(Color.parseColor("#797979"));
            }
        } else {
            if (item.isSelect()) {
                holder.text.setTextColor(Color.WHITE);

            } else {
                holder.imgText.setVisibility(View.INVISIBLE);
                holder.text.setTextColor(Color.parseColor("#CCCCCC"));
            }
        }
        // Without the click flag the cell shows the content text; with it, the day number turned
        // into a string.
        if (!item.isClick()) {
            holder.text.setText(item.getContent());
        } else {
            holder.text.setText(item.getDay() + "");
        }


    }
}
