/*
 * Holds a year and a month that are fixed at construction. It has no setters, so a different month
 * needs a new object.
 */
package com.altato.jinniunote.json;

/**
 * A month: year and month.
 */
public class YearData {
    private int year;
    private int month;

    public YearData(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }
}
