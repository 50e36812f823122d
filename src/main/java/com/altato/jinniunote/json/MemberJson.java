/*
 * Groups one member's data: avatar and head image URL, nickname and name, a user id and a book id,
 * create and exit times as longs, two double amounts, integer flags (status, is_create,
 * manager_delete), a tag of any type and an isLastOne marker. Each value sits in a private field
 * behind accessors, and setLastOne is the only setter that returns the object, so calls on it can
 * chain. Until set, numbers read as zero, the boolean as false and references as null.
 */
package com.altato.jinniunote.json;

public class MemberJson {
    private String avatar;
    private int manager_delete;

    /**
     * getBook_id and setBook_id read and write the bill_book_id field, so the accessor name and
     * the field name differ; code that maps by field sees bill_book_id, while code that maps by
     * accessor sees book_id.
     */
    public int getBook_id() {
        return bill_book_id;
    }

    public void setBook_id(int book_id) {
        this.bill_book_id = book_id;
    }

    private int bill_book_id;

    /**
     * manager_delete has two accessor pairs, this one and getManage_delete/setManage_delete
     * further down; both touch the same field, so a write through either pair is seen by both
     * getters.
     */
    public int getManager_delete() {
        return manager_delete;
    }

    public void setManager_delete(int manage_delete) {
        this.manager_delete = manage_delete;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public long getExit_time() {
        return exit_time;
    }

    public void setExit_time(long exit_time) {
        this.exit_time = exit_time;
    }

    /**
     * Both amounts are doubles, so they carry binary floating-point rounding; for example 0.1 +
     * 0.2 gives 0.30000000000000004.
     */
    public double getOutAccount() {
        return outAccount;
    }

    public void setOutAccount(double outAccount) {
        this.outAccount = outAccount;
    }

    public double getInAccout() {
        return inAccout;
    }

    public void setInAccout(double inAccout) {
        this.inAccout = inAccout;
    }

    private long created_at;
    private long exit_time;
    private double outAccount;

    /**
     * tag is typed Object, so callers must cast it back to whatever they stored, and nothing here
     * checks that type.
     */
    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    private Object tag;
    private  double inAccout;

    public int getStatus() {
        return status;
    }

    public int getIs_create() {
        return is_create;
    }

    public void setIs_create(int is_create) {
        this.is_create = is_create;
    }

    private int is_create;

    public void setStatus(int status) {
        this.status = status;
    }

    private int status;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getManage_delete() {
        return manager_delete;
    }

    public void setManage_delete(int manage_delete) {
        this.manager_delete = manage_delete;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * The boolean getter keeps the is-prefix of the isLastOne field, while the setter drops it.
     */
    public boolean isLastOne() {
        return isLastOne;
    }

    /**
     * Returns this, so member.setLastOne(true).getName() works in one expression; every other
     * setter here returns void.
     */
    public MemberJson setLastOne(boolean lastOne) {
        isLastOne = lastOne;
        return this;
    }

    private String headimgurl;
    private String nickname;
    private int user_id;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;
    private boolean isLastOne;

}
