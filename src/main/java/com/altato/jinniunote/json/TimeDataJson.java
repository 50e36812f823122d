package com.altato.jinniunote.json;

import java.util.ArrayList;

/**
 * A day's (or a month's) total in a period's breakdown, with its bills.
 */
public class TimeDataJson {
    private String day;
    private double account;
    private ArrayList<PopCharData> data;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public double getAccount() {
        return account;
    }

    public void setAccount(double account) {
        this.account = account;
    }

    public ArrayList<PopCharData> getData() {
        return data;
    }

    public void setData(ArrayList<PopCharData> data) {
        this.data = data;
    }
}
