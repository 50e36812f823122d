package com.altato.jinniunote.json.netbody;

/**
 * The body of a period's breakdown (V1/getTimeData): the type (1 income, 2 expense), the kind of
 * period, its first day (year, month, day), its last day (end_time, "y-M-d") and, for one
 * category, its id.
 */
public class NewChartBody {
    private int type;
    private int statistic_type;
    private String year;
    private String month;
    private String day;
    private String end_time;
    private String category_id;

    public NewChartBody(int type, int statistic_type, String year, String month, String day, String end_time, String category_id) {
        this.type = type;
        this.statistic_type = statistic_type;
        this.year = year;
        this.month = month;
        this.day = day;
        this.end_time = end_time;
        this.category_id = category_id;
    }
}
