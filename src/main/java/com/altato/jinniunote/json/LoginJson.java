package com.altato.jinniunote.json;

/**
 * The reply of login (V1/login): the signed-in user.
 */
public class LoginJson {
    private int user_id;
    private String username;

    public int getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }
}
