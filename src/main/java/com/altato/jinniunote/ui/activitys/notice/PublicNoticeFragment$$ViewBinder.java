/*
 * Copies the announcement text view, the empty-state view and the header image from the fragment's
 * inflated view onto its fields by resource id, and clears all three on unbind.
 */
package com.altato.jinniunote.ui.activitys.notice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.altato.jinniunote.R;

public class PublicNoticeFragment$$ViewBinder<T extends PublicNoticeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_publicnotice_content, "field 'content'");
    target.content = finder.castView(view, R.id.fragment_publicnotice_content, "field 'content'");
    // The empty view is kept as a plain View, so it is only looked up, not cast.
    view = finder.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.empty_view = view;
    view = finder.findRequiredView(source, R.id.fragment_publicnotice_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.fragment_publicnotice_image, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    target.content = null;
    target.empty_view = null;
    target.imageView = null;
  }
}
