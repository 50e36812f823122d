package com.altato.jinniunote.json;

import java.util.ArrayList;

/**
 * The reply of downData (V1/downData): the book's records with a data id above the one asked for,
 * and the highest data id.
 */
public class UploadBeanJson {
    private int max_id;
    private ArrayList<UpJson> data;

    public int getMax_id() {
        return max_id;
    }

    public ArrayList<UpJson> getData() {
        return data;
    }
}
