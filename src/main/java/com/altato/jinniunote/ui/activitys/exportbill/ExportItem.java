package com.altato.jinniunote.ui.activitys.exportbill;

/**
 * A choice of the export: a book (its id and name) or a period (its first and last day, in
 * milliseconds). The title is what the list shows, the book's name for a book.
 */
public class ExportItem {
    private String title;
    private boolean timeOption;
    private long startTime;
    private long endTime;
    private int bookId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return title;
    }

    public String getBookName() {
        return title;
    }

    public boolean isTimeOption() {
        return timeOption;
    }

    public void setTimeOption(boolean timeOption) {
        this.timeOption = timeOption;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }
}
