/*
 * Shows a web page in a WebView, taking the url and the title from the extras that FindActivity
 * sets; the back arrow closes the screen.
 */
package com.altato.jinniunote.ui.activitys.score;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseFragmentActivity;

/**
 * A web page: the extra "url" under the title "title".
 */
public class ADWebActivity extends BaseFragmentActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_adweb_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleView(1).setTitle(getIntent().getStringExtra("title")).setLeftImage(R.drawable.toolbar_navigation_icon_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView web = findViewById(R.id.adweb_webview);
        // JavaScript is enabled for the pages shown, and the plain WebViewClient keeps followed
        // links inside this view instead of handing them to a browser.
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(getIntent().getStringExtra("url"));
    }
}
