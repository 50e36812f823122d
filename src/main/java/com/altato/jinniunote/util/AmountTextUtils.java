package com.altato.jinniunote.util;

import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts as text, with two decimals, and shown with small decimals.
 */
public class AmountTextUtils {

    public static String format(double amount) {
        return new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** An amount with its whole part in the big size and its decimals in the small one (sp). */
    public static void setAmountText(String amount, TextView view, int bigSize, int smallSize) {
        SpannableString text = new SpannableString(amount);
        int point = amount.indexOf('.');
        int end = point < 0 ? amount.length() : point;
        text.setSpan(new AbsoluteSizeSpan(bigSize, true), 0, end, 0);
        text.setSpan(new AbsoluteSizeSpan(smallSize, true), end, amount.length(), 0);
        view.setText(text);
    }
}
