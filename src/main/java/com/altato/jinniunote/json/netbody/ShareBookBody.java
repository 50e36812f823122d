/*
 * Holds one integer book id, set only by the constructor.
 */
package com.altato.jinniunote.json.netbody;

public class ShareBookBody {
    private int book_id;

    public ShareBookBody(int book_id) {
        this.book_id = book_id;
    }
}
