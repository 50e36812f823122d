/*
 * Connects the views of the Alipay binding screen to the fields of a BindAliActivity and routes
 * their clicks to its handlers, using ButterKnife's Finder. bind looks up each required view in
 * source by id and casts it into the matching field. It puts a DebouncingOnClickListener on four
 * of the views: the send-code text, the bind button and the two delete icons. unbind sets all
 * seven fields back to null.
 */
package com.altato.jinniunote.ui.activitys.wallet;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altato.jinniunote.R;

public class BindAliActivity$$ViewBinder<T extends BindAliActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with the quoted field and method description if the layout lacks
   * that id. A missing or renamed view therefore surfaces here at bind time rather than later as a
   * null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_bindali_name_edit, "field 'activityBindaliNameEdit'");
    target.activityBindaliNameEdit = finder.castView(view, R.id.activity_bindali_name_edit, "field 'activityBindaliNameEdit'");
    view = finder.findRequiredView(source, R.id.activity_bindali_account_edit, "field 'activityBindaliAccountEdit'");
    target.activityBindaliAccountEdit = finder.castView(view, R.id.activity_bindali_account_edit, "field 'activityBindaliAccountEdit'");
    view = finder.findRequiredView(source, R.id.activity_bindali_code_edit, "field 'activityBindaliCodeEdit'");
    target.activityBindaliCodeEdit = finder.castView(view, R.id.activity_bindali_code_edit, "field 'activityBindaliCodeEdit'");
    view = finder.findRequiredView(source, R.id.activity_bindali_sendcode_text, "field 'activityBindaliSendcodeText' and method 'sendCode'");
    target.activityBindaliSendcodeText = finder.castView(view, R.id.activity_bindali_sendcode_text, "field 'activityBindaliSendcodeText'");
    // The debouncing listener drops a second tap that arrives while the first is still being
    // handled, so a quick double tap triggers one sendCode call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendCode();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_bindali_btn, "field 'activityBindaliBtn' and method 'onViewClicked'");
    target.activityBindaliBtn = finder.castView(view, R.id.activity_bindali_btn, "field 'activityBindaliBtn'");
    // The bind button calls the no-argument onViewClicked. The two delete icons below call the
    // View overload, which tells them apart by id, so the same method name serves two different
    // handlers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_bindali_name_delete, "field 'nameDelete' and method 'onViewClicked'");
    target.nameDelete = finder.castView(view, R.id.activity_bindali_name_delete, "field 'nameDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_bindali_account_delete, "field 'accountDelete' and method 'onViewClicked'");
    target.accountDelete = finder.castView(view, R.id.activity_bindali_account_delete, "field 'accountDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listeners set in bind remain on the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.activityBindaliNameEdit = null;
    target.activityBindaliAccountEdit = null;
    target.activityBindaliCodeEdit = null;
    target.activityBindaliSendcodeText = null;
    target.activityBindaliBtn = null;
    target.nameDelete = null;
    target.accountDelete = null;
  }
}
