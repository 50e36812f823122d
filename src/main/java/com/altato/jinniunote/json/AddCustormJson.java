package com.altato.jinniunote.json;

/**
 * The reply of addCustomCategoryV3 (V3/addCustomCategory), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class AddCustormJson {
}
