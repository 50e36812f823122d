/*
 * Bundles a system category id, type, book id, style and name. The single constructor sets all of
 * them once, and nothing in the class reads them back, so any consumer must read the private
 * fields directly.
 */
package com.altato.jinniunote.json.netbody;

public class AddCustormBody {
    private int system_category_id;
    private int type;
    private int book_id;
    private int style;
    private String name;
    public AddCustormBody(int system_category_id,int type,int book_id,int style,String name){
        this.system_category_id=system_category_id;
        this.type=type;
        this.book_id=book_id;
        this.style=style;
        this.name=name;
    }
}
