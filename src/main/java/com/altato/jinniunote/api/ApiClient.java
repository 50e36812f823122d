package com.altato.jinniunote.api;

/**
 * The one ApiService of the app, built by ApiManager.
 */
public class ApiClient {
    private static ApiService service;

    public static synchronized ApiService getApiService() {
        if (service == null) {
            service = ApiManager.getInstance().build().create(ApiService.class);
        }
        return service;
    }
}
