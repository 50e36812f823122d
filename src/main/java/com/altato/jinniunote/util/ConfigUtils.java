package com.altato.jinniunote.util;

import android.content.Context;

import com.altato.jinniunote.MyApplication;

/**
 * The style (scene) of a user's daily book, kept by user id in the app's own preferences file; 0
 * when none is kept.
 */
public class ConfigUtils {
    private static final ConfigUtils INSTANCE = new ConfigUtils();

    public static ConfigUtils getInstance() {
        return INSTANCE;
    }

    public int getBookType(String key) {
        return MyApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).getInt(key, 0);
    }
}
