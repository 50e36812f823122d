/*
 * Lists one member's ledger entries with category name, optional remark, signed amount and
 * category icon. One member name, set on the adapter, is written into every row. The icon is found
 * by looking up the entry's category id through BillCategoreDaoOperator during each bind.
 */
package com.altato.jinniunote.ui.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.R;
import com.altato.jinniunote.db.BillCategoreDaoOperator;
import com.altato.jinniunote.ui.adapter.viewholder.MemberCateViewholder;
import com.altato.jinniunote.util.DecimalUtils;
import com.altato.jinniunote.util.ImageLoader;
import com.altato.sqlite.entity.BillCategore;
import com.altato.sqlite.entity.Ledger;

import java.util.List;

/**
 * 成员的账单类型适配器
 */

public class MemberCateAdapter extends BaseQuickAdapter<Ledger, MemberCateViewholder> {

    /**
     * Returns the name shared by all rows. It is null until setMemberName is called.
     */
    public String getMemberName() {
        return memberName;
    }

    /**
     * Only stores the name, so rows already shown keep the old name until they are bound again.
     */
    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    private String memberName;

    @Override
    protected void convert(MemberCateViewholder baseViewHolder, Ledger o) {
        bindLedger((MemberCateViewholder) baseViewHolder, (Ledger) o);
    }

    public MemberCateAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public MemberCateAdapter(@Nullable List data) {
        super(data);
    }

    public MemberCateAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindLedger(MemberCateViewholder holder, Ledger ledger) {
        String name = ledger.getCategoryName();
        holder.nameText.setText(name);

        String remake = ledger.getDemo();
        // TextUtils.isEmpty treats null and "" alike, so both hide the remark view.
        if (TextUtils.isEmpty(remake)) {
            holder.remarkText.setVisibility(View.GONE);
        } else {
            holder.remarkText.setVisibility(View.VISIBLE);
            holder.remarkText.setText(remake);
        }

        // Type 2 shows a minus sign; any other value shows a plus.
        if (ledger.getType() == 2) {
            // For example, type 2 with account 8.5 shows "-" followed by the formatted 8.5. Type 1
            // shows the same value with "+".
            holder.detailText.setText("-" + DecimalUtils.formatDoubleFixed(ledger.getAccount()));
        } else {
            holder.detailText.setText("+" + DecimalUtils.formatDoubleFixed(ledger.getAccount()));
        }

        holder.memberNameText.setText(memberName);
        // The category lookup runs on the thread doing the bind, once for every row bound.
        BillCategore billCategore = BillCategoreDaoOperator.newInstance().getCategoreDataById(ledger.getCategoryId());
        // When no category matches the id, the image is not touched and keeps what a reused view
        // showed before.
        if (billCategore != null)
            ImageLoader.loadImageWithSizes(mContext, billCategore.getDetailIcon(), holder.image, R.mipmap.icon_add_zidingyi, R.mipmap.icon_add_zidingyi);
    }
}
