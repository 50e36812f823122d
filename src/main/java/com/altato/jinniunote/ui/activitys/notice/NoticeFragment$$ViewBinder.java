/*
 * Copies the message list's RecyclerView and its SwipeRefreshLayout from the fragment's inflated
 * view onto its fields by resource id, and clears both on unbind.
 */
package com.altato.jinniunote.ui.activitys.notice;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.altato.jinniunote.R;

public class NoticeFragment$$ViewBinder<T extends NoticeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required and cast to the field's type; the quoted field name appears in the
   * error when a view is missing or has another type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.fragment_recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.fragment_recyclerView_refreshlayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.fragment_recyclerView_refreshlayout, "field 'refreshLayout'");
  }

  @Override public void unbind(T target) {
    target.recyclerview = null;
    target.refreshLayout = null;
  }
}
