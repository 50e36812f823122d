/*
 * Binds statistics rows, each with category icon, name with percent share, formatted amount and a
 * progress bar for that share. Its progress bar is restyled with a rounded, theme-colored drawable
 * on every bind. dateMode picks between a plain category row and a row that also shows the entry's
 * year, month and day. In both modes the item's type, 1 for income or 2 for spending, chooses
 * which money value is compared with the total. The divider is hidden on the last data row.
 */
package com.altato.jinniunote.ui.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.R;
import com.altato.jinniunote.json.ReportJson;
import com.altato.jinniunote.json.TypeDataJson;
import com.altato.jinniunote.ui.adapter.viewholder.ReportViewHolder;
import com.altato.jinniunote.util.DecimalUtils;
import com.altato.jinniunote.util.DensityUtils;
import com.altato.jinniunote.util.ImageLoader;
import com.altato.jinniunote.util.ThemeUtils;

import java.util.List;

/**
 * 各种各样的统计数据列表
*/

public class ReportAdapter extends BaseQuickAdapter<ReportJson, ReportViewHolder> {
    /**
     * Overwritten from each item's type on every bind, so it only holds the type of the row bound
     * last.
     */
    private int reportType=1;
    /**
     * Chooses the branch in bindReport. It can be set in a constructor or later through
     * setDateMode.
     */
    private boolean dateMode=false;



    @Override
    protected void convert(ReportViewHolder baseViewHolder, ReportJson o) {
        bindReport((ReportViewHolder) baseViewHolder, (ReportJson) o);
    }

    public ReportAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public ReportAdapter(@LayoutRes int layoutResId, boolean dateMode) {
        super(layoutResId);
        this.dateMode=dateMode;
    }

    public ReportAdapter(@Nullable List data) {
        super(data);
    }

    public boolean isDateMode() {
        return dateMode;
    }

    /**
     * Rows already shown keep their layout until they are bound again.
     */
    public void setDateMode(boolean dateMode) {
        this.dateMode = dateMode;
    }

