/*
 * Holds an integer book id and a type, both set only by the constructor.
 */
package com.altato.jinniunote.json.netbody;

public class ExitBookBody {
    private int book_id;
    private int type;
    public ExitBookBody(int book_id,int type){
        this.book_id=book_id;
        this.type=type;
    }

}
