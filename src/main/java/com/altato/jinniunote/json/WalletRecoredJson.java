package com.altato.jinniunote.json;

/**
 * A wallet record: where it came from (demo), when, the amount (cash_nu) and its kind (1 out).
 */
public class WalletRecoredJson {
    private String demo;
    private String created_at;
    private String cash_nu;
    private int type;

    public String getDemo() {
        return demo;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getCash_nu() {
        return cash_nu;
    }

    public int getType() {
        return type;
    }
}
