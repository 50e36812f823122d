/*
 * Holds a book id, category id, name, a String type and a style; each of the three constructors
 * fills a different subset.
 */
package com.altato.jinniunote.json.netbody;

public class CustomCategoryBody {

    private int book_id;
    private String category_id;

    private String name;
    private String type;

    private int style;

    /**
     * Leaves name and type null and style 0.
     */
    public CustomCategoryBody(int book_id,String category_id){
        this.book_id=book_id;
        this.category_id=category_id;
    }

    public CustomCategoryBody(String name,String type,int style,int book_id){
        this.name=name;
        this.type=type;
        this.style=style;
        this.book_id=book_id;
    }

    /**
     * Leaves book_id and style at 0 and category_id null.
     */
    public CustomCategoryBody(String name,String type){
        this.name=name;
        this.type=type;
    }

}
