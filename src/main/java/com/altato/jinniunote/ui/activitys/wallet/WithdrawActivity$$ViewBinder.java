/*
 * Binds the withdrawal screen's views to the activity's fields and sends their clicks to its
 * handlers, using ButterKnife's Finder to look up each view by resource id in the given source.
 * Each required view is found, cast to its field's type and stored, and the clickable ones get a
 * debouncing listener that calls the matching target method. unbind later clears the same fields
 * so the target no longer points at the views.
 */
package com.altato.jinniunote.ui.activitys.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altato.jinniunote.R;

public class WithdrawActivity$$ViewBinder<T extends WithdrawActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener below is attached to the view found
    // just before it.
    View view;
    // findRequiredView fails, with the quoted description in its message, when the id is absent
    // from the source. A layout missing any of these views therefore stops binding here instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.activity_withdraw_moneytext, "field 'activityWithdrawMoneytext'");
    target.activityWithdrawMoneytext = finder.castView(view, R.id.activity_withdraw_moneytext, "field 'activityWithdrawMoneytext'");
    view = finder.findRequiredView(source, R.id.activity_withdraw_moneyEdit, "field 'activityWithdrawMoneyEdit'");
    target.activityWithdrawMoneyEdit = finder.castView(view, R.id.activity_withdraw_moneyEdit, "field 'activityWithdrawMoneyEdit'");
    view = finder.findRequiredView(source, R.id.activity_withdraw_wcathuser_image, "field 'activityWithdrawWcathuserImage'");
    target.activityWithdrawWcathuserImage = finder.castView(view, R.id.activity_withdraw_wcathuser_image, "field 'activityWithdrawWcathuserImage'");
    view = finder.findRequiredView(source, R.id.activity_withdraw_wcathuser_textview, "field 'activityWithdrawWcathuserTextview' and method 'goToBindAliPay'");
    target.activityWithdrawWcathuserTextview = finder.castView(view, R.id.activity_withdraw_wcathuser_textview, "field 'activityWithdrawWcathuserTextview'");
    // The debouncing listener filters rapid repeated taps, so a burst of taps reaches
    // goToBindAliPay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToBindAliPay();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_withdraw_zhifubaobind_text, "field 'bind_text' and method 'onZhifubaoBind'");
    target.bind_text = finder.castView(view, R.id.activity_withdraw_zhifubaobind_text, "field 'bind_text'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZhifubaoBind();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_withdraw_number_textview, "field 'zhifubao_num_text'");
    target.zhifubao_num_text = finder.castView(view, R.id.activity_withdraw_number_textview, "field 'zhifubao_num_text'");
    // Both withdrawal buttons below call the same onViewClicked(View) overload, which tells them
    // apart by the clicked view's id. The share text at the end calls the no-argument overload
    // instead.
    view = finder.findRequiredView(source, R.id.activit_withdraw_tixian_btn, "field 'tixian_btn' and method 'onViewClicked'");
    target.tixian_btn = finder.castView(view, R.id.activit_withdraw_tixian_btn, "field 'tixian_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activit_withdraw_alltixian_btn, "field 'allMoney_text' and method 'onViewClicked'");
    target.allMoney_text = finder.castView(view, R.id.activit_withdraw_alltixian_btn, "field 'allMoney_text'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The share text has no field, so it is looked up only to attach its listener, and unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.activity_withdraw_share_text, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Only the eight fields are nulled; the click listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.activityWithdrawMoneytext = null;
    target.activityWithdrawMoneyEdit = null;
    target.activityWithdrawWcathuserImage = null;
    target.activityWithdrawWcathuserTextview = null;
    target.bind_text = null;
    target.zhifubao_num_text = null;
    target.tixian_btn = null;
    target.allMoney_text = null;
  }
}
