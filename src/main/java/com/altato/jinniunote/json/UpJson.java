/*
 * Carries one bill record for sync in both directions: setters fill it before an upload, and a
 * parser fills it on download, after which its getters are read. Every value except book_id and
 * user_id is kept as text, including the amount, type, status and unix-second times, so callers
 * must parse them themselves.
 */
package com.altato.jinniunote.json;

/**
 * One bill record as uploaded to and downloaded from the server. Times are unix seconds.
 */
public class UpJson {
    private String account;
    private String category_id;
    /**
     * category_name and book_id have setters but no getters, so they are only ever written.
     */
    private String category_name;
    private String demo;
    /**
     * identification and status are opaque text here, and nothing in this class checks or derives
     * them.
     */
    private String identification;
    private String status;
    private String type;
    /**
     * time, created_at and updated_at hold unix seconds as strings, and Long.parseLong turns one
     * into a number.
     */
    private String time;
    private String created_at;
    private String updated_at;
    private int book_id;
    private int user_id;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setDemo(String demo) {
        this.demo = demo;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getAccount() {
        return account;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getDemo() {
        return demo;
    }

    public String getIdentification() {
        return identification;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public int getUser_id() {
        return user_id;
    }
}
