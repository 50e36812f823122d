package com.altato.jinniunote.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: sets the content view from getLayout under a title bar, which stays
 * hidden until getTitleView asks for it, and binds the views with ButterKnife.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {
    private TitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TitleView(this);
        titleView.setVisibility(View.GONE);
        root.addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getLayoutInflater().inflate(getLayout(), root, true);
        setContentView(root);
        ButterKnife.bind(this);
    }

    public abstract int getLayout();

    /**
     * Shows the title bar and returns it. Every screen asks for type 1, the one bar there is.
     */
    public TitleView getTitleView(int type) {
        titleView.setVisibility(View.VISIBLE);
        return titleView;
    }
}
