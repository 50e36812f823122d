/*
 * Carries one period's chart figures, with a getter and a setter for every field, so it can be
 * filled by a parser or built locally. Year and month are kept as text, not as numbers.
 */
package com.altato.jinniunote.json;

/**
 * One period of getChartsData (V1/getChartsData): its key, year and month, and its income, pay and balance.
 */
public class ChartData {
    private String key;
    private String year;
    private String month;
    private double income;
    private double pay;
    /**
     * account holds the period's balance. Nothing here derives it from income and pay, so the
     * three values are set independently and may disagree.
     */
    private double account;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public double getPay() {
        return pay;
    }

    public void setPay(double pay) {
        this.pay = pay;
    }

    public double getAccount() {
        return account;
    }

    public void setAccount(double account) {
        this.account = account;
    }
}
