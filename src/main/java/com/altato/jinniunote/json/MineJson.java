/*
 * Holds the profile fields read from the backend, including two separate picture fields, avatar
 * and headimgurl. Only email has a setter, so the other fields keep the values they were first
 * filled with.
 */
package com.altato.jinniunote.json;

/**
 * The signed-in user's profile (V2/personalCenter), kept by UserSession.
 */
public class MineJson {
    private int user_id;
    private String username;
    private String avatar;
    private String headimgurl;
    private String email;

    public int getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
