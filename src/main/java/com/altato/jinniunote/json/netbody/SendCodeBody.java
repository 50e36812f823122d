package com.altato.jinniunote.json.netbody;

/**
 * The body of sendCode (V1/sendCode), the body of sendCodeAfterLogin (V2/sendCodeAfterLogin), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class SendCodeBody {
}
