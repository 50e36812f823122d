package com.altato.jinniunote.pay;

import java.util.Map;

/**
 * What a payment came to: its status ("9000" paid), the result and a memo.
 */
public class PayResult {
    private final String resultStatus;

    public PayResult(Map<String, String> result) {
        resultStatus = result == null ? null : result.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
