/*
 * Each call makes and shows a new toast on the given context for Toast.LENGTH_SHORT.
 */
package com.altato.jinniunote.ad.social.milin.tech.lovethree.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast.
 */
public class MyToast {
    public void getShow(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
