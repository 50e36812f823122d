package com.altato.jinniunote.json.netbody;

import java.util.ArrayList;

/**
 * A skin: its preview image and the files that make it up.
 */
public class RES {
    private String preview_img;
    private ArrayList<String> files;

    public String getPreview_img() {
        return preview_img;
    }

    public ArrayList<String> getFiles() {
        return files;
    }
}
