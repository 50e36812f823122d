/*
 * Mutable holder for one boolean flag; the no-argument constructor leaves it false, the default.
 */
package com.altato.jinniunote.ui.activitys.event;

public class FlagHolder {

    boolean active;

    public FlagHolder() {
    }

    public FlagHolder(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
