/*
 * An image view whose constructors pass straight to AppCompatImageView, and whose onDraw only
 * calls the parent's drawing, so it renders exactly like its parent class.
 */
package com.altato.jinniunote.ui.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CustormSkinImageView extends AppCompatImageView {
    private int skinId;

    public CustormSkinImageView(Context context) {
        super(context);
    }

    public CustormSkinImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustormSkinImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
