/*
 * Holds one string, order_str, behind a plain getter and setter pair; it reads as null until set.
 */
package com.altato.jinniunote.json;

public class AliOrderJson {
    private String order_str;

    public String getOrder_str() {
        return order_str;
    }

    public void setOrder_str(String order_str) {
        this.order_str = order_str;
    }
}
