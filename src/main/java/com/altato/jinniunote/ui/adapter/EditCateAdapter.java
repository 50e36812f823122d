/*
 * Fills a grid of bill categories for adding or editing an entry. An item with id "-1" is shown as
 * the custom entry with a fixed icon. Id "0" leaves the cell as it was. Any other id loads the
 * category's icon from its URL with Glide. While binding, the adapter also keeps the image view of
 * the row at layout position 1 so outside code can fetch it through getCateIcon.
 */
package com.altato.jinniunote.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.R;
import com.altato.jinniunote.json.CategoryList;
import com.altato.jinniunote.ui.adapter.viewholder.EditCateViewHolder;

import java.util.List;

/**
 * 添加编辑账单类型的适配器
 */
public class EditCateAdapter extends BaseQuickAdapter<CategoryList, EditCateViewHolder> {

    /**
     * The image view of the row at layout position 1. It is set during binding or through
     * setCateIcon, and stays null until one of them runs.
     */
    private ImageView cateIcon;

    @Override
    protected void convert(EditCateViewHolder baseViewHolder, CategoryList o) {
        bindCate((EditCateViewHolder) baseViewHolder, (CategoryList) o);
    }

    public EditCateAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public void setCateIcon(ImageView cateIcon) {
        this.cateIcon = cateIcon;
    }

    public ImageView getCateIcon() {
        return cateIcon;
    }

    public EditCateAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindCate(EditCateViewHolder holder, CategoryList cateJson) {
        // This keeps the view itself, not the item, so whatever later binds into that row changes
        // the image this field points to.
        if (holder.getLayoutPosition() == 1) {
            cateIcon = holder.image;
        }
        if (cateJson.getId().equals("-1")) {
            holder.text.setText("自定义");
            holder.image.setImageResource(R.mipmap.icon_editcate_zidingyi);
        } else if (!cateJson.getId().equals("0")) {
            Glide.with(mContext).load(cateJson.getSmall_icon()).into(holder.image);
            holder.text.setText(cateJson.getName());
        }
    }
}
