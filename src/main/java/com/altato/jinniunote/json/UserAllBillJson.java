/*
 * Carries one month's bills grouped by day, the month's income and expense totals as text, and the
 * first and last months holding bills as YearData. Every field has a getter and a setter, so it
 * can come from a parser or be assembled locally.
 */
package com.altato.jinniunote.json;

import java.util.ArrayList;

/**
 * A month of bills by day, with the month's income and expense, and the first and last month
 * holding bills.
 */
public class UserAllBillJson {
    private String income_account;
    private String pay_account;
    /**
     * start_data and end_data are null until they are set, so readers must check them before
     * calling getYear or getMonth.
     */
    private YearData start_data;
    private YearData end_data;
    private ArrayList<BillData> bill_data;

    public String getIncome_account() {
        return income_account;
    }

    public void setIncome_account(String income_account) {
        this.income_account = income_account;
    }

    public String getPay_account() {
        return pay_account;
    }

    public void setPay_account(String pay_account) {
        this.pay_account = pay_account;
    }

    public YearData getStart_data() {
        return start_data;
    }

    public void setStart_data(YearData start_data) {
        this.start_data = start_data;
    }

    public YearData getEnd_data() {
        return end_data;
    }

    public void setEnd_data(YearData end_data) {
        this.end_data = end_data;
    }

    public ArrayList<BillData> getBill_data() {
        return bill_data;
    }

    public void setBill_data(ArrayList<BillData> bill_data) {
        this.bill_data = bill_data;
    }
}
