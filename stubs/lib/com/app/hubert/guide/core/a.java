// Stand-in for the NewbieGuide library (not served here): the guide builder.
package com.app.hubert.guide.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class a {
    final Activity activity;
    String label;
    boolean alwaysShow;
    final List<com.app.hubert.guide.model.a> pages = new ArrayList<>();

    public a(Activity activity) {
        this.activity = activity;
    }

    public a a(String label) {
        this.label = label;
        return this;
    }

    public a a(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public a a(com.app.hubert.guide.model.a page) {
        pages.add(page);
        return this;
    }

    /** Shows the first page, once per label unless alwaysShow. */
    public b b() {
        b controller = new b(this);
        controller.show();
        return controller;
    }
}
