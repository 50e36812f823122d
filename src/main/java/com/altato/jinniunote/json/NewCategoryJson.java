package com.altato.jinniunote.json;

import java.util.ArrayList;

/**
 * A period's breakdown (V1/getTimeData, or built locally): its total (account), the sums by category, a category's bills (detial_data) and the totals by day or month (time_data).
 */
public class NewCategoryJson {
    private String account;
    private ArrayList<TypeDataJson> category;
    private ArrayList<TypeDataJson> detial_data;
    private ArrayList<TimeDataJson> time_data;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public ArrayList<TypeDataJson> getCategory() {
        return category;
    }

    public void setCategory(ArrayList<TypeDataJson> category) {
        this.category = category;
    }

    public ArrayList<TypeDataJson> getDetial_data() {
        return detial_data;
    }

    public void setDetial_data(ArrayList<TypeDataJson> detial_data) {
        this.detial_data = detial_data;
    }

    public ArrayList<TimeDataJson> getTime_data() {
        return time_data;
    }

    public void setTime_data(ArrayList<TimeDataJson> time_data) {
        this.time_data = time_data;
    }
}
