/*
 * Holds a message and a user_contact string, both set only through one of two constructors.
 */
package com.altato.jinniunote.json.netbody;

public class MessageBody {
    private String message;

    private String user_contact;


    /**
     * With no contact given, user_contact is set to the fixed string "s", so it is never null on
     * this path.
     */
    public MessageBody(String message) {
        this.message = message;

        this.user_contact = "s";
    }

    public MessageBody(String message, String user_contact) {
        this.message = message;
        this.user_contact = user_contact;
    }
}
