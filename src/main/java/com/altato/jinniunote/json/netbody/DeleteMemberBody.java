package com.altato.jinniunote.json.netbody;

/**
 * The body of deleteMember (V1/deleteMember): the member taken out of the book.
 */
public class DeleteMemberBody {
    private int user_id;
    private int book_id;

    public DeleteMemberBody(int user_id, int book_id) {
        this.user_id = user_id;
        this.book_id = book_id;
    }
}
