/*
 * Holds an integer page and get_balance. Both are set by the constructor and can be read or
 * replaced through getters and setters, so one instance can be reused for another page by calling
 * setPage.
 */
package com.altato.jinniunote.json.netbody;

public class WalletBody {
    private int page;
    private int get_balance;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getGet_balance() {
        return get_balance;
    }

    public void setGet_balance(int get_balance) {
        this.get_balance = get_balance;
    }

    public WalletBody(int page, int get_balance) {
        this.page = page;
        this.get_balance = get_balance;
    }
}
