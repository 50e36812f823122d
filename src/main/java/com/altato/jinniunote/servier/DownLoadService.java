/*
 * Checks for an app update each time the service is started while a user is logged in. A true
 * result posts a new Payload on the default EventBus. The start then arms a one-shot wakeup alarm
 * 20 seconds ahead that broadcasts to DownLoadReceiver. A logged-out start does neither. onDestroy
 * cancels the alarm held in the fields, so stopping the service drops any pending broadcast.
 */
package com.altato.jinniunote.servier;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.Log;

import com.altato.jinniunote.listener.StateListener;
import com.altato.jinniunote.receiver.DownLoadReceiver;
import com.altato.jinniunote.ui.activitys.event.Payload;
import com.altato.jinniunote.util.UpdateChecker;
import com.altato.jinniunote.util.UserSession;

import org.greenrobot.eventbus.EventBus;

public class DownLoadService extends Service {
    private final String TAG = "DownLoadService";

    /**
     * Delay in milliseconds added to elapsedRealtime: 20000 ms is 20 seconds.
     */
    private static final  int DELAY_MS =20000;
    /**
     * With the same request code and target, getBroadcast with flags 0 hands back the existing
     * PendingIntent, so onDestroy cancels the alarm armed by any earlier start.
     */
    private static final int REQUEST_CODE = 0;
    /**
     * Both fields stay null until a logged-in start, which is why onDestroy tests alarmManager
     * first.
     */
    AlarmManager alarmManager;
    PendingIntent pendingIntent;
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG,"onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (UserSession.isLoggedIn()){
            checkUpdate();
            // schedule the next run through DownLoadReceiver
            alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // elapsedRealtime keeps counting during sleep, and the WAKEUP type wakes the device
            // when the alarm fires.
            long triggerAtTime = SystemClock.elapsedRealtime() + DELAY_MS;
            pendingIntent = PendingIntent.getBroadcast(this, REQUEST_CODE, new Intent(this, DownLoadReceiver.class), 0);
            // set arms a single alarm, so a further broadcast happens only if another start arms
            // it again.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
        }
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void onDestroy() {
        Log.i(TAG,"onDestroy");
        if (alarmManager != null)
            alarmManager.cancel(pendingIntent);
        super.onDestroy();
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * Only onResult acts; a false result posts nothing.
     */
    private void checkUpdate(){
        UpdateChecker.getInstance().checkForUpdates(new StateListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onResult(boolean b) {
                if (b){
                    EventBus.getDefault().post(new Payload());
                }
            }
        });

    }
}
