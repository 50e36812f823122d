package com.altato.jinniunote.util;

/**
 * Amounts with two decimals.
 */
public class DecimalUtils {

    public static String formatDoubleFixed(double value) {
        return AmountTextUtils.format(value);
    }
}
