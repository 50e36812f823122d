// Stand-in for the Umeng common SDK, an outside service: its debug log, written to logcat.
package com.umeng.commonsdk.debug;

import android.util.Log;

public class UMLog {
    public static void aq(String tag, int level, String separator) {
        Log.d("UMLog", tag);
    }
}
