package com.altato.jinniunote.util;

/**
 * Checks of what the user types.
 */
public class RegexUtils {

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobile(String text) {
        return text != null && text.matches("1\\d{10}");
    }
}
