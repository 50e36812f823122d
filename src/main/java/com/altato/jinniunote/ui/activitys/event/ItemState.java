/*
 * Mutable state for one indexed item: a label, a loaded flag and an enabled flag. The constructor
 * sets only the index; label starts null, loaded false and enabled true.
 */
package com.altato.jinniunote.ui.activitys.event;

public class ItemState {
    private int index;
    private String label;
    private boolean loaded;
    private boolean enabled = true;

    public ItemState(int index) {
        this.index = index;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns this so calls chain, e.g. new ItemState(0).setEnabled(false); other setters return
     * void.
     */
    public ItemState setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
