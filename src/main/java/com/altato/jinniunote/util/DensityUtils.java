package com.altato.jinniunote.util;

import android.content.res.Resources;

/**
 * Sizes in dp turned into pixels, and the screen's size in pixels.
 */
public class DensityUtils {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** Kept for its caller; sizes follow the display's own density. */
    public static void setDensity(float density) {
    }
}
