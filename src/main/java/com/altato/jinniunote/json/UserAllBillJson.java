package com.altato.jinniunote.json;

/**
 * The reply of getUserAllBill (V1/getUserAllBill), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class UserAllBillJson {
}
