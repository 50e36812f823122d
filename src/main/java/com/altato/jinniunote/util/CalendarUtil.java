/*
 * Builds the report period keys by walking between two dates. Weeks use one week rule, months use
 * a running month count and years use a simple range. getWeekDates turns a week back into its
 * seven dates, and getDaysOfMonth gives a month's length. Months are taken and returned 1-based
 * and turned into Calendar's 0-based months at each use.
 */
package com.altato.jinniunote.util;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The periods of the reports: weeks (Monday first, as "2024-12周", numbered by the week's year),
 * months ("2024-3月") and years ("2024年") between two dates, and the days of a week.
 */
public class CalendarUtil {

    /**
     * Monday first with four minimal days makes week 1 the week holding the year's first Thursday.
     * clear drops the current time of day, and both week methods use this setup so keys and dates
     * agree.
     */
    private static Calendar weekCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(4);
        return calendar;
    }

    public static ArrayList<String> getWeekKeys(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        ArrayList<String> keys = new ArrayList<>();
        Calendar day = weekCalendar();
        day.set(startYear, startMonth - 1, startDay);
        Calendar end = weekCalendar();
        end.set(endYear, endMonth - 1, endDay);
        // Walks day by day up to and including the end, skipping duplicate keys and keeping
        // first-seen order; a start after the end gives an empty list. 2024-12-30 is a Monday in
        // week year 2025, so it gives "2025-1周".
        while (!day.after(end)) {
            String key = day.getWeekYear() + "-" + day.get(Calendar.WEEK_OF_YEAR) + "周";
            if (!keys.contains(key)) {
                keys.add(key);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return keys;
    }

    /** The seven days of a week, as "y-M-d". */
    public static ArrayList<String> getWeekDates(int weekYear, int week) {
        Calendar day = weekCalendar();
        // Takes the week year that getWeekKeys writes, so week 1 of 2025 yields 2024-12-30 through
        // 2025-1-5.
        day.setWeekDate(weekYear, week, Calendar.MONDAY);
        ArrayList<String> dates = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            dates.add(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    public static ArrayList<String> getMonthKeys(int startYear, int startMonth, int endYear, int endMonth) {
        ArrayList<String> keys = new ArrayList<>();
        // A running month index lets the loop cross years: 2023-11 to 2024-2 gives 2023-11月,
        // 2023-12月, 2024-1月 and 2024-2月.
        for (int month = startYear * 12 + startMonth - 1; month <= endYear * 12 + endMonth - 1; month++) {
            keys.add(month / 12 + "-" + (month % 12 + 1) + "月");
        }
        return keys;
    }

    public static ArrayList<String> getYearKeys(int startYear, int endYear) {
        ArrayList<String> keys = new ArrayList<>();
        for (int year = startYear; year <= endYear; year++) {
            keys.add(year + "年");
        }
        return keys;
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // The actual maximum for the month that was set: year 2024 with month 2 gives 29.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
