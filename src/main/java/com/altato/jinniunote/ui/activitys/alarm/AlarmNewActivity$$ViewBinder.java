/*
 * Looks up the view with id activity_alarm_newRecyclerView, casts it and stores it in the
 * activity's recyclerView field; unbind sets the field back to null.
 */
package com.altato.jinniunote.ui.activitys.alarm;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.altato.jinniunote.R;

public class AlarmNewActivity$$ViewBinder<T extends AlarmNewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the layout has no view with
        // this id.
        view = (View) finder.findRequiredView(source, R.id.activity_alarm_newRecyclerView, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.activity_alarm_newRecyclerView, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
    }
}
