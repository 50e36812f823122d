/*
 * Holds a type passed as a String, set only by the constructor.
 */
package com.altato.jinniunote.json.netbody;

public class ExchangeScoreBody {
    private String type;
    public ExchangeScoreBody(String type){
        this.type=type;
    }
}
