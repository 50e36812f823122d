/*
 * Holds one OkHttp client and the Retrofit instance built on it, from which API interfaces such as
 * ApiService are created. The constructor sets the timeouts and a cookie jar. build() then
 * attaches that client, the base URL, the Gson converter and the RxJava 2 call adapter. build()
 * must run before create(), because retrofit is assigned only in build().
 */
package com.altato.jinniunote.api;

import java.net.CookieManager;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {
	private static final String TAG = "ApiHelper";
	private Retrofit retrofit;
	private OkHttpClient okHttpClient;
	private static ApiManager instance;
	private ApiManager() {
		// The no-argument path uses 30 seconds each for connect, read and write.
		this(30, 30, 30);
	}

	public ApiManager(int connectTimeout, int readTimeout, int writeTimeout) {
		okHttpClient = new OkHttpClient.Builder()
				.connectTimeout(connectTimeout, TimeUnit.SECONDS)
				.readTimeout(readTimeout, TimeUnit.SECONDS)
				.writeTimeout(writeTimeout, TimeUnit.SECONDS)
				.cookieJar(new CookieJarAdapter(new CookieManager()))
				.build();
	}
	public static ApiManager getInstance(){
		// The instance is created lazily on first use and has no Retrofit until build() is called
		// on it.
		if (instance == null) {
			instance = new ApiManager();
		}
		return instance;
	}

	public ApiManager build() {
		retrofit = new Retrofit.Builder()
				.client(okHttpClient)
				.baseUrl(System.getProperty("jinniu.api", "http://203.0.113.1:8090"))
				.addConverterFactory(GsonConverterFactory.create(GsonUtil.create()))
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.build();
		return this;
	}

	public <T> T create(Class<T> clazz) {
		return retrofit.create(clazz);
	}

}
