/*
 * Starts and stops UpDataService and DownLoadService by explicit Intent. Starting a running
 * service calls its onStartCommand again, and stopping one runs its onDestroy, which cancels its
 * pending alarm.
 */
package com.altato.jinniunote.servier;

import android.content.Context;
import android.content.Intent;

public class ServiceLauncher {
    public static void startUpDataService(Context context){
        Intent startIntent = new Intent(context, UpDataService.class);
        // Each call runs another upload attempt and rearms the three-minute alarm.
        context.startService(startIntent);
    }
    public static void startDownLoadService(Context context){
        Intent startIntent = new Intent(context, DownLoadService.class);
        context.startService(startIntent);
    }
    public static void stopUpDataService(Context context){
        Intent startIntent = new Intent(context, UpDataService.class);
        // Only the Intent's target matters here, so stopService can reuse the same form of Intent
        // as the start call.
        context.stopService(startIntent);
    }
    public static void stopDownLoadService(Context context){
        Intent startIntent = new Intent(context, DownLoadService.class);
        context.stopService(startIntent);
    }
}
