/*
 * Carries one bill's backend fields (ids, type, category name and icons, amount, memo, day, owner
 * and creator) together with state used only by the list. It is Serializable so it can be passed
 * whole. The seven transient fields are skipped by Java serialization and return to false, null or
 * 0 after a round trip, so a receiver must rebuild them. Every field has a plain getter and setter
 * with no checks.
 */
package com.altato.jinniunote.json;

import java.io.Serializable;

/**
 * One bill as the bill lists show it. first, day_type, tag, trueData, currentYear and currentMonth
 * are the list's own: the day's first row, the day, the day's BillData, a real bill rather than a
 * placeholder row, and the month shown.
 */
public class TypeDataJson implements Serializable {
    /**
     * bill_id is text while category_id is an int, so compare each with its own type.
     */
    private String bill_id;
    private int category_id;
    private int type;
    private String name;
    private String icon;
    private String small_icon;
    private String detail_icon;
    /**
     * account (the amount) and day are strings, so parse them before any sums or date math.
     */
    private String account;
    private String demo;
    private String day;
    /**
     * user_id and create_id are separate ints, and nothing here ties one to the other.
     */
    private int user_id;
    private String user_name;
    private int create_id;
    private transient boolean first;
    private transient String day_type;
    /**
     * tag is an untyped Object. A reader must cast it to the type the list stored, and a wrong
     * cast fails only at run time.
     */
    private transient Object tag;
    /**
     * trueData defaults to false, so a row built without setTrueData(true) counts as a
     * placeholder.
     */
    private transient boolean trueData;
    /**
     * currentYear and currentMonth stay 0 until they are set, and 0 is not a valid month, so set
     * them before comparing against them.
     */
    private transient int currentYear;
    private transient int currentMonth;

    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSmall_icon() {
        return small_icon;
    }

    public void setSmall_icon(String small_icon) {
        this.small_icon = small_icon;
    }

    public String getDetail_icon() {
        return detail_icon;
    }

    public void setDetail_icon(String detail_icon) {
        this.detail_icon = detail_icon;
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

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getCreate_id() {
        return create_id;
    }

    public void setCreate_id(int create_id) {
        this.create_id = create_id;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public String getDay_type() {
        return day_type;
    }

    public void setDay_type(String day_type) {
        this.day_type = day_type;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isTrueData() {
        return trueData;
    }

    public void setTrueData(boolean trueData) {
        this.trueData = trueData;
    }

    public int getCurrentYear() {
        return currentYear;
    }

    public void setCurrentYear(int currentYear) {
        this.currentYear = currentYear;
    }

    public int getCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(int currentMonth) {
        this.currentMonth = currentMonth;
    }
}
