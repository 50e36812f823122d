/*
 * Receives the alarm that DownLoadService sets and passes straight back to ServiceLauncher, which
 * starts the download check once more.
 */
package com.altato.jinniunote.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.altato.jinniunote.servier.ServiceLauncher;

/**
 * DownLoadService's alarm: starts the download check again.
 */
public class DownLoadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ServiceLauncher.startDownLoadService(context);
    }
}
