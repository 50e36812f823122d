/*
 * Pairs a cid string with a list of UpJson entries; both go through a getter and setter, and the
 * list is returned as the same instance that was stored.
 */
package com.altato.jinniunote.json;

import java.util.ArrayList;

public class NewUpadataJson {
    private String cid;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public ArrayList<UpJson> getData() {
        return data;
    }

    public void setData(ArrayList<UpJson> data) {
        this.data = data;
    }

    private ArrayList<UpJson> data;

}
