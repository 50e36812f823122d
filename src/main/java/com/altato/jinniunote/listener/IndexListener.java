package com.altato.jinniunote.listener;

/**
 * Hears which row's index was chosen.
 */
public interface IndexListener {
    void onIndexChanged(int index);
}
