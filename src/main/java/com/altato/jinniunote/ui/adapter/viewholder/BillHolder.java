/*
 * Caches four header-row text views for a stock list, looked up by id once.
 */
package com.altato.jinniunote.ui.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseViewHolder;

public class BillHolder extends BaseViewHolder {

    /**
     * These fields are package-private, so binding code must live in this package to reach them.
     */
    TextView qi;
    TextView price;
    TextView lastLixi;
    TextView priceChange;


    public BillHolder(View itemView) {
        super(itemView);
        // Each cast throws ClassCastException if its id resolves to a view that isn't a TextView.
        qi = (TextView) itemView.findViewById(R.id.stock_list_header_qi);
        price = (TextView) itemView.findViewById(R.id.stock_list_header_price);
        lastLixi = (TextView) itemView.findViewById(R.id.stock_list_header_last_lixi);
        priceChange = (TextView) itemView.findViewById(R.id.stock_list_header_price_change);




    }

}
