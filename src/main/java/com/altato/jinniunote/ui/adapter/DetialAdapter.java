/*
 * Binds bill entries into a list grouped by day. An entry flagged as first carries a day header
 * built from the BillData in its tag. A divider is shown only when the next item continues the
 * same day. Each bind reads the data list directly to look ahead one row and reads the stored
 * book_id to decide whether to show the entry's user name.
 */
package com.altato.jinniunote.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.MyApplication;
import com.altato.jinniunote.R;
import com.altato.jinniunote.json.BillData;
import com.altato.jinniunote.json.TypeDataJson;
import com.altato.jinniunote.ui.adapter.viewholder.DetialViewHolder;
import com.altato.jinniunote.util.DecimalUtils;
import com.altato.jinniunote.util.ImageLoader;
import com.altato.jinniunote.util.SpUtils;

import java.util.List;

/**
 * 账单列表适配器
 */

public class DetialAdapter extends BaseQuickAdapter<TypeDataJson, DetialViewHolder> {
    @Override
    protected void convert(DetialViewHolder baseViewHolder, TypeDataJson o) {
        bindDetail((DetialViewHolder) baseViewHolder, (TypeDataJson) o);
    }

    public DetialAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public DetialAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    /**
     * Counts only the data list, so the look-ahead bound used in bindDetail is measured against
     * real entries.
     */
    @Override
    public int getItemCount() {
        return getData().size();
    }

    protected void bindDetail(DetialViewHolder holder, TypeDataJson detailJson) {
        final int position = holder.getLayoutPosition();
        // The remark is cleared and hidden before anything else because views are reused, and only
        // a non-empty remark turns it back on.
        holder.remarkText.setText("");
        holder.remarkText.setVisibility(View.GONE);
        // A placeholder item hides its content with INVISIBLE rather than GONE, so it still takes
        // up its row height.
        if (detailJson.isTrueData()) {
            holder.layout.setVisibility(View.VISIBLE);
            if (detailJson.isFirst()) {
                holder.titleLayout.setVisibility(View.VISIBLE);
                // The day totals come from the tag, which a first-of-day item must carry as a
                // BillData, or the cast fails.
                BillData billData = (BillData) detailJson.getTag();
                if (billData.isToDay()) {
                    holder.timeText.setText("今天");
                } else {
                    holder.timeText.setText(detailJson.getDay_type());
                }
                // Income 0 shows only spending, spending 0 shows only income, and otherwise both
                // are shown. For example, income 0 and spending 12.5 shows only the spending part.
                // If both are 0, the first branch wins and spending is shown as zero.
                if (billData.getDay_income_account() == 0) {
                    holder.moneyText.setText("  支出:" + DecimalUtils.formatDoubleFixed(billData.getDay_pay_account()));
                } else if (billData.getDay_pay_account() == 0) {
                    holder.moneyText.setText("收入:" + DecimalUtils.formatDoubleFixed(billData.getDay_income_account()));
                } else {
                    if (billData.getDay_income_account() != 0 && billData.getDay_pay_account() != 0) {
                        holder.moneyText.setText("收入:" + DecimalUtils.formatDoubleFixed(billData.getDay_income_account()) + "  支出:" + DecimalUtils.formatDoubleFixed(billData.getDay_pay_account()));
                    }
                }
            } else {
                holder.titleLayout.setVisibility(View.GONE);
            }
            // The divider is hidden on the last row, and on any row whose next item opens a new
            // day. For example, with items first, normal, first, the middle row has no divider.
            if (position + 1 < getItemCount()) {
                TypeDataJson nextJson = (TypeDataJson) getData().get(position + 1);
                if (nextJson.isFirst()) {
                    holder.view2.setVisibility(View.GONE);
                } else {
                    holder.view2.setVisibility(View.VISIBLE);
                }
            } else {
                holder.view2.setVisibility(View.GONE);
            }
            String remark = detailJson.getDemo();
            holder.nameText.setText(detailJson.getName());
            if (!(remark == null || remark.equals(""))) {
                holder.remarkText.setVisibility(View.VISIBLE);
                holder.remarkText.setText(detailJson.getDemo());
            }
            // Type 2 amounts get a leading minus sign. Any other type is shown without a sign. The
            // amount is stored as a string and parsed before formatting.
            if (detailJson.getType() == 2) {
                holder.detailText.setText("-" + DecimalUtils.formatDoubleFixed(Double.parseDouble(detailJson.getAccount())));
            } else {
                holder.detailText.setText(DecimalUtils.formatDoubleFixed(Double.parseDouble(detailJson.getAccount())));
            }
            ImageLoader.loadImageWithError(mContext, detailJson.getSmall_icon(), holder.image, R.mipmap.icon_add_zidingyi);
            holder.usernameText.setVisibility(View.VISIBLE);
            holder.usernameText.setText(detailJson.getUser_name());
        } else {
            holder.layout.setVisibility(View.INVISIBLE);
        }
        // Runs after the branches above, so when book_id is 0 the user name is hidden even on rows
        // that just made it visible.
        if ((int) SpUtils.get(MyApplication.getContext(), "book_id", 0) == 0) {
            holder.usernameText.setVisibility(View.GONE);
        } else {
            holder.usernameText.setVisibility(View.VISIBLE);
        }
    }
}
