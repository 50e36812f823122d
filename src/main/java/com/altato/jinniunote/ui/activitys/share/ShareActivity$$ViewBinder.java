/*
 * Wires ShareActivity's layout to its fields and click handler through ButterKnife's Finder. bind
 * looks up each view by id in the source, casts it to the field's declared type and stores it on
 * the target, then attaches click listeners. All five share and save layouts route into the single
 * target.onViewClicked, which tells them apart by view id. unbind is the counterpart for when the
 * views go away, and it clears only the six view fields.
 */
package com.altato.jinniunote.ui.activitys.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altato.jinniunote.R;
import com.altato.jinniunote.ui.weight.CustormFontsTextView;

/**
 * Binds the views and click handlers of {@link ShareActivity}.
 */
public class ShareActivity$$ViewBinder<T extends com.altato.jinniunote.ui.activitys.share.ShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field if the id is absent from the
    // inflated layout, so every id here must exist in the share layout. castView likewise fails if
    // the view's class does not match the field's type.
    view = finder.findRequiredView(source, R.id.activity_share_view, "field 'view_layout'");
    target.view_layout = finder.castView(view, R.id.activity_share_view, "field 'view_layout'");
    view = finder.findRequiredView(source, R.id.activity_share_imageview, "field 'user_img'");
    target.user_img = finder.castView(view, R.id.activity_share_imageview, "field 'user_img'");
    view = finder.findRequiredView(source, R.id.activity_share_name, "field 'activityShareName'");
    target.activityShareName = finder.castView(view, R.id.activity_share_name, "field 'activityShareName'");
    view = finder.findRequiredView(source, R.id.activity_share_num_lianxu, "field 'activityShareNumLianxu'");
    target.activityShareNumLianxu = finder.castView(view, R.id.activity_share_num_lianxu, "field 'activityShareNumLianxu'");
    view = finder.findRequiredView(source, R.id.activity_share_num_allday, "field 'activityShareNumAllday'");
    target.activityShareNumAllday = finder.castView(view, R.id.activity_share_num_allday, "field 'activityShareNumAllday'");
    view = finder.findRequiredView(source, R.id.activity_share_num_alldate, "field 'activityShareNumAlldate'");
    target.activityShareNumAlldate = finder.castView(view, R.id.activity_share_num_alldate, "field 'activityShareNumAlldate'");
    view = finder.findRequiredView(source, R.id.activity_share_savepic_layout, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_share_wechat_layout, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_share_wechatcircle_layout, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_share_qq_layout, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_share_weibo_layout, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling these references releases the activity's hold on the view tree. Any use of these
    // fields after unbind throws a NullPointerException.
    target.view_layout = null;
    target.user_img = null;
    target.activityShareName = null;
    target.activityShareNumLianxu = null;
    target.activityShareNumAllday = null;
    target.activityShareNumAlldate = null;
  }
}
