/*
 * Holds an integer book id, type and style; style is declared after the constructor but is set
 * there too.
 */
package com.altato.jinniunote.json.netbody;

public class GetCategoryBody {
    private int book_id;
    private int type;

    public GetCategoryBody(int book_id, int type, int style) {
        this.book_id = book_id;
        this.type = type;
        this.style = style;
    }

    private int style;
}
