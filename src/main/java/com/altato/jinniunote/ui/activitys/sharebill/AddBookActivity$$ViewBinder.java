/*
 * Connects AddBookActivity's name field, clear icon and scene grid to their views. bind looks each
 * id up in the source, throws with the quoted field name if a view is missing or of the wrong
 * type, and assigns it. unbind clears the three references.
 */
package com.altato.jinniunote.ui.activitys.sharebill;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.altato.jinniunote.R;

/**
 * Binds the views of {@link AddBookActivity}.
 */
public class AddBookActivity$$ViewBinder<T extends com.altato.jinniunote.ui.activitys.sharebill.AddBookActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The layout must contain all three ids, or bind throws before the activity can use any of
    // them.
    view = finder.findRequiredView(source, R.id.activity_addbook_edit, "field 'edittext'");
    target.edittext = finder.castView(view, R.id.activity_addbook_edit, "field 'edittext'");
    view = finder.findRequiredView(source, R.id.activity_addbook_clearimg, "field 'clearimg'");
    target.clearimg = finder.castView(view, R.id.activity_addbook_clearimg, "field 'clearimg'");
    view = finder.findRequiredView(source, R.id.activity_addbook_recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.activity_addbook_recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.edittext = null;
    target.clearimg = null;
    target.recyclerView = null;
  }
}
