/*
 * Lists wallet records through BaseQuickAdapter. convert passes each record to bindWalletRecord,
 * which shows its description, creation time and a signed cash amount.
 */
package com.altato.jinniunote.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.json.WalletRecoredJson;
import com.altato.jinniunote.ui.adapter.viewholder.WalletViewHolder;

import java.util.List;

public class WalletDetialAdapter extends BaseQuickAdapter<WalletRecoredJson, WalletViewHolder> {


    public WalletDetialAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindWalletRecord(WalletViewHolder holder, WalletRecoredJson item) {
        holder.fromText.setText(item.getDemo());
        holder.timeText.setText(item.getCreated_at());
        // Type 1 gets a minus and any other type a plus: a cash value of 5 shows "-5" with type 1
        // and "+5" otherwise.
        if (item.getType() == 1) {
            holder.moneyText.setText("-" + item.getCash_nu());
        } else {
            holder.moneyText.setText("+" + item.getCash_nu());
        }
    }

    @Override
    protected void convert(WalletViewHolder helper, WalletRecoredJson item) {
        bindWalletRecord((WalletViewHolder) helper, (WalletRecoredJson) item);
    }
}
