package com.altato.jinniunote.json;

/**
 * The e-mail binding (V2/getBindEmailStatus): the address and its status (0 none, 1 sent and
 * waiting for verification, 2 verified).
 */
public class BindEmailStatus {
    private String email;
    private int status;

    public String getEmail() {
        return email;
    }

    public int getStatus() {
        return status;
    }
}
