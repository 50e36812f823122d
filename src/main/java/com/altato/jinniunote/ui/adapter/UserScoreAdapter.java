/*
 * Binds UserScoreJson items through BaseQuickAdapter, whose convert passes each to bindScore. It
 * keeps a ScoreClickListener given by setListener. Two helpers build rounded rectangle
 * GradientDrawables: one with a fixed 10 dp radius filled with bg_title_gray, and one with a
 * radius and color chosen by the caller.
 */
package com.altato.jinniunote.ui.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.R;
import com.altato.jinniunote.json.score.UserScoreJson;
import com.altato.jinniunote.ui.adapter.viewholder.UserScoreViewholder;
import com.altato.jinniunote.util.DensityUtils;

import java.util.List;

public class UserScoreAdapter extends BaseQuickAdapter<UserScoreJson, UserScoreViewholder> {
    ScoreClickListener listener;

    public UserScoreAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public UserScoreAdapter(@Nullable List data) {
        super(data);
    }

    public UserScoreAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setListener(ScoreClickListener listener) {
        this.listener = listener;
    }

    protected void bindScore(UserScoreViewholder holder, final UserScoreJson item) {
    }


    private GradientDrawable createCornerBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The radius is given in dp and turned into pixels, so the corners look the same across
        // screen densities.
        gradientDrawable.setCornerRadius(DensityUtils.dip2px(10f));
        gradientDrawable.setColor(mContext.getResources().getColor(R.color.bg_title_gray));
        return gradientDrawable;
    }

    /**
     * cornerRadius is in dp and goes through the same dip2px conversion, so createBackground(10,
     * color) has the corners of createCornerBackground but takes its fill color from the caller.
     */
    private GradientDrawable createBackground(int cornerRadius, int solidColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtils.dip2px(cornerRadius));
        gradientDrawable.setColor(solidColor);
        return gradientDrawable;
    }

    @Override
    protected void convert(UserScoreViewholder helper, UserScoreJson item) {
        bindScore((UserScoreViewholder) helper, (UserScoreJson) item);
    }

    public interface ScoreClickListener {
        /**
         * Receives the whole score item rather than a position.
         */
        void onScoreClick(UserScoreJson userScoreJson);
    }
}
