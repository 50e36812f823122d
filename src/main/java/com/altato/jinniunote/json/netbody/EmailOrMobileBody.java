package com.altato.jinniunote.json.netbody;

/**
 * The body of sendCodeByEmailOrMobile (V2/sendCodeByEmailOrMobile), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class EmailOrMobileBody {
}
