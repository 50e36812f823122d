/*
 * Holds a book id, a type, and order and del strings that are optional.
 */
package com.altato.jinniunote.json.netbody;

import android.text.TextUtils;

public class SeqCategoryBody {

    private int book_id;
    private int type;

    public SeqCategoryBody(int book_id, int type, String order, String del) {
        this.book_id = book_id;
        this.type = type;
        // TextUtils.isEmpty is true for null and for "", so an empty order or del leaves the field
        // null instead of storing an empty string.
        if(!TextUtils.isEmpty(order)){
            this.order = order;
        }
        if(!TextUtils.isEmpty(del)){
            this.del = del;
        }

    }


    private String order;
    private String del;
}
