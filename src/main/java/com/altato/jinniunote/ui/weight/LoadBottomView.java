package com.altato.jinniunote.ui.weight;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IBottomView;

/**
 * Shown below the bill list while a pull up turns to the previous month.
 */
public class LoadBottomView extends TextView implements IBottomView {
    public LoadBottomView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        setText("加载中…");
    }

    @Override
    public View getView() {
        return this;
    }
}
