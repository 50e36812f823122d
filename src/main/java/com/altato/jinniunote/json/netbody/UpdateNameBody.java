package com.altato.jinniunote.json.netbody;

/**
 * The body of updateName (V1/updateName): a member's new card name in the book.
 */
public class UpdateNameBody {
    private int book_id;
    private String name;
    private int user_id;

    public UpdateNameBody(int book_id, String name, int user_id) {
        this.book_id = book_id;
        this.name = name;
        this.user_id = user_id;
    }
}
