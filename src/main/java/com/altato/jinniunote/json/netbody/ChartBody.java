package com.altato.jinniunote.json.netbody;

/**
 * The body of the report periods (V1/getTimeHeader, V1/getChartsData): the type (1 income,
 * 2 expense), the kind of period (statistic_type 1 week, 2 month, 3 year) and, for one category,
 * its id.
 */
public class ChartBody {
    private String type;
    private String statistic_type;
    private String category_id;

    public ChartBody(String type, String statistic_type) {
        this.type = type;
        this.statistic_type = statistic_type;
    }

    public ChartBody(String type, String statistic_type, String category_id) {
        this(type, statistic_type);
        this.category_id = category_id;
    }
}
