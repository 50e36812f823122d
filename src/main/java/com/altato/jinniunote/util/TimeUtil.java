package com.altato.jinniunote.util;

import com.altato.jinniunote.json.TimeJson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The current date, and dates as text.
 */
public class TimeUtil {

    public static TimeJson getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        return new TimeJson(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** The day of a time in milliseconds, as "yyyy-MM-dd". */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    /** A time in unix seconds, as text of the pattern. */
    public static String formatTime(String seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(seconds) * 1000));
    }

    /** A date of the pattern, in milliseconds; 0 when it does not parse. */
    public static long parseDateToMillis(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** A time in milliseconds, as text of the pattern. */
    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
