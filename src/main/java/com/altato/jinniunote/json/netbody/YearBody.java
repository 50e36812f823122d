/*
 * Holds a year passed as a String, set only by the constructor.
 */
package com.altato.jinniunote.json.netbody;

public class YearBody {
    private String year;

    public YearBody(String year) {
        this.year = year;
    }
}
