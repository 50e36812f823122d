package com.altato.jinniunote.json;

/**
 * The reply of getFindList (V1/getFindList), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class FindJson {
}
