package com.altato.jinniunote.json.netbody;

/**
 * The body of updateBookData (V1/updateBookData): the book and its new name.
 */
public class BookBody {
    private int book_id;
    private String name;

    public BookBody(int book_id, String name) {
        this.book_id = book_id;
        this.name = name;
    }
}
