package com.altato.jinniunote.json.netbody;

/**
 * The body of getUserAllBill (V1/getUserAllBill), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class UserAllBillBody {
}
