/*
 * Gson-mapped reply of the advert request: a status code, a message of any JSON type, and the list
 * of adverts in res.
 */
package com.altato.jinniunote.ad.social.milin.tech.lovethree.bean;

import java.util.List;

public class BeanBegin {

    public int code;
    public Object message;
    public List<ResBean> res;


    public static class ResBean {

        public int id;
        public String name;
        public String img_url;
        public int type;
        public String advert_url;
        public String advert_text;

    }
}
