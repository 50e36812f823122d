/*
 * Binds the email screen's ten views into the activity's package-visible fields and wires up its
 * clicks. bind looks up each id in source, casts the view to the field's declared type and stores
 * it. Three of the views also get click listeners that forward to the activity's two onViewClicked
 * overloads. unbind later clears the same ten fields.
 */
package com.altato.jinniunote.ui.activitys.wallet;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altato.jinniunote.R;

public class EmailActivity$$ViewBinder<T extends EmailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view goes through the same two steps. findRequiredView fails with the quoted description
   * if the id is absent from source, and castView converts the view to the field's type, failing
   * the same way on a mismatch. The description strings only label those errors.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_verification_description_text, "field 'activityVerificationDescriptionText'");
    target.activityVerificationDescriptionText = finder.castView(view, R.id.activity_verification_description_text, "field 'activityVerificationDescriptionText'");
    view = finder.findRequiredView(source, R.id.activity_verification_email_text, "field 'activityVerificationEmailText'");
    target.activityVerificationEmailText = finder.castView(view, R.id.activity_verification_email_text, "field 'activityVerificationEmailText'");
    view = finder.findRequiredView(source, R.id.activity_verification_email_editext, "field 'activityVerificationEmailEditext'");
    target.activityVerificationEmailEditext = finder.castView(view, R.id.activity_verification_email_editext, "field 'activityVerificationEmailEditext'");
    // The delete image is both stored and clickable. Its listener calls the no-argument
    // onViewClicked, which empties the email edit text.
    view = finder.findRequiredView(source, R.id.activity_verification_delete_img, "field 'activityVerificationDeleteImg' and method 'onViewClicked'");
    target.activityVerificationDeleteImg = finder.castView(view, R.id.activity_verification_delete_img, "field 'activityVerificationDeleteImg'");
    // DebouncingOnClickListener drops repeat clicks that arrive before the main thread has
    // finished handling the current one, so a quick double tap runs doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_verification_sendemail_text, "field 'activityVerificationSendemailText'");
    target.activityVerificationSendemailText = finder.castView(view, R.id.activity_verification_sendemail_text, "field 'activityVerificationSendemailText'");
    view = finder.findRequiredView(source, R.id.activity_verification_bindemailsuccess_text, "field 'activityVerificationBindemailsuccessText'");
    target.activityVerificationBindemailsuccessText = finder.castView(view, R.id.activity_verification_bindemailsuccess_text, "field 'activityVerificationBindemailsuccessText'");
    // The bind and cancel-bind views share the View-taking handler, which tells them apart by id.
    view = finder.findRequiredView(source, R.id.activity_verifiation_bind_btn, "field 'activityVerifiationBindBtn' and method 'onViewClicked'");
    target.activityVerifiationBindBtn = finder.castView(view, R.id.activity_verifiation_bind_btn, "field 'activityVerifiationBindBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_verifiation_canclebind_btn, "field 'activityVerifiationCanclebindBtn' and method 'onViewClicked'");
    target.activityVerifiationCanclebindBtn = finder.castView(view, R.id.activity_verifiation_canclebind_btn, "field 'activityVerifiationCanclebindBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // email_text is the read-only copy of the address that is shown once an email has been
    // submitted or bound.
    view = finder.findRequiredView(source, R.id.activity_verification_email_textView, "field 'email_text'");
    target.email_text = finder.castView(view, R.id.activity_verification_email_textView, "field 'email_text'");
    // Only the container is bound here; the activity reads its children itself and uses them as
    // step icons.
    view = finder.findRequiredView(source, R.id.activity_verification_iconlayout, "field 'icon_layout'");
    target.icon_layout = finder.castView(view, R.id.activity_verification_iconlayout, "field 'icon_layout'");
  }

  /**
   * Nulls exactly the ten fields that bind assigned. The click listeners stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.activityVerificationDescriptionText = null;
    target.activityVerificationEmailText = null;
    target.activityVerificationEmailEditext = null;
    target.activityVerificationDeleteImg = null;
    target.activityVerificationSendemailText = null;
    target.activityVerificationBindemailsuccessText = null;
    target.activityVerifiationBindBtn = null;
    target.activityVerifiationCanclebindBtn = null;
    target.email_text = null;
    target.icon_layout = null;
  }
}
