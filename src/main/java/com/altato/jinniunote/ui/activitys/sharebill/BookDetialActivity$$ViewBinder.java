/*
 * Binds BookDetialActivity's views for ButterKnife. bind finds the two total TextViews and the
 * RecyclerView by id and casts them into the activity's fields, then attaches onViewClicked to the
 * add-member button. unbind sets the three fields back to null.
 */
package com.altato.jinniunote.ui.activitys.sharebill;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altato.jinniunote.R;

public class BookDetialActivity$$ViewBinder<T extends BookDetialActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_detial_book_zhichu, "field 'bookZhichu'");
    target.bookZhichu = finder.castView(view, R.id.activity_detial_book_zhichu, "field 'bookZhichu'");
    view = finder.findRequiredView(source, R.id.activity_detial_book_in, "field 'bookIn'");
    target.bookIn = finder.castView(view, R.id.activity_detial_book_in, "field 'bookIn'");
    view = finder.findRequiredView(source, R.id.deital_book_recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.deital_book_recyclerView, "field 'recyclerView'");
    // The button is looked up only to attach a listener and is never stored, so unbind has nothing
    // to clear for it. The debouncing listener drops clicks that come too close together.
    view = finder.findRequiredView(source, R.id.activity_detialmember_book_addmem_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.bookZhichu = null;
    target.bookIn = null;
    target.recyclerView = null;
  }
}
