package com.altato.jinniunote.json.netbody;

/**
 * The body of bindAlipay (V2/bindAlipay), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class AlipayBody {
}
