package com.altato.jinniunote.json;

/**
 * The body of applyExport (V1/applyExport): the book and the period (unix seconds; all time when
 * is_all_time) whose bills go to the bound e-mail.
 */
public class ExportBillBean {
    private int book_id;
    private long start_time;
    private long end_time;
    private boolean is_all_time;

    public ExportBillBean(int book_id, long start_time, long end_time, boolean is_all_time) {
        this.book_id = book_id;
        this.start_time = start_time;
        this.end_time = end_time;
        this.is_all_time = is_all_time;
    }
}
