/*
 * Caches the time, from and money text views of a wallet detail row.
 */
package com.altato.jinniunote.ui.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseViewHolder;

public class WalletViewHolder extends BaseViewHolder {
    public TextView timeText,fromText,moneyText;
    public WalletViewHolder(View convertView) {
        super(convertView);
        // All three ids share the item_walletdetial prefix, and each cast requires a TextView at
        // its id.
        timeText = (TextView) convertView.findViewById(R.id.item_walletdetial_time_text);
        fromText = (TextView) convertView.findViewById(R.id.item_walletdetial_from_text);
        moneyText = (TextView) convertView.findViewById(R.id.item_walletdetial_money_text);
    }
}
