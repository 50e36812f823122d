/*
 * Looks up the four views of the edit-book screen by id and stores each one into the matching
 * activity field, and unbind sets those fields back to null. ButterKnife's findRequiredView fails
 * when an id is missing from the inflated layout, and castView casts the view to the field's
 * declared type; the quoted field name is used in the error message.
 */
package com.altato.jinniunote.ui.activitys.sharebill;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.altato.jinniunote.R;

public class EditBookActivity$$ViewBinder<T extends EditBookActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.activity_editbook_edittext, "field 'edittext'");
        target.edittext = finder.castView(view, R.id.activity_editbook_edittext, "field 'edittext'");
        view = finder.findRequiredView(source, R.id.activity_editbook_scence_text, "field 'scenceText'");
        target.scenceText = finder.castView(view, R.id.activity_editbook_scence_text, "field 'scenceText'");
        view = finder.findRequiredView(source, R.id.activity_editbook_deletebtn, "field 'deletebtn'");
        target.deletebtn = finder.castView(view, R.id.activity_editbook_deletebtn, "field 'deletebtn'");
        view = finder.findRequiredView(source, R.id.activity_editbook_clearimg, "field 'clearImg'");
        target.clearImg = finder.castView(view, R.id.activity_editbook_clearimg, "field 'clearImg'");
    }

    /**
     * Clears the same four fields that bind set, so the activity keeps no view references after
     * unbinding, and bind must run again before they are used.
     */
    @Override
    public void unbind(T target) {
        target.edittext = null;
        target.scenceText = null;
        target.deletebtn = null;
        target.clearImg = null;
    }
}
