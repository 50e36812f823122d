package com.altato.jinniunote.json.netbody;

/**
 * The body of addUserBill (V1/addUserBill), the body of updateUserBill (V1/updateUserBill), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class BillBody {
}
