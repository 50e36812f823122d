/*
 * Binds AboutActivity's views and click handlers from a layout source. The two image fields are
 * looked up and cast by id. The shop and version-update layouts both route clicks into the
 * activity's single onViewClicked, which tells them apart by view id.
 */
package com.altato.jinniunote.ui.activitys;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altato.jinniunote.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description if the id is absent, so the layout
        // must contain every bound id.
        view = finder.findRequiredView(source, R.id.icon, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.icon, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.activity_about_redimageview, "field 'red_img'");
        target.red_img = finder.castView(view, R.id.activity_about_redimageview, "field 'red_img'");
        view = finder.findRequiredView(source, R.id.about_toshop_layout, "method 'onViewClicked'");
        // A debouncing listener drops a second click that arrives before the first has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.about_version_update_layout, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Only the fields are cleared; the click listeners set on the two layouts stay attached.
     */
    @Override
    public void unbind(T target) {
        target.imageView = null;
        target.red_img = null;
    }
}
