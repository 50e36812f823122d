package com.altato.jinniunote.json.netbody;

import java.util.List;

/**
 * The reply of applyExport (V1/applyExport): its code and message.
 */
public class ExportBill {
    private int code;
    private List<String> message;

    public int getCode() {
        return code;
    }

    public List<String> getMessage() {
        return message;
    }
}
