package com.altato.jinniunote;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

/**
 * The application object: keeps the one instance so that code without a Context of its own can
 * reach the application context.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** The typeface of the app's number texts (CustormFontsTextView): the system's own. */
    public Typeface getTypeface() {
        return Typeface.DEFAULT;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }
}
