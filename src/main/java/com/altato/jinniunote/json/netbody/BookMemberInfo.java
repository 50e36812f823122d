package com.altato.jinniunote.json.netbody;

/**
 * The body of getMemberListInfo (V1/getMemberListInfo): the book.
 */
public class BookMemberInfo {
    private int book_id;

    public BookMemberInfo(int book_id) {
        this.book_id = book_id;
    }
}
