package com.altato.jinniunote.json.netbody;

/**
 * The body of sendCodeByEmailOrMobile (V2/sendCodeByEmailOrMobile): the mobile or the e-mail the
 * code goes to.
 */
public class EmailOrMobileBody {
    private String mobile;
    private String email;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
