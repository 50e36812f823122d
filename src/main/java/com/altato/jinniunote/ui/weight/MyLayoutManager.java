package com.altato.jinniunote.ui.weight;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The category lists' layout manager: a plain linear list.
 */
public class MyLayoutManager extends LinearLayoutManager {
    public MyLayoutManager(Context context) {
        super(context);
    }
}
