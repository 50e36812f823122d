/*
 * Turns a fired reminder alarm into a notification and, for a repeating reminder, schedules the
 * next alarm. The intent extras carry the reminder's id, name, type, hour and minute, and the id
 * doubles as the notification id.
 */
package com.altato.jinniunote.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.altato.jinniunote.R;
import com.altato.jinniunote.ad.social.milin.tech.lovethree.CountDownActivity;
import com.altato.jinniunote.util.AlarmTimeUtils;

/**
 * A reminder's system alarm: reminds the user with a notification of its name, which opens the
 * app, and sets the next alarm of a repeating reminder.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String CHANNEL = "reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra("id", 0);
        String name = intent.getStringExtra("name");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification needs a channel. Creating one that already exists does
        // nothing, so this step can run on every alarm.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "记账提醒", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Every reminder uses request code 0 and the same intent, so all of them share one
        // PendingIntent to CountDownActivity.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, CountDownActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // The long id is cast to int for the notification id, so a later alarm of the same
        // reminder replaces that reminder's earlier notification.
        manager.notify((int) id, new NotificationCompat.Builder(context, CHANNEL).setSmallIcon(R.mipmap.app_icon)
                .setContentTitle(context.getString(R.string.app_name)).setContentText(name)
                .setContentIntent(open).setAutoCancel(true).build());
        // A missing type reads as 6, and type 6 schedules nothing further. Any other type sets the
        // alarm again with the same name, id, hour and minute.
        int type = intent.getIntExtra("type", 6);
        if (type != 6) {
            AlarmTimeUtils.setAlarm(context, name, id, type, intent.getIntExtra("hour", 0), intent.getIntExtra("min", 0), 0);
        }
    }
}
