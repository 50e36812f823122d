package com.altato.jinniunote.json;

/**
 * The reply of getTimeData (V1/getTimeData), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class NewCategoryJson {
}
