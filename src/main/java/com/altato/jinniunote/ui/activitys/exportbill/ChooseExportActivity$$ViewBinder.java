/*
 * Connects ChooseExportActivity's layout to its fields and click handlers. bind finds each
 * required view by id in the source, casts it into the matching field, and attaches debounced
 * listeners that forward to the activity. unbind clears the four view fields. The confirm button
 * calls the onViewClicked overload that takes no argument, while both date rows call the overload
 * that takes a View, so that one method can switch on the id.
 */
package com.altato.jinniunote.ui.activitys.exportbill;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altato.jinniunote.R;

public class ChooseExportActivity$$ViewBinder<T extends ChooseExportActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_chooseexport_recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.activity_chooseexport_recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_starttime, "field 'tvStarttime'");
    target.tvStarttime = finder.castView(view, R.id.tv_starttime, "field 'tvStarttime'");
    view = finder.findRequiredView(source, R.id.tv_endtime, "field 'tvEndtime'");
    target.tvEndtime = finder.castView(view, R.id.tv_endtime, "field 'tvEndtime'");
    view = finder.findRequiredView(source, R.id.activity_chooseexport_time_layout, "field 'timeLayout'");
    target.timeLayout = finder.castView(view, R.id.activity_chooseexport_time_layout, "field 'timeLayout'");
    view = finder.findRequiredView(source, R.id.activity_chooseexport_deletebtn, "method 'onViewClicked'");
    // DebouncingOnClickListener drops taps that come too soon after one it has just handled, so a
    // quick double tap confirms only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // Both date rows pass the clicked view, and the activity's onViewClicked(View) uses its id to
    // choose the start or end picker.
    view = finder.findRequiredView(source, R.id.tv_starttime_layout, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_endtime_layout, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.tvStarttime = null;
    target.tvEndtime = null;
    target.timeLayout = null;
  }
}
