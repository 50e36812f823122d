/*
 * Shows one row per month with the month number plus a suffix, followed by income, spending and
 * balance. Each amount goes through AmountTextUtils with the same two numeric arguments, 18 and
 * 12, so all three columns are formatted alike. convert only casts and forwards to bindBill.
 */
package com.altato.jinniunote.ui.adapter;

import android.support.annotation.LayoutRes;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.R;
import com.altato.jinniunote.util.AmountTextUtils;
import com.altato.jinniunote.json.BillJsonList;
import com.altato.jinniunote.ui.adapter.viewholder.BillHolder;

public class BillAdapter extends BaseQuickAdapter<BillJsonList, BillHolder> {

    /**
     * Only the layout is given here; the rows are supplied later through the base adapter.
     */
    public BillAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BillHolder helper, BillJsonList item) {
        bindBill((BillHolder) helper, (BillJsonList) item);
    }

    protected void bindBill(BillHolder holder, BillJsonList item) {

        holder.setText(R.id.stock_list_header_qi, item.getMonth() + "月");
        AmountTextUtils.setAmountText(item.getIncome(), (TextView) holder.getView(R.id.stock_list_header_price), 18, 12);
        AmountTextUtils.setAmountText(item.getPay(), (TextView) holder.getView(R.id.stock_list_header_last_lixi), 18, 12);
        AmountTextUtils.setAmountText(item.getBalance(), (TextView) holder.getView(R.id.stock_list_header_price_change), 18, 12);

    }
}
