package com.altato.jinniunote.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;

import com.altato.jinniunote.R;

/**
 * The app's theme colour, and the theme-coloured backgrounds of buttons.
 */
public class ThemeUtils {

    public static int getThemeColor(Context context) {
        return ContextCompat.getColor(context, R.color.theme);
    }

    /** The theme colour with rounded corners. */
    public static Drawable getRoundedThemeDrawable(Context context, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getThemeColor(context));
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static Drawable getThemeDrawable(Context context) {
        return getRoundedThemeDrawable(context, DensityUtils.dip2px(4));
    }

    /** A rounded frame of the theme colour. */
    public static Drawable getRoundDrawable(Context context, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(DensityUtils.dip2px(1), getThemeColor(context));
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** The text colour on the theme colour. */
    public static int getThemeTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.white);
    }

    /** The theme colour with corners rounded by a radius in dp. */
    public static Drawable createRoundBackground(Context context, float radiusDp) {
        return getRoundedThemeDrawable(context, DensityUtils.dip2px(radiusDp));
    }
}
