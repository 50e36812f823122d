package com.altato.jinniunote;

import android.app.Application;
import android.content.Context;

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

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static Context b() {
        return getContext();
    }
}
