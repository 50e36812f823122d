/*
 * An ImageView that writes a caption over its image: the string resource named word_ followed by
 * the image resource's entry name. The caption is looked up from android:src at inflation and
 * again on each setImageResource. When no such string exists, nothing is drawn over the image.
 */
package com.altato.jinniunote.ui.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image button whose art is a placeholder: it writes the art's word (the string resource
 * word_ followed by the art's name) over it, so the button reads as what it does.
 */
public class WordImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String word;

    public WordImageView(Context context) {
        this(context, null);
    }

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setShadowLayer(4, 0, 0, Color.WHITE);
        if (attrs != null) {
            // Reads src as a resource id: 0 when it is absent or not a reference, which setWord
            // treats as no caption.
            setWord(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0));
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        setWord(resId);
    }

    private void setWord(int artId) {
        // An image resource named icon_add leads to the string word_icon_add in the app's package;
        // getIdentifier returns 0 when that string does not exist.
        int wordId = artId == 0 ? 0 : getResources().getIdentifier("word_" + getResources().getResourceEntryName(artId),
                "string", getContext().getPackageName());
        word = wordId == 0 ? null : getResources().getString(wordId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (word != null) {
            // The smaller of 40% of the height and 80% of the width shared per character, so
            // longer words shrink: a 100x100 view with 4 characters gives min(40, 20) = 20.
            paint.setTextSize(Math.min(getHeight() * 0.4f, getWidth() * 0.8f / word.length()));
            // Ascent is negative, so (height - ascent - descent) / 2 places the baseline so that
            // the glyphs are centred vertically.
            canvas.drawText(word, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
        }
    }
}
