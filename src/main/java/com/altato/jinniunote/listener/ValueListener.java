package com.altato.jinniunote.listener;

/**
 * The answer of an asynchronous request: a value, or an error text for the user.
 */
public interface ValueListener<T> {
    void onValue(T value);

    void onError(String errorMsg);
}
