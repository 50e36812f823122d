package com.altato.jinniunote.json;

/**
 * A cell of the month calendar: a day (clickable, of the month shown or of a month beside it, the
 * chosen one or not), or a heading such as a weekday's name (content).
 */
public class Calendjson {
    private int day;
    private String content;
    private boolean select;
    private boolean current;
    private boolean click;

    public Calendjson(int day, String content, boolean current, boolean click) {
        this.day = day;
        this.content = content;
        this.current = current;
        this.click = click;
    }

    public int getDay() {
        return day;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isCurrent() {
        return current;
    }

    public boolean isClick() {
        return click;
    }
}
