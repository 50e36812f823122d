/*
 * Shows a toast whenever the device's connectivity changes. getnet registers a receiver for the
 * connectivity broadcast on the given context, and delete unregisters it, so the two must be
 * paired on the same object. The receiver reads the active network and names it as wifi or mobile,
 * or reports that there is no connection.
 */
package com.altato.jinniunote.ad.social.milin.tech.lovethree.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.altato.jinniunote.ad.social.milin.tech.lovethree.utils.MyToast;

/**
 * 实时检测网络状态
 */
public class NetStyle {

    private Context context;
    private NetWord networkChangeReceiver;

    public NetStyle(Context context) {
        this.context = context;
    }

    /**
     * Each call makes a new receiver and overwrites the field, so delete must run before getnet is
     * called again.
     */
    public void getnet(){
        IntentFilter intentFilter = new IntentFilter();
        //监听的网络变化的app属性
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetWord();
        context.registerReceiver(networkChangeReceiver,intentFilter);
    }
    public void delete(){
        // Must follow a getnet on this object; Android throws IllegalArgumentException for a
        // receiver that is not registered.
        context.unregisterReceiver(networkChangeReceiver);
    }
    public class NetWord extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if(info!=null && info.isAvailable()){
                // Other network types, such as ethernet, match no case and show no toast.
                switch (info.getType()){
                    case ConnectivityManager.TYPE_WIFI:
                        new MyToast().getShow(context, "正在使用wifi上网");
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        new MyToast().getShow(context, "正在使用2G/3G/4G网络");
                        break;
                }
            }else {
                new MyToast().getShow(context, "当前无网络连接");
            }
        }
    }
}
