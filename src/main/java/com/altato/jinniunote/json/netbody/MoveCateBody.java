/*
 * Holds a book id, category id, category_type, name, type, style and sign for one category, all
 * set through one of two constructors and never read back in the class.
 */
package com.altato.jinniunote.json.netbody;

public class MoveCateBody {

    private int book_id;
    private String category_id;
    private int category_type;
    private String name;
    private int type;
    private int style;
    private int sign;

    public MoveCateBody(int book_id, String category_id, int category_type, String name, int type, int style, int sign) {
        this.book_id = book_id;
        this.category_id = category_id;
        this.category_type = category_type;
        this.name = name;
        this.type = type;
        this.style = style;
        this.sign = sign;
    }

    /**
     * This shorter form leaves type, style and sign at 0, so a receiver cannot tell them apart
     * from an explicit 0 passed to the longer form.
     */
    public MoveCateBody(int book_id, String category_id, int category_type, String name) {
        this.book_id = book_id;
        this.category_id = category_id;
        this.category_type = category_type;
        this.name = name;
    }
}
