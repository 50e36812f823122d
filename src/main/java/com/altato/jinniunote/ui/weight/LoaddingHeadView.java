package com.altato.jinniunote.ui.weight;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

/**
 * Shown above the bill list while a pull down turns to the next month.
 */
public class LoaddingHeadView extends TextView implements IHeaderView {
    public LoaddingHeadView(Context context) {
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
