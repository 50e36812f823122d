/*
 * Binds category rows so each shows its name and an icon that Glide loads into the portrait view.
 * convert hands every item to bindAccount. bindAccount picks one of three icon sources from the
 * item's id and its click flag.
 */
package com.altato.jinniunote.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.R;
import com.altato.jinniunote.json.CategoryList;
import com.altato.jinniunote.ui.adapter.viewholder.AccountHolder;

import java.util.List;

public class AccountAdapter extends BaseQuickAdapter<CategoryList, AccountHolder> {


    /**
     * Passes the row layout and the first list straight to the base adapter. The annotation allows
     * a null list.
     */
    public AccountAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(AccountHolder helper, CategoryList item) {
        bindAccount((AccountHolder) helper, (CategoryList) item);
    }

    protected void bindAccount(AccountHolder holder, CategoryList categoryList) {
        holder.setText(R.id.tv_title,categoryList.getName());
        // id "0" marks the settings entry
        if ("0".equals(categoryList.getId())){
            // The special entry always gets the bundled drawable, whatever its click flag. It is
            // the only icon here that is not center-cropped.
            Glide.with(mContext).load(Integer.valueOf(R.drawable.tallytype_set)).into((ImageView) holder.getView(R.id.im_portrait));
        }else {
        if (categoryList.isClick() ){

           // A clicked category shows its detail icon instead of its plain icon.
           Glide.with(mContext).load(categoryList.getDetail_icon()).centerCrop().into((ImageView) holder.getView(R.id.im_portrait));
        }else{

            Glide.with(mContext).load(categoryList.getIcon()).centerCrop().into((ImageView) holder.getView(R.id.im_portrait));
        }
        }
    }
}
