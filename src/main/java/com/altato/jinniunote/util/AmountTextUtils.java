package com.altato.jinniunote.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts as text, with two decimals.
 */
public class AmountTextUtils {

    public static String format(double amount) {
        return new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
