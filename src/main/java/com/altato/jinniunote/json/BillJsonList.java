/*
 * The object cannot change: all four values come only through the constructor. They stay text, and
 * balance is taken as given rather than worked out from income and pay.
 */
package com.altato.jinniunote.json;

/**
 * One month's totals: income, pay (expense) and their balance, as text.
 */
public class BillJsonList {
    private String income;
    private String pay;
    private String balance;
    private String month;

    public BillJsonList(String income, String pay, String balance, String month) {
        this.income = income;
        this.pay = pay;
        this.balance = balance;
        this.month = month;
    }

    public String getIncome() {
        return income;
    }

    public String getPay() {
        return pay;
    }

    public String getBalance() {
        return balance;
    }

    public String getMonth() {
        return month;
    }
}
