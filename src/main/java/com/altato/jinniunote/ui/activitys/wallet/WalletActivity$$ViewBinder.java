/*
 * Connects WalletActivity's view fields to the views with matching ids in the layout. bind looks
 * up each of the four views as required, casts it to its field's type and stores it on the target.
 * It also gives the withdraw button a debouncing click listener that calls onViewClicked. unbind
 * nulls the same four fields, so it undoes an earlier bind on the same target.
 */
package com.altato.jinniunote.ui.activitys.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altato.jinniunote.R;

public class WalletActivity$$ViewBinder<T extends WalletActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_wallet_money_text, "field 'activityWalletMoneyText'");
    target.activityWalletMoneyText = finder.castView(view, R.id.activity_wallet_money_text, "field 'activityWalletMoneyText'");
    view = finder.findRequiredView(source, R.id.activity_wallet_mingxi_recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.activity_wallet_mingxi_recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.activity_wallet_mingxi_text, "field 'mingxi_text'");
    target.mingxi_text = finder.castView(view, R.id.activity_wallet_mingxi_text, "field 'mingxi_text'");
    // This lookup feeds both the tixian_btn field and the click listener, so its message names
    // both of them.
    view = finder.findRequiredView(source, R.id.activit_wallet_tixian_btn, "field 'tixian_btn' and method 'onViewClicked'");
    target.tixian_btn = finder.castView(view, R.id.activit_wallet_tixian_btn, "field 'tixian_btn'");
    // The listener goes on the same view object that was cast into tixian_btn. doClick calls the
    // final target captured from bind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listener set in bind stays on the button
    // view.
    target.activityWalletMoneyText = null;
    target.recyclerView = null;
    target.mingxi_text = null;
    target.tixian_btn = null;
  }
}
