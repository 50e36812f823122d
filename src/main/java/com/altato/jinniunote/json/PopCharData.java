/*
 * Carries one bill's category id, amount, name, small icon and time for a row in a day, and every
 * field has a getter and a setter.
 */
package com.altato.jinniunote.json;

/**
 * A bill in a day of a period's breakdown.
 */
public class PopCharData {
    private int category_id;
    /**
     * The amount and the time are kept as text, not as numbers, so they must be parsed before any
     * sums or comparisons.
     */
    private String account;
    private String name;
    private String small_icon;
    private String time;

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSmall_icon() {
        return small_icon;
    }

    public void setSmall_icon(String small_icon) {
        this.small_icon = small_icon;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
