/*
 * Subclasses give getLayout and onBaseCreate. The view is inflated and bound in onCreateView, and
 * onBaseCreate runs later in onViewCreated, so the bound fields are ready when it runs.
 */
package com.altato.jinniunote.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments: inflates getLayout, binds its views with ButterKnife, then hands
 * over to onBaseCreate.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayout(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onBaseCreate(savedInstanceState);
    }

    public abstract int getLayout();

    public abstract void onBaseCreate(Bundle savedInstanceState);
}
