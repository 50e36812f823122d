/*
 * Lists notices under time headings. A notice shows its created_at text only when it is the first
 * row, or when its time differs from the notice just before it.
 */
package com.altato.jinniunote.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.json.NoticeJson;
import com.altato.jinniunote.ui.adapter.viewholder.NoticeViewHolder;

import java.util.List;

/**
 * 通知消息列表的适配器
 */

public class NoticeAdapter extends BaseQuickAdapter<NoticeJson, NoticeViewHolder> {
    @Override
    protected void convert(NoticeViewHolder baseViewHolder, NoticeJson o) {
        bindNotice((NoticeViewHolder) baseViewHolder, (NoticeJson) o);
    }

    public NoticeAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public NoticeAdapter(@Nullable List data) {
        super(data);
    }

    public NoticeAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindNotice(NoticeViewHolder holder, NoticeJson noticeJson) {
        // The layout position is used straight as a data index to fetch the previous notice.
        if (holder.getLayoutPosition() == 0) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(noticeJson.getCreated_at());
        } else {
            // Show the time only when it differs from the previous notice
            NoticeJson noticeJson1 = (NoticeJson) getItem(holder.getLayoutPosition() - 1);
            // Times are compared as exact strings. For example, times A, A, B show a heading on
            // rows 0 and 2 and hide it on row 1.
            if (noticeJson1.getCreated_at().equals(noticeJson.getCreated_at())) {
                holder.time.setVisibility(View.GONE);
            } else {
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(noticeJson.getCreated_at());
            }
        }
        holder.content.setText(noticeJson.getMessage());
    }
}
