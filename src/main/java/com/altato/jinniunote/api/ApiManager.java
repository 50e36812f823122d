package com.altato.jinniunote.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class ApiManager {
	private static final String TAG = "ApiHelper";
	private Retrofit retrofit;
	private OkHttpClient okHttpClient;
	private static ApiManager instance;
	private ApiManager() {
		this(30, 30, 30);
	}

	public ApiManager(int connectTimeout, int readTimeout, int writeTimeout) {
		okHttpClient = new OkHttpClient.Builder()
				.a(connectTimeout, TimeUnit.SECONDS)
				.b(readTimeout, TimeUnit.SECONDS)
				.c(writeTimeout, TimeUnit.SECONDS)
				.build();
	}
	public static ApiManager getInstance(){
		if (instance == null) {
			instance = new ApiManager();
		}
		return instance;
	}

	public ApiManager build() {
		retrofit = new Retrofit.Builder()
				.client(okHttpClient)
				.baseUrl("http://203.0.113.1:8090")
				.build();
		return this;
	}

	public <T> T create(Class<T> clazz) {
		return retrofit.create(clazz);
	}

}
