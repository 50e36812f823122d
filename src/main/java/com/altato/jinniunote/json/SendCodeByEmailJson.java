/*
 * Holds a sign string and an integer valid value with getters and setters; valid defaults to 0 and
 * sign to null.
 */
package com.altato.jinniunote.json;

public class SendCodeByEmailJson {
    private String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    private int valid;
}
