package com.altato.jinniunote.json;

/**
 * A choice of the interval picker: its name and whether it is the chosen one.
 */
public class PopCheckIntervalJson {
    private String name;
    private boolean select;

    public PopCheckIntervalJson(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
