package com.altato.jinniunote.json;

/**
 * A notice from the backend: its text, message and date.
 */
public class NoticeJson {
    private String content;
    private String message;
    private String created_at;

    public String getContent() {
        return content;
    }

    public String getMessage() {
        return message;
    }

    public String getCreated_at() {
        return created_at;
    }
}
