/*
 * Binds the three view fields of AddCategoryActivity and later clears them. bind finds each view
 * by id in the source through the finder, casts it to the field's type and assigns it to the
 * target. unbind sets the same three fields back to null.
 */
package com.altato.jinniunote.ui.activitys.category;

import android.view.View;

import butterknife.ButterKnife;

import com.altato.jinniunote.R;

public class AddCategoryActivity$$ViewBinder<T extends AddCategoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup and cast carries a description of its field, so a failure can name the field it
    // was filling.
    view = finder.findRequiredView(source, R.id.activity_addcategory_img, "field 'addcategoryImg'");
    target.addcategoryImg = finder.castView(view, R.id.activity_addcategory_img, "field 'addcategoryImg'");
    view = finder.findRequiredView(source, R.id.activity_addcategory_recycelerView, "field 'recycelerView'");
    target.recycelerView = finder.castView(view, R.id.activity_addcategory_recycelerView, "field 'recycelerView'");
    view = finder.findRequiredView(source, R.id.activity_addcategory_edit, "field 'name_edit'");
    target.name_edit = finder.castView(view, R.id.activity_addcategory_edit, "field 'name_edit'");
  }

  @Override
  public void unbind(T target) {
    target.addcategoryImg = null;
    target.recycelerView = null;
    target.name_edit = null;
  }
}
