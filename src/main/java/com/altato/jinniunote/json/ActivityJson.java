package com.altato.jinniunote.json;

/**
 * The reply of getActiveList (V1/getActiveList), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class ActivityJson {
}
