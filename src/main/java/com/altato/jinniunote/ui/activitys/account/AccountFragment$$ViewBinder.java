/*
 * Butter Knife binder for AccountFragment: bind fills target.recyclerView from source, and unbind
 * clears it again.
 */
package com.altato.jinniunote.ui.activitys.account;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.altato.jinniunote.R;

public class AccountFragment$$ViewBinder<T extends AccountFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails when the id is absent; the quoted text only labels the field in
        // that error.
        view = finder.findRequiredView(source, R.id.fragment_editcate_recyclerView, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.fragment_editcate_recyclerView, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
    }
}
