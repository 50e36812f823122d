package com.altato.jinniunote.json;

/**
 * The reply of getBindEmailStatus (V2/getBindEmailStatus), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class BindEmailStatus {
}
