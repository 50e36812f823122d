package com.altato.jinniunote.json.netbody;

/**
 * The body of bindWeChat (V1/bindWeChat), the body of weChatLogin (V2/weChatLogin), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class WeChatJson {
}
