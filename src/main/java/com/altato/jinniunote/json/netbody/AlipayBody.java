package com.altato.jinniunote.json.netbody;

/**
 * The body of bindAlipay (V2/bindAlipay): the sign of the code that was sent, the code and the
 * account holder's real name.
 */
public class AlipayBody {
    private String sign;
    private String code;
    private String name;

    public AlipayBody(String sign, String code, String name) {
        this.sign = sign;
        this.code = code;
        this.name = name;
    }
}
