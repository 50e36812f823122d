/*
 * Copies the notice screen's tab strip and page container from the inflated views onto the
 * activity's fields by resource id, and clears both fields on unbind.
 */
package com.altato.jinniunote.ui.activitys.notice;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.altato.jinniunote.R;

public class NoticeActivity$$ViewBinder<T extends NoticeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required and then cast to the field's type; the quoted text names
   * the field in the error if either step fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_notice_tablayout, "field 'tablayout'");
    target.tablayout = finder.castView(view, R.id.activity_notice_tablayout, "field 'tablayout'");
    view = finder.findRequiredView(source, R.id.activity_notice_viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.activity_notice_viewpager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.tablayout = null;
    target.viewPager = null;
  }
}
