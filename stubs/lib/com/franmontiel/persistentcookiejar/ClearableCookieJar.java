// Stand-in for the PersistentCookieJar library (not served here): only what the app calls.
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

/**
 * An OkHttp cookie jar whose cookies can be kept between runs.
 */
public interface ClearableCookieJar extends CookieJar {
}
