package com.altato.jinniunote.json;

/**
 * A reminder's time as text.
 */
public class Time {
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
