package com.altato.jinniunote.base;

import android.view.View;

/**
 * Base of the app's row holders, so that the adapters can hand them to their own bind methods.
 */
public class BaseViewHolder extends com.chad.library.adapter.base.BaseViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
