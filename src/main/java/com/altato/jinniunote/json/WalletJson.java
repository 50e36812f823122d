package com.altato.jinniunote.json;

import java.util.ArrayList;

/**
 * The wallet (V2/getBalanceData, V2/getWalletData): the balance, a page of records (message), the
 * "我的战绩" page (personal) and the divide page, and the Alipay account ("1" when bound, its name
 * and number).
 */
public class WalletJson {
    private String balance;
    private ArrayList<WalletRecoredJson> message;
    private String personal;
    private String divide;
    private String alipay;
    private String alipay_name;
    private String alipay_nu;

    public String getBalance() {
        return balance;
    }

    public ArrayList<WalletRecoredJson> getMessage() {
        return message;
    }

    public String getPersonal() {
        return personal;
    }

    public String getDivide() {
        return divide;
    }

    public String getAlipay() {
        return alipay;
    }

    public String getAlipay_name() {
        return alipay_name;
    }

    public String getAlipay_nu() {
        return alipay_nu;
    }
}
