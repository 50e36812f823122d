/*
 * Holds three integer counters, continueSign, billCount and billDay, each behind a getter and
 * setter; a fresh instance reads all three as 0 until they are set.
 */
package com.altato.jinniunote.json;

public class ScoreCountJson {

    private int continueSign;
    private int billCount;
    private int billDay;

    public int getContinueSign() {
        return continueSign;
    }

    public void setContinueSign(int continueSign) {
        this.continueSign = continueSign;
    }

    public int getBillCount() {
        return billCount;
    }

    public void setBillCount(int billCount) {
        this.billCount = billCount;
    }

    public int getBillDay() {
        return billDay;
    }

    public void setBillDay(int billDay) {
        this.billDay = billDay;
    }
}
