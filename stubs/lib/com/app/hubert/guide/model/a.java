// Stand-in for the NewbieGuide library (not served here): a guide page, the layout shown over the
// screen with its background colour and animations.
package com.app.hubert.guide.model;

import android.view.View;
import android.view.animation.Animation;

import com.app.hubert.guide.a.c;

public class a {
    public int layoutRes;
    public int backgroundColor = 0xB3000000;
    public boolean everywhereCancelable;
    public c listener;
    public Animation enter;
    public Animation exit;
    public View highLight;

    public static a a() {
        return new a();
    }

    /** The view the page points at; this stand-in does not cut it out of the background. */
    public a a(View view, HighLight.Shape shape, int round, int padding) {
        highLight = view;
        return this;
    }

    public a a(int layoutRes, int... clickIds) {
        this.layoutRes = layoutRes;
        return this;
    }

    public a a(int color) {
        backgroundColor = color;
        return this;
    }

    public a a(boolean cancelable) {
        everywhereCancelable = cancelable;
        return this;
    }

    public a a(c listener) {
        this.listener = listener;
        return this;
    }

    public a a(Animation enter) {
        this.enter = enter;
        return this;
    }

    public a b(Animation exit) {
        this.exit = exit;
        return this;
    }
}
