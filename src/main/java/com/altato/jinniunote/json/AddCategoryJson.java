package com.altato.jinniunote.json;

/**
 * One icon of the custom-category icon library (V2/getCustomImg): its id and its images.
 */
public class AddCategoryJson {
    private int id;
    private String icon;
    private String detail_icon;
    private String small_icon;

    public int getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getDetail_icon() {
        return detail_icon;
    }

    public String getSmall_icon() {
        return small_icon;
    }
}
