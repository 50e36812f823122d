package com.altato.jinniunote.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: sets the content view from getLayout under a title bar, which stays
 * hidden until getTitleView asks for it, binds the views with ButterKnife, and shows a progress
 * dialog on request.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {
    private TitleView titleView;
    private ProgressDialog progressDialog;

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

    /** Shows a modal progress dialog with the message, replacing one already shown. */
    public void showProgressDialog(String message) {
        closeProgressDialog();
        progressDialog = ProgressDialog.show(this, null, message, true, false);
    }

    public void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Shows the title bar and returns it. Every screen asks for type 1, the one bar there is.
     */
    public TitleView getTitleView(int type) {
        titleView.setVisibility(View.VISIBLE);
        return titleView;
    }
}
