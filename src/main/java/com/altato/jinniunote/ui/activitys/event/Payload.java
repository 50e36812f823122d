/*
 * Mutable bundle of a title, a checked flag and an arbitrary value, all null or false until
 * assigned.
 */
package com.altato.jinniunote.ui.activitys.event;

public class Payload {
    private String title;
    private boolean checked;
    private Object value;

    public String getTitle() {
        return title;
    }

    /**
     * Returns this so calls can be chained; the other setters return void.
     */
    public Payload setTitle(String title) {
        this.title = title;
        return this;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
