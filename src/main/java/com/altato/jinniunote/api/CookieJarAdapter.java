/*
 * Bridges OkHttp's cookie hooks to a CookieStore: cookies received in responses are added to the
 * store per URL, and the cookies for each outgoing request are read back from it.
 */
package com.altato.jinniunote.api;

import com.altato.jinniunote.MyApplication;

import java.net.CookieManager;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieJarAdapter implements CookieJar{
    /**
     * Static and created only by the first instance, so every adapter shares one store built from
     * the application context.
     */
    private static CookieStore cookieStore;
    private CookieManager cookieManager;
    private static final String TAG ="CookieManger";

    public CookieJarAdapter(CookieManager cookieManager) {
        this.cookieManager = cookieManager;
        if (cookieStore == null) {
            cookieStore = new CookieStore(MyApplication.getContext());
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl httpUrl) {
        return cookieStore.get(httpUrl);
    }

    @Override
    public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
        if (list != null && list.size() > 0) {
            for (Cookie cookie : list) {
                cookieStore.add(httpUrl, cookie);
            }
        }
    }
}
