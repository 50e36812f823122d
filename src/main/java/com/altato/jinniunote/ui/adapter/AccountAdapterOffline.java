/*
 * Binds locally stored bill categories to rows, each with a title and a Glide-loaded icon. The
 * adapter is raw-typed, so convert casts every item to BillCategore, and an item of any other type
 * throws ClassCastException. bindOfflineAccount uses the adapter position, not the item data, to
 * decide which row is special.
 */
package com.altato.jinniunote.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.altato.jinniunote.R;
import com.altato.sqlite.entity.BillCategore;

import java.util.List;

public class AccountAdapterOffline extends BaseQuickAdapter {

    public AccountAdapterOffline(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public AccountAdapterOffline(@Nullable List data) {
        super(data);
    }

    public AccountAdapterOffline(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindOfflineAccount(baseViewHolder, (BillCategore) o);
    }

    protected void bindOfflineAccount(BaseViewHolder baseViewHolder, BillCategore item) {
        // the last item is always the settings entry
        if (baseViewHolder.getAdapterPosition() == this.mData.size() - 1) {
            Glide.with(this.mContext).load(Integer.valueOf(R.drawable.tallytype_set)).into((ImageView) baseViewHolder.getView(R.id.im_portrait));
            baseViewHolder.setText(R.id.tv_title, "设置");
        } else {
            baseViewHolder.setText(R.id.tv_title, item.getName());
            ImageView imageView2 = (ImageView) baseViewHolder.getView(R.id.im_portrait);
            // Enabled categories show their selected icon and others show their plain icon. Both
            // branches cache every Glide variant on disk and show the same placeholder until the
            // image arrives.
            if (item.isEnabled()) {
                Glide.with(this.mContext).load(item.getSelectedIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.icon_add_zidingyi).centerCrop().into((ImageView) baseViewHolder.getView(R.id.im_portrait));
            } else {
                Glide.with(this.mContext).load(item.getIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.icon_add_zidingyi).centerCrop().into((ImageView) baseViewHolder.getView(R.id.im_portrait));
            }
        }
    }
}
