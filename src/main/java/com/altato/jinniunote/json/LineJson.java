package com.altato.jinniunote.json;

/**
 * A point of the trend line: its label and value.
 */
public class LineJson {
    private String label;
    private double value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
