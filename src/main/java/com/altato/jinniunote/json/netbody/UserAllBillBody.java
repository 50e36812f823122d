package com.altato.jinniunote.json.netbody;

/**
 * The body of getUserAllBill (V1/getUserAllBill): the month and the book.
 */
public class UserAllBillBody {
    private String year;
    private String month;
    private int book_id;

    public UserAllBillBody(String year, String month, int book_id) {
        this.year = year;
        this.month = month;
        this.book_id = book_id;
    }
}
