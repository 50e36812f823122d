package com.altato.jinniunote.json.netbody;

/**
 * The body of createBook (V1/createBook): the new book's name and its scene (style).
 */
public class AddBookbody {
    private String name;
    private String style;

    public AddBookbody(String name, String style) {
        this.name = name;
        this.style = style;
    }
}
