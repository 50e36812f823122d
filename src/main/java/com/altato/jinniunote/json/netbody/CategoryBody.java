/*
 * Holds a category id string and an integer book id, set only by the constructor.
 */
package com.altato.jinniunote.json.netbody;

public class CategoryBody {

    private String category_id;
    private int book_id;

    public CategoryBody(String category_id,int book_id){
        this.category_id=category_id;
        this.book_id=book_id;

    }

}
