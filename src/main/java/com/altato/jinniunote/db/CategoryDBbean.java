/*
 * A plain holder with one getter and setter per field; unset fields stay 0 or null.
 * CategoryBookDaoOperator.fill copies most fields into a Ledger, and insert also reads user_id and
 * createTime. bill_id is read only by updateData.
 */
package com.altato.jinniunote.db;

/**
 * A bill as the bill-entry screen hands it to CategoryBookDaoOperator. name is the bill's
 * identification; bill_id names the record that updateData changes.
 */
public class CategoryDBbean {
    private int year;
    private int month;
    private int day;
    /**
     * 1 means income and 2 means expense, as the DAO queries use it.
     */
    private int type;
    /**
     * The id of a BillCategore. fill looks up its name from this id, and an unknown id leaves the
     * record's category name null.
     */
    private int category_id;
    /**
     * The amount. The month, day and year queries sort by it, largest first.
     */
    private double account;
    private String name;
    private String demo;
    private String type_imagepath;
    /**
     * Compared with a Ledger's name in updateData; if no record matches, nothing is updated.
     */
    private String bill_id;
    /**
     * Written on every insert, even when a server bill replaces an existing record.
     */
    private int user_id;
    private long time;
    /**
     * Read only when insert makes a new record; a record that is replaced keeps its old created
     * time.
     */
    private long createTime;
    /**
     * Copied into the record on every insert and update.
     */
    private long updateTime;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public double getAccount() {
        return account;
    }

    public void setAccount(double account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDemo() {
        return demo;
    }

    public void setDemo(String demo) {
        this.demo = demo;
    }

    public String getType_imagepath() {
        return type_imagepath;
    }

    public void setType_imagepath(String type_imagepath) {
        this.type_imagepath = type_imagepath;
    }

    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
