/*
 * Shows text as a LENGTH_SHORT Toast in the given context.
 */
package com.altato.jinniunote.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtil {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
