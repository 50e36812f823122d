package com.altato.jinniunote.json.netbody;

/**
 * The body of addUserBill (V1/addUserBill) and updateUserBill (V1/updateUserBill): type (1 income,
 * 2 expense), category_id, account (the amount), demo (the memo), time (unix seconds), book_id and,
 * for an edit, bill_id.
 */
public class BillBody {
    private int type;
    private String category_id;
    private String account;
    private String demo;
    private String time;
    private int book_id;
    private String bill_id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDemo() {
        return demo;
    }

    public void setDemo(String demo) {
        this.demo = demo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }
}
