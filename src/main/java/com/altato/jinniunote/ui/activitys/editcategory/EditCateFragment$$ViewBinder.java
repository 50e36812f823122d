/*
 * Binds EditCateFragment's single RecyclerView field from fragment_editcate_recyclerView for
 * ButterKnife, casting it to RecyclerView, and unbind sets that field back to null.
 */
package com.altato.jinniunote.ui.activitys.editcategory;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.altato.jinniunote.R;

public class EditCateFragment$$ViewBinder<T extends EditCateFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fragment_editcate_recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.fragment_editcate_recyclerView, "field 'recyclerView'");
    }

    @Override public void unbind(T target) {
        target.recyclerView = null;
    }
}
