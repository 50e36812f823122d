/*
 * Holds a calendar date that is fixed at construction. It has no setters, so a changed date needs
 * a new object.
 */
package com.altato.jinniunote.json;

/**
 * A date: year, month (1 to 12) and day.
 */
public class TimeJson {
    private int year;
    private int month;
    private int day;

    public TimeJson(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
