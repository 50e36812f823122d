/*
 * Connects the four views of the MemberCategoryActivity layout to that activity's fields, and
 * later clears them. bind looks up each id under the given source and casts the result to the
 * field's type. unbind sets the same four fields back to null, so the target no longer holds the
 * views.
 */
package com.altato.jinniunote.ui.activitys.sharebill;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.altato.jinniunote.R;

public class MemberCategoryActivity$$ViewBinder<T extends MemberCategoryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
        // Each lookup is required: if an id is missing from the layout, it fails with the
        // description that names the field, such as field 'timeText'.
        target.timeText = finder.castView((View) finder.findRequiredView(source,
                R.id.activity_membercategory_time_text, "field 'timeText'"), R.id.activity_membercategory_time_text,
                "field 'timeText'");
        target.outText = finder.castView((View) finder.findRequiredView(source,
                R.id.activity_membercategory_out_text, "field 'outText'"), R.id.activity_membercategory_out_text,
                "field 'outText'");
        target.inText = finder.castView((View) finder.findRequiredView(source,
                R.id.activity_membercategory_in_text, "field 'inText'"), R.id.activity_membercategory_in_text,
                "field 'inText'");
        target.recyclerView = finder.castView((View) finder.findRequiredView(source,
                R.id.activity_membercategory_recyclerView, "field 'recyclerView'"),
                R.id.activity_membercategory_recyclerView, "field 'recyclerView'");
    }

    /**
     * This must cover every field that bind assigns.
     */
    @Override
    public void unbind(final T target) {
        target.timeText = null;
        target.outText = null;
        target.inText = null;
        target.recyclerView = null;
    }
}
