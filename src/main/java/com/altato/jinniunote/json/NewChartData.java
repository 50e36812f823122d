package com.altato.jinniunote.json;

import java.util.List;

/**
 * One period of the report tabs (V1/getTimeHeader, or built locally): its key ("2024-3月", "2024年", "2024-12周"), year, month, the days of a week (time_range, "y-M-d") and its kind (statistic_type 1 week, 2 month, 3 year).
 */
public class NewChartData {
    private String key;
    private String year;
    private String month;
    private List<String> time_range;
    private int statistic_type;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public List<String> getTime_range() {
        return time_range;
    }

    public void setTime_range(List<String> time_range) {
        this.time_range = time_range;
    }

    public int getStatistic_type() {
        return statistic_type;
    }

    public void setStatistic_type(int statistic_type) {
        this.statistic_type = statistic_type;
    }
}
