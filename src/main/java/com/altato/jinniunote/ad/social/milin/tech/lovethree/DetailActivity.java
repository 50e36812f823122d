/*
 * Shows the page named by the "Img_url" intent extra in a WebView, under a title bar whose left
 * icon leads to MainActivity. A progress bar follows the page's load progress until it reaches
 * 100. The Back key first walks the WebView's history and, once that is empty, starts
 * MainActivity.
 */
package com.altato.jinniunote.ad.social.milin.tech.lovethree;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseFragmentActivity;
import com.altato.jinniunote.base.TitleView;
import com.altato.jinniunote.ui.activitys.MainActivity;

public class DetailActivity extends BaseFragmentActivity {

    private String img_url;
    private WebView wv;
    private ProgressBar pg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super .onCreate( savedInstanceState );
        TitleView titleView = getTitleView( 1 );
        // Must run before initWebView, which dereferences wv.
        initview();
        Intent intent = getIntent();
        // A missing extra gives null here, and that null is passed to loadUrl.
        img_url = intent.getStringExtra( "Img_url" );
        intent.getStringExtra( "Title_tv" );
        titleView.setLeftImage( R.drawable.toolbar_navigation_icon_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        } );
        initWebView();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_webview_layout;
    }
    public void initWebView() {
        WebSettings settings = wv.getSettings();
        // JavaScript and script-opened windows are allowed. Wide viewport with overview mode fits
        // wide pages to the screen width.
        settings.setJavaScriptEnabled( true );
        settings.setJavaScriptCanOpenWindowsAutomatically( true );
        settings.setUseWideViewPort( true );
        settings.setLoadWithOverviewMode( true );
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        wv.setWebViewClient( new WebViewClient() );
        wv.setWebChromeClient( new MyWebChromeClient() );
        wv.canGoBack();
        wv.goBack();
        wv.loadUrl( img_url );
    }
    public void initview() {
        wv = findViewById( R.id.webview );
        pg = findViewById( R.id.pg );
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while the page has history. Only when there is no history does it go to
        // finishActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
            wv.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return false;
    }
    /**
     * Starts MainActivity without calling finish, so this activity stays in the back stack.
     */
    private void  finishActivity(){
        startActivity( new Intent( DetailActivity.this, MainActivity.class ) );
    }
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged( view, newProgress );
            // The bar is hidden at 100 and otherwise shown with the current value. The null checks
            // cover a layout without the pg view.
            if (newProgress == 100) {
                if (pg != null) {
                    pg.setVisibility( View.GONE );
                }
            } else {
                if (pg != null) {
                    pg.setVisibility( View.VISIBLE );
                    pg.setProgress( newProgress );
                }
            }
        }
    }


}
