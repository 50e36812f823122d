package com.altato.jinniunote.util;

import com.altato.jinniunote.json.TimeJson;

import java.util.Calendar;

/**
 * The current date.
 */
public class TimeUtil {

    public static TimeJson getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        return new TimeJson(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }
}
