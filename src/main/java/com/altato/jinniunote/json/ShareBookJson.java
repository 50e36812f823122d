package com.altato.jinniunote.json;

/**
 * The reply of shareUrl (V1/shareUrl), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class ShareBookJson {
}
