/*
 * Builds the Retrofit service the models call. begin creates a new OkHttp client with a disk cache
 * and the class-wide cookie jar, then a Retrofit instance with the Gson converter and the RxJava2
 * adapter. It returns a new NetRequestUtils that wraps the created Baseretrofit. The object begin
 * is called on keeps no service, so callers chain new NetRequestUtils().begin().getBaseRetrofit().
 */
package com.altato.jinniunote.ad.social.milin.tech.lovethree.network;


import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.altato.jinniunote.MyApplication;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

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
        // Runs when the class is first loaded, so MyApplication.getContext() must already return a
        // context by then; cookies are persisted to SharedPreferences and so outlive the process.
        cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(MyApplication.getContext()));

    }

    public Baseretrofit getBaseRetrofit() {
        return baseretrofit;
    }

    public NetRequestUtils begin() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 10 * 1024 * 1024 = 10485760 bytes of response cache in the app's cache directory.
        builder.cache(new Cache(MyApplication.getContext().getCacheDir(), 10 * 1024 * 1024));
        builder.cookieJar(cookieJar);
        Retrofit.Builder retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("jinniu.adhost", "https://adhost.example/"))
                .client(builder.build());

        // Adds a converter factory and the RxJava2 call adapter. The adapter is what lets the
        // service methods return Observable.
        retrofit.addConverterFactory(GsonConverterFactory.create());
        retrofit.addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        Baseretrofit baseService = retrofit.build().create(Baseretrofit.class);
        // Each begin builds a new client and Retrofit, but all of them share the one cookie jar
        // and the same cache directory.
        Instance = new NetRequestUtils(baseService);

        return Instance;
    }
}
