/*
 * Binds UserBookActivity's views after its layout is inflated. Each view is looked up by id from
 * the source with findRequiredView and cast to the field's type with castView. The recycler view,
 * the complete-manage text and the bottom layout are stored in the target's fields. Clicks on the
 * complete-manage text, the manager layout and the add layout all go to the one method
 * target.onViewClicked. unbind clears only the three stored fields.
 */
package com.altato.jinniunote.ui.activitys.sharebill;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altato.jinniunote.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class UserBookActivity$$ViewBinder<T extends UserBookActivity> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        // findRequiredView fails with the quoted description when the id is absent. castView fails
        // the same way when the view is not a SwipeMenuRecyclerView.
        target.recyclerView = ((SwipeMenuRecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.activity_userbook_recyclerView, "field 'recyclerView'"), R.id.activity_userbook_recyclerView, "field 'recyclerView'"));
        // This view is both stored and made clickable, so it is looked up once and reused for the
        // cast and the listener.
        View view = (View)finder.findRequiredView(source, R.id.activity_userbook_completemanager_text, "field 'completemanagerText' and method 'onViewClicked'");
        target.completemanagerText = ((TextView)finder.castView(view, R.id.activity_userbook_completemanager_text, "field 'completemanagerText'"));
        // DebouncingOnClickListener drops a click that arrives before the previous click has been
        // handled, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onViewClicked(clickedView);
            }
        });
        target.bottomLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.activity_userbook_manage_alllayout, "field 'bottomLayout'"), R.id.activity_userbook_manage_alllayout, "field 'bottomLayout'"));
        ((View)finder.findRequiredView(source, R.id.activity_userbook_manager_layout, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onViewClicked(clickedView);
            }
        });
        ((View)finder.findRequiredView(source, R.id.activity_userbook_add_layout, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onViewClicked(clickedView);
            }
        });
    }
    
    @Override
    public void unbind(T target)
    {
        // Only the fields are cleared here; the click listeners stay on the views.
        target.recyclerView = null;
        target.completemanagerText = null;
        target.bottomLayout = null;
    }
}
