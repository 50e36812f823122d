/*
 * Shows skin previews held as RES items in a raw BaseQuickAdapter. For each row, bindSkin first
 * resets the overlay view, check mark and progress bar, then hides the overlay for positions kept
 * in HiddenPositionStore and shows the check mark at the position saved under "checked". Last, it
 * loads the preview image with rounded corners.
 */
package com.altato.jinniunote.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.altato.jinniunote.MyApplication;
import com.altato.jinniunote.R;
import com.altato.jinniunote.json.netbody.RES;
import com.altato.jinniunote.util.HiddenPositionStore;
import com.altato.jinniunote.util.RoundedCornersTransform;
import com.altato.jinniunote.util.SpUtils;

import java.util.List;

public class SkinAdapter extends BaseQuickAdapter {


    public SkinAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public SkinAdapter(@Nullable List data) {
        super(data);
    }

    public SkinAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindSkin(BaseViewHolder holder, RES res) {

        // The defaults come first and the overrides after them, because a recycled holder would
        // otherwise keep the last row's overlay or check mark.
        holder.getView(R.id.view).setVisibility(View.VISIBLE);
        holder.getView(R.id.iv_check).setVisibility(View.GONE);
        holder.getView(R.id.progressbar).setVisibility(View.GONE);

        if (HiddenPositionStore.getPositions().contains(holder.getLayoutPosition())) {
            holder.getView(R.id.view).setVisibility(View.GONE);
        }


        // Read again on every bind, so a new saved choice shows once rows rebind. The default of
        // -1 matches no row.
        int checkedPosition = (int) SpUtils.get(MyApplication.getContext(), "checked", -1);
        if (holder.getLayoutPosition() == checkedPosition) {
            holder.getView(R.id.iv_check).setVisibility(View.VISIBLE);
        }

        /**
         * 加载皮肤大图
         */
        ImageView iv_head = holder.getView(R.id.iv_skin);
        Glide.with(mContext)
                .load(res.getPreview_img())
                .bitmapTransform(new Transformation[]{new RoundedCornersTransform(mContext, 4, true)})
                .into(iv_head);


    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be a RES, or this cast throws ClassCastException.
        bindSkin(helper, (RES) item);
    }
}
