/*
 * Lists categories that can be removed, in a list whose rows can be dragged, each with its name
 * and a Glide-loaded icon. The delete image is registered with addOnClickListener. Its taps are
 * therefore reported through the base adapter's child click listener with the row position.
 */
package com.altato.jinniunote.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.altato.jinniunote.R;
import com.altato.jinniunote.json.CategoryList;
import com.altato.jinniunote.ui.adapter.viewholder.CategoryHolder;

import java.util.List;

public class CategoryRemoveAdapter extends BaseItemDraggableAdapter<CategoryList, CategoryHolder> {


    public CategoryRemoveAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(CategoryHolder helper, CategoryList item) {
        bindCategory((CategoryHolder) helper, (CategoryList) item);
    }

    protected void bindCategory(final CategoryHolder holder, CategoryList item) {
        holder.setText(R.id.category_text, item.getName())
                .addOnClickListener(R.id.delete_img);
        Glide.with(mContext).load(item.getIcon()).into((ImageView) holder.getView(R.id.category_img));

    }
}
