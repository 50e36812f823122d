/*
 * Holds a category_order string, a book_id and an int type; unlike every other body in this
 * package, book_id here is a String.
 */
package com.altato.jinniunote.json.netbody;

public class CategoryOrderBody {
    private String category_order;
    private String book_id;
    private int type;
    public CategoryOrderBody(String category_order,String book_id,int type){
        this.category_order=category_order;
        this.book_id=book_id;
        this.type=type;
    }
}