    protected void bindReport(ReportViewHolder holder, ReportJson reportJson) {
        applyProgressStyle(holder.progressBar);
        if(!dateMode) {
            holder.timeText.setVisibility(View.GONE);
            String percent="";
            TypeDataJson dataJson = (TypeDataJson) reportJson.getTag();
            // An item without a tag stops here, after the bar style is applied but before any
            // text, image or divider is set.
            if (dataJson == null)
                return;
            ImageLoader.loadImageWithSizes(mContext, dataJson.getSmall_icon(), holder.image, R.mipmap.icon_add_zidingyi, R.mipmap.icon_add_zidingyi);
            reportType=dataJson.getType();
            // A type other than 1 or 2 leaves percent empty and the amount text unchanged.
            switch (reportType) {
                case 1: {
                    // The total is scaled by 100 and the income by 100, and the result is
                    // multiplied by 100 again. For example, income 25 of total 100 gives 2500 /
                    // 10000 * 100 = 25, shown as "25%", and the bar gets round(2500 / 100) = 25.
                    double allMoney=reportJson.getAllMoney()*100;
                    percent=DecimalUtils.formatDouble(reportJson.getInmoney()*100/allMoney*100);
                    holder.detailText.setText( formatAmount(Double.parseDouble(dataJson.getAccount())) + "");
                    holder.progressBar.setProgress((int) Math.round(reportJson.getInmoney() * 100 / reportJson.getAllMoney()));
                    break;
                }
                case 2: {
                    double allMoney=reportJson.getAllMoney()*100;
                    percent=DecimalUtils.formatDouble(reportJson.getOutmoney()*100/allMoney*100);
                    holder.detailText.setText( formatAmount(Double.parseDouble(dataJson.getAccount())) + "");
                    holder.progressBar.setProgress((int) Math.round(reportJson.getOutmoney() * 100 / reportJson.getAllMoney()));
                    break;
                }
            }
            holder.nameText.setText(dataJson.getName() + "  " + percent + "%");
            ImageLoader.loadImageWithError(mContext, dataJson.getSmall_icon(), holder.image, R.mipmap.icon_add_zidingyi);
        }else {
            holder.timeText.setVisibility(View.VISIBLE);
            String percent="";
            // This branch has no null check, so every item in date mode needs a tag.
            TypeDataJson dataJson = (TypeDataJson) reportJson.getTag();
            reportType=dataJson.getType();
            switch (reportType) {
                case 1:
                    // Divides directly. For example, spending 30 of total 120 gives 25 for the
                    // label and round(3000 / 120) = 25 for the bar.
                    percent=DecimalUtils.formatDouble((reportJson.getInmoney()/reportJson.getAllMoney())*100);
                    holder.detailText.setText(formatAmount(Double.parseDouble(dataJson.getAccount())) + "");
                    holder.progressBar.setProgress((int) Math.round(reportJson.getInmoney() * 100 / reportJson.getAllMoney()));
                    break;
                case 2:
                    percent=DecimalUtils.formatDouble((reportJson.getOutmoney()/reportJson.getAllMoney())*100);
                    holder.detailText.setText( formatAmount(Double.parseDouble(dataJson.getAccount())) + "");
                    holder.progressBar.setProgress((int) Math.round(reportJson.getOutmoney() * 100 / reportJson.getAllMoney()));
                    break;
            }
            // The day must split on "-" into at least three parts, taken as year, month and day,
            // which the line below joins with Chinese unit characters.
            String[] date=dataJson.getDay().split("-");
            ImageLoader.loadImageWithSizes(mContext, dataJson.getSmall_icon(), holder.image,R.mipmap.icon_add_zidingyi, R.mipmap.icon_add_zidingyi);
            holder.timeText.setText(date[0]+"年"+date[1]+"月"+date[2]+"日");
            holder.nameText.setText(dataJson.getName() + "  " + percent + "%");
        }
        // Compares the layout position with the data size, so only the last data row loses its
        // divider.
        if (holder.getLayoutPosition() == getData().size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Always gives two decimals using the default locale. For example, 12.5 becomes "12.50".
     */
    private String formatAmount(double amount) {
        return String.format("%.2f", amount);
    }



    /**
     * Builds a two-layer drawable: a white rounded background under a rounded fill in the theme
     * color. The fill is clipped from the left in proportion to the progress level.
     */
    private void applyProgressStyle(ProgressBar progressBar) {
        //设置进度条样式
        Log.e("adapter", "执行");
        int radius = DensityUtils.dip2px(2.0f);
        // The eight values are x and y radii for the four corners, all 2dp converted to pixels.
        float[] outerRadius = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape rr = new RoundRectShape(outerRadius, null, null);
        ShapeDrawable bgShape = new ShapeDrawable();
        bgShape.setShape(rr);
        bgShape.getPaint().setStyle(Paint.Style.FILL);
        bgShape.getPaint().setColor(ThemeUtils.getThemeColor(mContext));
        ClipDrawable progressClip = new ClipDrawable(bgShape, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        RoundRectShape rrShape = new RoundRectShape(outerRadius, null, null);
        ShapeDrawable bgShape2 = new ShapeDrawable();
        bgShape2.setShape(rrShape);
        bgShape2.getPaint().setStyle(Paint.Style.FILL);
        bgShape2.getPaint().setColor(Color.WHITE);

        //定义LayerDrawable
        Drawable[] bgDrawables = new Drawable[2];
        bgDrawables[0] = bgShape2;
        bgDrawables[1] = progressClip;
        LayerDrawable layerDrawable = new LayerDrawable(bgDrawables);
        // These ids let ProgressBar find which layer is the background and which one to clip for
        // progress.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);

        //设置进度条样式
        progressBar.setProgressDrawable(layerDrawable);
    }
}
