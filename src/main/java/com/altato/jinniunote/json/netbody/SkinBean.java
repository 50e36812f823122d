package com.altato.jinniunote.json.netbody;

/**
 * The reply of getSkin (V1/getSkin), not in the usual envelope: the skin on offer.
 */
public class SkinBean {
    private int code;
    private RES res;

    public int getCode() {
        return code;
    }

    public RES getRes() {
        return res;
    }
}
