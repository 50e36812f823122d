package com.altato.jinniunote.ad.social.milin.tech.lovethree.network;

import android.os.Environment;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.altato.jinniunote.MyApplication;

import okhttp3.c;
import okhttp3.x;

import retrofit2.a.a.a;
import retrofit2.adapter.rxjava2.g;
import retrofit2.m;

/**
 * 在这里简化创建
 **/

public class NetRequestUtils {

    private static ClearableCookieJar cookieJar;
    private Baseretrofit baseretrofit;
    private NetRequestUtils Instance;

    public NetRequestUtils(Baseretrofit baseretrofit) {
        this.baseretrofit = baseretrofit;
    }

    public NetRequestUtils() {
    }

    static {
        // One persisted cookie jar is shared by every instance, so cookies carry over between
        // requests and app restarts.
        cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(MyApplication.b()));

    }

    public Baseretrofit getBaseRetrofit() {
        return baseretrofit;
    }

    /**
     * Builds a new client and service on every call and returns a new NetRequestUtils that wraps
     * them. The object this is called on keeps no service, so call getBaseRetrofit on the returned
     * object.
     */
    public NetRequestUtils begin() {

        x.a builder = new x.a();
        // 10 * 1024 * 1024 = 10485760 bytes of response cache in the data directory.
        builder.a(new c(Environment.getDataDirectory(), 10 * 1024 * 1024));
        builder.a(cookieJar);
        m.a retrofit = new m.a()
                .a("https://adhost.example/")
                .a(builder.c());

        // Adds a converter factory and the RxJava2 call adapter. The adapter is what lets the
        // service methods return v.
        retrofit.a(a.a());
        retrofit.a(g.a());

        Baseretrofit baseService = retrofit.a().a(Baseretrofit.class);
        Instance = new NetRequestUtils(baseService);

        return Instance;
    }
}
