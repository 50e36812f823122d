package com.altato.jinniunote.json;

/**
 * An entry of the activity list (V1/getActiveList): its text, image and page.
 */
public class ActivityJson {
    private String content;
    private String img;
    private String url;

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
