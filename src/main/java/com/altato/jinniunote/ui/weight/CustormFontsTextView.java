/*
 * A text view that applies the application-wide typeface from MyApplication in each constructor,
 * so XML-inflated and code-created instances share one font.
 */
package com.altato.jinniunote.ui.weight;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.altato.jinniunote.MyApplication;

public class CustormFontsTextView extends AppCompatTextView {

    public CustormFontsTextView(Context context) {
        super(context);
        setTypeface(MyApplication.getInstance().getTypeface());
    }

    public CustormFontsTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setTypeface(MyApplication.getInstance().getTypeface());

    }

    public CustormFontsTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(MyApplication.getInstance().getTypeface());
    }
}
