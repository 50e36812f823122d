package com.altato.jinniunote.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.altato.jinniunote.R;

/**
 * The app's theme colour.
 */
public class ThemeUtils {

    public static int getThemeColor(Context context) {
        return ContextCompat.getColor(context, R.color.theme);
    }
}
