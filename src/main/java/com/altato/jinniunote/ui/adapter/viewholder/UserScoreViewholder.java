/*
 * Extends the com.chad.library BaseViewHolder rather than the app's own base class, and adds no
 * fields.
 */
package com.altato.jinniunote.ui.adapter.viewholder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class UserScoreViewholder extends BaseViewHolder {

    public UserScoreViewholder(View itemView) {
        super(itemView);
    }

}
