/*
 * Gson-mapped reply to the advert click record; only message is read.
 */
package com.altato.jinniunote.ad.social.milin.tech.lovethree.bean;

public class BeanRecode {

    public int code;
    public String message;
    public Object res;
}
