/*
 * Mutable holder for one int count, set at construction and changeable later.
 */
package com.altato.jinniunote.ui.activitys.event;

public class Counter {

    private int count;

    public Counter(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
