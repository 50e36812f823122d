/*
 * Lists search results of type TypeDataJson through BaseQuickAdapter, whose convert hands each row
 * to bindSearchItem. That method fills in the name, an optional remark, a signed amount, an icon
 * and a date with slashes.
 */
package com.altato.jinniunote.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.json.TypeDataJson;
import com.altato.jinniunote.ui.adapter.viewholder.SearchViewHolder;
import com.altato.jinniunote.util.DecimalUtils;
import com.altato.jinniunote.util.ImageLoader;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<TypeDataJson, SearchViewHolder> {

    public SearchAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public SearchAdapter(@Nullable List data) {
        super(data);
    }

    public SearchAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindSearchItem(SearchViewHolder holder, TypeDataJson typeDataJson) {

        String demo = typeDataJson.getDemo();
        holder.nameText.setText(typeDataJson.getName());
        //如果有备注就显示备注，没有就不要
        if (demo != null && !demo.equals("")) {
            holder.remarkText.setVisibility(View.VISIBLE);
            holder.remarkText.setText(typeDataJson.getDemo());
        } else {
            // GONE rather than INVISIBLE, so a recycled row drops the earlier remark and the space
            // it took.
            holder.remarkText.setVisibility(View.GONE);
        }
        //type收入支出
        if (typeDataJson.getType() == 2) {
            // The account string is parsed, so a non-numeric value throws NumberFormatException.
            // Type 2 gets a leading minus: account "12.5" with type 2 shows "-" followed by
            // formatDoubleFixed(12.5), and any other type shows the formatted value alone.
            holder.detailText.setText("-" + DecimalUtils.formatDoubleFixed(Double.parseDouble(typeDataJson.getAccount())));
        } else {
            holder.detailText.setText(DecimalUtils.formatDoubleFixed(Double.parseDouble(typeDataJson.getAccount())));
        }
        ImageLoader.loadImageNoPlaceholder(mContext, typeDataJson.getSmall_icon(), holder.image);
        // String.replace swaps every hyphen, so "a-b-c" becomes "a/b/c".
        holder.timeText.setText(typeDataJson.getDay().replace("-", "/"));
    }

    @Override
    protected void convert(SearchViewHolder helper, TypeDataJson item) {
        bindSearchItem((SearchViewHolder) helper, (TypeDataJson) item);
    }
}
