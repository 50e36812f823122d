/*
 * Cookies are held in two places: an in-memory map by host, then by cookie name, and prefs entries
 * keyed "host|name" that hold Base64 of a serialized OkHttpCookies. The constructor loads every
 * prefs entry into the map. add writes to both, but to prefs only for persistent cookies. get
 * reads only the map. add and get lock on the store.
 */
package com.altato.jinniunote.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * The backend's cookies by host, kept in memory and, when persistent, in SharedPreferences as
 * serialized OkHttpCookies, so that the session outlives the app.
 */
public class CookieStore {
    private final SharedPreferences prefs;
    /**
     * A cookie with the same host and name as one already stored replaces it.
     */
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    public CookieStore(Context context) {
        prefs = context.getSharedPreferences("cookie_store", Context.MODE_PRIVATE);
        // add writes each key as host|name, so the text before the first '|' is the host. Entries
        // that fail to decode are skipped.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Cookie cookie = decode(String.valueOf(entry.getValue()));
            if (cookie != null) {
                hostCookies(entry.getKey().substring(0, entry.getKey().indexOf('|'))).put(cookie.name(), cookie);
            }
        }
    }

    /**
     * The host's map is created and registered on first use, so callers can put into it directly.
     * get also leaves an empty map behind for an unseen host.
     */
    private Map<String, Cookie> hostCookies(String host) {
        Map<String, Cookie> map = cookies.get(host);
        if (map == null) {
            map = new HashMap<>();
            cookies.put(host, map);
        }
        return map;
    }

    public synchronized void add(HttpUrl url, Cookie cookie) {
        String key = url.host() + "|" + cookie.name();
        // A cookie whose expiry is already past acts as a delete: it is removed from memory and
        // from prefs, and it is not stored.
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            hostCookies(url.host()).remove(cookie.name());
            prefs.edit().remove(key).apply();
            return;
        }
        hostCookies(url.host()).put(cookie.name(), cookie);
        // Session cookies live only in memory and are lost when the process ends.
        if (cookie.persistent()) {
            prefs.edit().putString(key, encode(cookie)).apply();
        }
    }

    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : hostCookies(url.host()).values()) {
            // Expiry is checked again on each read, because a stored cookie may have expired since
            // add. matches applies OkHttp's domain, path and secure rules.
            if (cookie.expiresAt() >= System.currentTimeMillis() && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    private static String encode(Cookie cookie) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new OkHttpCookies(cookie));
        } catch (IOException e) {
            // Returns null when serialization fails.
            return null;
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    private static Cookie decode(String text) {
        // Decoding uses NO_WRAP to match encode. IllegalArgumentException covers text that is not
        // valid Base64. Any failure returns null, so the constructor skips that entry.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return ((OkHttpCookies) in.readObject()).getCookies();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }
}
