package com.altato.jinniunote.json;

import java.util.List;

/**
 * The backend's reply envelope: code 0 with data on success; otherwise the code and the error
 * texts to show.
 */
public class BaseJson<T> {
    private int code;
    private T data;
    private List<String> message;
    private List<String> error;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public List<String> getMessage() {
        return message;
    }

    public List<String> getError() {
        return error;
    }
}
