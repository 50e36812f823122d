package com.altato.jinniunote.json;

/**
 * A row of the category breakdown: its category (tag, a TypeDataJson), the period's total (allMoney) and the row's income or pay.
 */
public class ReportJson {
    private Object tag;
    private double allMoney;
    private double inmoney;
    private double outmoney;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public double getAllMoney() {
        return allMoney;
    }

    public void setAllMoney(double allMoney) {
        this.allMoney = allMoney;
    }

    public double getInmoney() {
        return inmoney;
    }

    public void setInmoney(double inmoney) {
        this.inmoney = inmoney;
    }

    public double getOutmoney() {
        return outmoney;
    }

    public void setOutmoney(double outmoney) {
        this.outmoney = outmoney;
    }
}
