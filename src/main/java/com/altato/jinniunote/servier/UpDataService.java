/*
 * Uploads local data through SyncManager when started with a logged-in user whose id isn't -1. Any
 * logged-in start then arms a one-shot wakeup alarm three minutes ahead that broadcasts to
 * UpDataReceiver. The upload callbacks ignore every outcome, so scheduling goes ahead whether or
 * not the upload succeeds. onDestroy cancels the alarm held in the fields.
 */
package com.altato.jinniunote.servier;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.altato.jinniunote.db.CategoryBookDaoOperator;
import com.altato.jinniunote.listener.ArticleView;
import com.altato.jinniunote.receiver.UpDataReceiver;
import com.altato.jinniunote.util.SyncManager;
import com.altato.jinniunote.util.UserSession;
import com.altato.sqlite.entity.Ledger;

import java.util.ArrayList;

public class UpDataService extends Service {
    /**
     * 180000 ms is three minutes.
     */
    private static final  int DELAY_MS =180000;
    private static final int REQUEST_CODE = 0;
    AlarmManager alarmManager;
    PendingIntent pendingIntent;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A logged-out start skips both the upload and the alarm.
        if (UserSession.isLoggedIn()){
            // The DAO operator is created before uploadData is called.
            CategoryBookDaoOperator.newInstance();
            // An id of -1 skips only the upload; the alarm below is still armed.
            if (UserSession.getUserId()!=-1){
                // Every callback is empty, so neither the result nor a failure affects this
                // service.
                SyncManager.getInstance().uploadData(new ArticleView() {
                    @Override
                    public void onLedgersLoaded(ArrayList<Ledger> results) {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onFinish() {

                    }

                });
            }
            // schedule the next run through UpDataReceiver
            alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            long triggerAtTime = SystemClock.elapsedRealtime() + DELAY_MS;
            // The Intent targets a different receiver class than DownLoadService's, so the two
            // alarms stay distinct even though both use request code 0.
            pendingIntent = PendingIntent.getBroadcast(this, REQUEST_CODE, new Intent(this, UpDataReceiver.class), 0);
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
        }

        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void onDestroy() {
        // alarmManager is null unless a logged-in start has run.
        if (alarmManager != null)
            alarmManager.cancel(pendingIntent);
        super.onDestroy();
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
