package com.altato.jinniunote.json;

/**
 * The reply of getCategoryStyle (V1/getCategoryStyle), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class SceneJson {
}
