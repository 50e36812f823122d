/*
 * Receives the alarm that UpDataService sets and passes straight back to ServiceLauncher, which
 * starts the upload once more.
 */
package com.altato.jinniunote.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.altato.jinniunote.servier.ServiceLauncher;

/**
 * UpDataService's alarm: starts the upload again.
 */
public class UpDataReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ServiceLauncher.startUpDataService(context);
    }
}
