/*
 * Binds the activity's recyclerView field to the view with id activity_dragcategory_recyclerView
 * and clears it again on unbind.
 */
package com.altato.jinniunote.ui.activitys.editcategory;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.altato.jinniunote.R;

public class DragCategoryActivity$$ViewBinder<T extends DragCategoryActivity> implements ButterKnife.ViewBinder<T>{

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given field description if the id is absent, and
        // castView then casts the view to RecyclerView.
        target.recyclerView = (RecyclerView) finder.castView((View) finder
                .findRequiredView(source, R.id.activity_dragcategory_recyclerView,
                        "field 'recyclerView'"), R.id.activity_dragcategory_recyclerView,
                "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
    }
}
