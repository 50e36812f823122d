/*
 * Holds one selection mode, SINGLE (1) or MULTIPLE (2), defaulting to MULTIPLE.
 */
package com.altato.jinniunote.ui.activitys.event;

public class SelectionMode {

    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    public SelectionMode() {
    }

    public SelectionMode(int mode) {
        this.mode = mode;
    }

    /**
     * The initializer runs before either constructor body, so SelectionMode(int) still overrides
     * it.
     */
    private int mode = MULTIPLE;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
