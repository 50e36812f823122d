package com.altato.jinniunote.util;

/**
 * Amounts with two decimals, and numbers with up to two.
 */
public class DecimalUtils {

    public static String formatDoubleFixed(double value) {
        return AmountTextUtils.format(value);
    }

    /** Up to two decimals, without trailing zeros: 50 or 33.33. */
    public static String formatDouble(double value) {
        return new java.text.DecimalFormat("0.##").format(value);
    }
}
