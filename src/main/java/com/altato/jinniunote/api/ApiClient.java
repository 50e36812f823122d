package com.altato.jinniunote.api;

/**
 * The one ApiService of the app, built by ApiManager. The four getters are the names the screens
 * call it by.
 */
public class ApiClient {
    private static ApiService service;

    public static synchronized ApiService getApiService() {
        if (service == null) {
            service = ApiManager.getInstance().build().create(ApiService.class);
        }
        return service;
    }

    public static ApiService getApi() {
        return getApiService();
    }

    public static ApiService getInstance() {
        return getApiService();
    }

    public static ApiService getService() {
        return getApiService();
    }
}
