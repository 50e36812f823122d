// Stand-in for the Umeng common SDK, an outside service: its error log, written to logcat.
package com.umeng.commonsdk.statistics.common;

import android.util.Log;

public class MLog {
    public static void e(String message) {
        Log.e("MLog", message);
    }
}
