// Stand-in for the NewbieGuide library (not served here): the guide controller, which lays the
// page over the activity's content and takes it away again.
package com.app.hubert.guide.core;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.a;

public class b {
    private final com.app.hubert.guide.core.a builder;
    private FrameLayout overlay;

    b(com.app.hubert.guide.core.a builder) {
        this.builder = builder;
    }

    void show() {
        SharedPreferences shown = builder.activity.getSharedPreferences("NewbieGuide", 0);
        if (builder.pages.isEmpty() || (!builder.alwaysShow && shown.getBoolean(builder.label, false))) {
            return;
        }
        shown.edit().putBoolean(builder.label, true).apply();
        // This stub shows only the first page, while NewbieGuide shows its pages one after another
        // as each is dismissed.
        final a page = builder.pages.get(0);
        overlay = new FrameLayout(builder.activity);
        overlay.setBackgroundColor(page.backgroundColor);
        View content = LayoutInflater.from(builder.activity).inflate(page.layoutRes, overlay, true);
        if (page.listener != null) {
            page.listener.a(content);
        }
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (page.everywhereCancelable) {
                    c();
                }
            }
        });
        ((ViewGroup) builder.activity.findViewById(android.R.id.content)).addView(overlay,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (page.enter != null) {
            overlay.startAnimation(page.enter);
        }
    }

    /** Takes the guide away. */
    public void c() {
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }
}
