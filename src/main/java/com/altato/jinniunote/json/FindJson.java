package com.altato.jinniunote.json;

/**
 * An entry of the discover list (V1/getFindList): its name, icon and page.
 */
public class FindJson {
    private String name;
    private String icon;
    private String url;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
