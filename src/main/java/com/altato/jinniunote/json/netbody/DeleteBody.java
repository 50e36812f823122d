package com.altato.jinniunote.json.netbody;

/**
 * The body of deleteUserBill (V1/deleteUserBill), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class DeleteBody {
}
