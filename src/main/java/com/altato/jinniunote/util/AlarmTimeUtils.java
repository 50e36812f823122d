package com.altato.jinniunote.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.altato.jinniunote.receiver.AlarmReceiver;

import java.util.Calendar;

/**
 * When a reminder falls next, and its system alarm. Repeat kinds: 1 daily, 2 working days (Monday
 * to Friday), 3 weekly, 4 monthly, 5 yearly, each from the day it is set, and 6 once, at its fixed
 * time.
 */
public class AlarmTimeUtils {

    /** The next time, in milliseconds, at hour:minute of the repeat kind, from now. */
    public static long calculateNextTime(int repeatType, int hour, int minute) {
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, minute);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        int field = repeatType == 3 ? Calendar.WEEK_OF_YEAR : repeatType == 4 ? Calendar.MONTH
                : repeatType == 5 ? Calendar.YEAR : Calendar.DAY_OF_MONTH;
        if (!next.after(now)) {
            next.add(field, 1);
        }
        while (repeatType == 2 && (next.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || next.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return next.getTimeInMillis();
    }

    private static PendingIntent intent(Context context, String name, long id, int type, int hour, int min, long fixTime) {
        Intent intent = new Intent(context, AlarmReceiver.class).putExtra("id", id).putExtra("name", name)
                .putExtra("type", type).putExtra("hour", hour).putExtra("min", min).putExtra("fixtime", fixTime);
        return PendingIntent.getBroadcast(context, (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Sets the reminder's system alarm for its next time; a single one past its time is not set. */
    public static void setAlarm(Context context, String name, long id, int type, int hour, int min, long fixTime) {
        long at = type == 6 ? fixTime : calculateNextTime(type, hour, min);
        if (at <= System.currentTimeMillis()) {
            return;
        }
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.set(AlarmManager.RTC_WAKEUP, at, intent(context, name, id, type, hour, min, fixTime));
    }

    public static void cancelAlarm(Context context, int id) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(intent(context, null, id, 0, 0, 0, 0));
    }
}
