/*
 * Lists the members of a shared book with avatar, name, role badge, status tag, and this month's
 * spending and income. Each MemberJson carries a Budget in its tag. bindMember reads the owner
 * flag and status from that Budget to decide which badges show. The avatar falls back to a default
 * member image.
 */
package com.altato.jinniunote.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.R;
import com.altato.jinniunote.util.ImageLoader;
import com.altato.jinniunote.util.DecimalUtils;
import com.altato.jinniunote.json.MemberJson;
import com.altato.jinniunote.ui.adapter.viewholder.BookNumViewHolder;
import com.altato.sqlite.entity.Budget;

import java.util.List;

public class BookNumAdapter extends BaseQuickAdapter<MemberJson, BookNumViewHolder> {

    private int selectedPosition;

    private int selectedType;

    public BookNumAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public BookNumAdapter(@Nullable List data) {
        super(data);
    }

    public BookNumAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BookNumViewHolder helper, MemberJson item) {
        bindMember((BookNumViewHolder) helper, (MemberJson) item);
    }

    /**
     * Stores both values and redraws every row.
     */
    public void setSelection(int position, int type) {
        this.selectedType = type;
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    protected void bindMember(BookNumViewHolder holder, MemberJson item) {
        // The tag must hold a Budget. A null tag throws NullPointerException at getIsOwner below,
        // and any other type throws ClassCastException here.
        Budget budget = (Budget) item.getTag();
        holder.nameText.setText(item.getName());
        ImageLoader.loadImageWithPlaceholder(mContext, item.getAvatar(), holder.image, R.mipmap.icon_sharenum_default);
        int type = budget.getIsOwner();
        int status = budget.getStatus();
        // Owner flag 1 shows the admin badge, and such a member can only be tagged as having left
        // (status 2). Other members can also get the second tag when their status is 0.
        if (type == 1) {
            holder.guanliyuanText.setVisibility(View.VISIBLE);
            if (status == 2) {
                holder.memberText.setVisibility(View.VISIBLE);
                holder.memberText.setText("已退出");
            } else {
                holder.memberText.setVisibility(View.GONE);
            }
        } else {
            holder.guanliyuanText.setVisibility(View.GONE);
            if (status == 2) {
                holder.memberText.setVisibility(View.VISIBLE);
                holder.memberText.setText("已退出");
            } else if (status == 0) {
                holder.memberText.setVisibility(View.VISIBLE);
                holder.memberText.setText("已删除");
            } else {
                holder.memberText.setVisibility(View.GONE);
            }
        }
        // The divider is hidden only under the last row; with a single member that row hides it.
        if (holder.getLayoutPosition() == this.getItemCount() - 1) {
            holder.lineView.setVisibility(View.INVISIBLE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        // Both amounts go through formatDoubleFixed before the label text is put in front.
        holder.outAccountText.setText("本月支出：" + DecimalUtils.formatDoubleFixed(item.getOutAccount()));
        holder.inAccountText.setText("本月收入：" + DecimalUtils.formatDoubleFixed(item.getInAccout()));
    }

}
