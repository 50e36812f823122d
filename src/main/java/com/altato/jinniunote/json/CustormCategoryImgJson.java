/*
 * Carries a category id and a system id as strings plus an integer status, with one getter and
 * setter per field.
 */
package com.altato.jinniunote.json;

import java.io.Serializable;

/**
 * Every field is a String or an int, so Java serialization of this object needs no other
 * serializable types.
 */
public class CustormCategoryImgJson implements Serializable {
    private String category_id;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getSystem_id() {
        return system_id;
    }

    public void setSystem_id(String system_id) {
        this.system_id = system_id;
    }

    private String system_id;
    /**
     * Until set, status reads as 0 and both ids read as null.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
