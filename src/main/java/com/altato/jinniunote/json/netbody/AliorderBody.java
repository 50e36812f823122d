/*
 * Wraps one divide_cash_id string, set only through the constructor.
 */
package com.altato.jinniunote.json.netbody;

public class AliorderBody {
    private String divide_cash_id;
    public AliorderBody(String divide_cash_id){
        this.divide_cash_id=divide_cash_id;
    }
}
