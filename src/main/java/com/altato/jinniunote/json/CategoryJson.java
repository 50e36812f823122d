package com.altato.jinniunote.json;

/**
 * The reply of getAllCategories (V3/allcategorys), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class CategoryJson {
}
