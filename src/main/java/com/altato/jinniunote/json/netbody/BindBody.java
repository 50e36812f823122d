/*
 * Carries binding data as strings: openid, unionid, nickname, sex, headimgurl, mobile, two
 * passwords and a code, filled by one of two constructors.
 */
package com.altato.jinniunote.json.netbody;

public class BindBody {
    private String openid;
    private String unionid;
    private String nickname;
    private String sex;
    private String headimgurl;
    private String mobile;

    private String c_password;

    private String password;
    private String code;

    /**
     * The argument order is password and then c_password, the reverse of the field declaration
     * order, so callers must follow the parameter list.
     */
    public BindBody(String openid,String unionid,String nickname,String sex,String headimgurl,String mobile,String password,String c_password,String code){
        this.openid=openid;
        this.unionid=unionid;
        this.nickname=nickname;
        this.sex=sex;
        this.headimgurl=headimgurl;
        this.mobile=mobile;
        this.password=password;
        this.c_password=c_password;
        this.code=code;
    }

    /**
     * This shorter form leaves openid, unionid, nickname, sex and headimgurl null.
     */
    public BindBody(String mobile,String password,String c_password,String code){
        this.mobile=mobile;
        this.password=password;
        this.c_password=c_password;
        this.code=code;
    }

}
