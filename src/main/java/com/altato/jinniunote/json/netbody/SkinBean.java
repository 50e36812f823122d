package com.altato.jinniunote.json.netbody;

/**
 * The reply of getSkin (V1/getSkin), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class SkinBean {
}
