package com.altato.jinniunote.json.netbody;

/**
 * The body of login (V1/login): the mobile number and password.
 */
public class LoginBody {
    private String mobile;
    private String password;

    public LoginBody(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;
    }
}
