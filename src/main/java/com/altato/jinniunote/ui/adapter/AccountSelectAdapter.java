/*
 * Shows category rows where one category is highlighted by its detail icon. A caller sets
 * selectedPosition, which redraws every row, and bindAccount matches that value against each
 * item's numeric id. The title is written through the holder's title field after the icon is
 * chosen.
 */
package com.altato.jinniunote.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.R;
import com.altato.jinniunote.json.CategoryList;
import com.altato.jinniunote.ui.adapter.viewholder.AccountHolder;

import java.util.List;

public class AccountSelectAdapter extends BaseQuickAdapter<CategoryList, AccountHolder> {

    /**
     * Holds a category id, compared with the parsed item id rather than a row index. The starting
     * -1 highlights nothing unless some item's id parses to -1.
     */
    private int selectedPosition = -1;

    @Override
    protected void convert(AccountHolder helper, CategoryList item) {
        bindAccount((AccountHolder) helper, (CategoryList) item);
    }

    public AccountSelectAdapter(int layoutResId) {
        super(layoutResId);
    }

    public AccountSelectAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public AccountSelectAdapter(@Nullable List data) {
        super(data);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    protected void bindAccount(AccountHolder holder, CategoryList item) {
        // Integer.parseInt throws NumberFormatException when the id is null or not a whole number,
        // so every id must be a numeric string.
        int id = Integer.parseInt(item.getId());
        // Id 0 always gets the bundled drawable, even when selectedPosition is also 0.
        if (id == 0) {
            Glide.with(this.mContext).load(Integer.valueOf(R.drawable.tallytype_set)).into((ImageView) holder.getView(R.id.im_portrait));
        } else {
            if (id == selectedPosition) {
                Glide.with(mContext).load(item.getDetail_icon()).centerCrop().into((ImageView) holder.getView(R.id.im_portrait));
            } else {
                Glide.with(mContext).load(item.getIcon()).centerCrop().into((ImageView) holder.getView(R.id.im_portrait));
            }
        }
        holder.title.setText(item.getName());
    }
}
