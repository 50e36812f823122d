/*
 * Builds the member strip of a shared book. An item flagged as last becomes the "add member" cell
 * with its own image view. Every other item shows the member's name and avatar, with a default
 * picture as placeholder.
 */
package com.altato.jinniunote.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.R;
import com.altato.jinniunote.json.MemberJson;
import com.altato.jinniunote.ui.adapter.viewholder.MemeberViewHolder;
import com.altato.jinniunote.util.ImageLoader;

import java.util.List;

/**
 * 账本分享成员设置的适配器
 */
public class MemberShareAdapter extends BaseQuickAdapter<MemberJson, MemeberViewHolder> {

    @Override
    protected void convert(MemeberViewHolder baseViewHolder, MemberJson o) {
        bindMember((MemeberViewHolder) baseViewHolder, (MemberJson) o);
    }

    public MemberShareAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public MemberShareAdapter(@Nullable List data) {
        super(data);
    }

    public MemberShareAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindMember(MemeberViewHolder holder, MemberJson memberJson) {
        // Both branches set the visibility of both image views, so a recycled cell switches
        // cleanly between the add cell and a member cell.
        if (memberJson.isLastOne()) {
            holder.adImage.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            // The resource is set while the view is GONE, so it only matters if that view is shown
            // again.
            holder.image.setImageResource(R.mipmap.icon_sharenum_add);
            holder.text.setText("添加成员");
        } else {
            holder.adImage.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            // The default picture is set first so a reused cell does not flash the previous
            // member's avatar while the new one loads.
            holder.image.setImageResource(R.mipmap.icon_sharenum_default);
            holder.text.setText(memberJson.getName());
            ImageLoader.loadImageWithPlaceholder(mContext, memberJson.getAvatar(), holder.image, R.mipmap.icon_sharenum_default);
        }
    }
}
