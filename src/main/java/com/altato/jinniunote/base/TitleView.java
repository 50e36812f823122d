/*
 * The bar is built in code as one row: left image, then the title, which takes the leftover width,
 * then the right text, then the right image. Both images are squares of the bar height and stay
 * GONE until their setter shows them. Each setter returns the bar, so calls can be chained.
 */
package com.altato.jinniunote.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.ui.weight.WordImageView;

/**
 * The title bar that BaseFragmentActivity puts above each screen's layout: a left image and the
 * title.
 */
public class TitleView extends LinearLayout {
    private final WordImageView leftImage;
    private final TextView title;
    private final TextView rightText;
    private final WordImageView rightImage;

    public TitleView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.title_bar);
        // This one height sets the bar's minimum height, the side of both image squares and the
        // right text's minimum width.
        int height = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        setMinimumHeight(height);
        leftImage = new WordImageView(context);
        // While GONE the image takes no width; only setLeftImage shows it.
        leftImage.setVisibility(GONE);
        addView(leftImage, new LayoutParams(height, height));
        title = new TextView(context);
        title.setTextColor(getResources().getColor(R.color.white));
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        // A width of 0 with weight 1 gives the title all the width the other children leave.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Keeps the title centred against the left image, and holds the right-hand action.
        rightText = new TextView(context);
        rightText.setTextColor(getResources().getColor(R.color.white));
        rightText.setGravity(Gravity.CENTER);
        rightText.setMinWidth(height);
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
        rightImage = new WordImageView(context);
        rightImage.setVisibility(GONE);
        addView(rightImage, new LayoutParams(height, height));
    }

    public TitleView setTitle(String text) {
        title.setText(text);
        return this;
    }

    public TitleView setLeftImage(int resId, OnClickListener listener) {
        leftImage.setImageResource(resId);
        leftImage.setOnClickListener(listener);
        leftImage.setVisibility(VISIBLE);
        return this;
    }

    /**
     * The visibility is not changed, because the right text is always in the row. A new listener
     * replaces the earlier one.
     */
    public TitleView setRightText(String text, OnClickListener listener) {
        rightText.setText(text);
        rightText.setOnClickListener(listener);
        return this;
    }

    /**
     * The context resolves the colour resource, which replaces the white set in the constructor.
     */
    public TitleView setTitleColor(Context context, int colorRes) {
        title.setTextColor(context.getResources().getColor(colorRes));
        return this;
    }

    public TextView getRightText() {
        return rightText;
    }

    public TitleView setRightImage(int resId, OnClickListener listener) {
        rightImage.setImageResource(resId);
        rightImage.setOnClickListener(listener);
        rightImage.setVisibility(VISIBLE);
        return this;
    }

    /**
     * Returns the right image as an ImageView for changes the setters do not cover.
     */
    public ImageView getRightImage() {
        return rightImage;
    }
}
