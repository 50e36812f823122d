/*
 * A plain holder for one day's row, filled through setters. The two totals are whatever the
 * builder sets; nothing here sums day_data.
 */
package com.altato.jinniunote.json;

import java.util.List;

/**
 * One day of a month's bills: the day, whether it is today, its income and expense totals and its
 * bills.
 */
public class BillData {
    /**
     * The day as text, in whatever form the builder chose.
     */
    private String time;
    /**
     * Its getter is isToDay, following the boolean bean convention.
     */
    private boolean toDay;
    private double day_income_account;
    private double day_pay_account;
    /**
     * Stays null if it is never set.
     */
    private List<TypeDataJson> day_data;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isToDay() {
        return toDay;
    }

    public void setToDay(boolean toDay) {
        this.toDay = toDay;
    }

    public double getDay_income_account() {
        return day_income_account;
    }

    public void setDay_income_account(double day_income_account) {
        this.day_income_account = day_income_account;
    }

    public double getDay_pay_account() {
        return day_pay_account;
    }

    public void setDay_pay_account(double day_pay_account) {
        this.day_pay_account = day_pay_account;
    }

    public List<TypeDataJson> getDay_data() {
        return day_data;
    }

    public void setDay_data(List<TypeDataJson> day_data) {
        this.day_data = day_data;
    }
}
