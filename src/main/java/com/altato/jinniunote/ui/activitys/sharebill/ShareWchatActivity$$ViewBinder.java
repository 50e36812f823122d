/*
 * Binds ShareWchatActivity's three view fields by resource ID and clears them again on unbind.
 * Each required lookup is cast to the field's declared type, and the quoted field name labels the
 * error if a view is missing.
 */
package com.altato.jinniunote.ui.activitys.sharebill;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.altato.jinniunote.R;

public class ShareWchatActivity$$ViewBinder<T extends ShareWchatActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_sharewhat_name_text, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.activity_sharewhat_name_text, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.activity_sharewhat_btn, "field 'btn_send'");
    target.btn_send = finder.castView(view, R.id.activity_sharewhat_btn, "field 'btn_send'");
    view = finder.findRequiredView(source, R.id.activity_sharewchat_backimg, "field 'back_img'");
    target.back_img = finder.castView(view, R.id.activity_sharewchat_backimg, "field 'back_img'");
  }

  /**
   * Resets exactly the fields bind set, so the activity keeps no view references afterwards.
   */
  @Override public void unbind(T target) {
    target.nameView = null;
    target.btn_send = null;
    target.back_img = null;
  }
}
