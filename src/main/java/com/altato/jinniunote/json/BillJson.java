package com.altato.jinniunote.json;

/**
 * The reply of getMyBill (V1/getMyBill), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class BillJson {
}
