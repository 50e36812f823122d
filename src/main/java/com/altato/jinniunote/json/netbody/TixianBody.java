/*
 * Holds a cash_nu string that is given at construction and can be changed later through its
 * setter.
 */
package com.altato.jinniunote.json.netbody;

public class TixianBody {
    private String cash_nu;
    public TixianBody(String cash_nu){
        this.cash_nu=cash_nu;
    }

    public String getCash_nu() {
        return cash_nu;
    }

    public void setCash_nu(String cash_nu) {
        this.cash_nu = cash_nu;
    }
}
