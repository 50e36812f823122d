package com.altato.jinniunote.listener;

/**
 * Follows one download check: onStart, onResult (true when new records came), onStop.
 */
public interface StateListener {
    void onStart();

    void onStop();

    void onResult(boolean b);
}
