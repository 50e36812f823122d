package com.altato.jinniunote.json.netbody;

/**
 * The body of checkMobile (V1/checkMobile), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class CheckMobileBody {
}
