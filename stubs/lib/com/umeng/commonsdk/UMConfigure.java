// Stand-in for the Umeng common SDK, an outside service: its debug log.
package com.umeng.commonsdk;

import com.umeng.commonsdk.debug.UMLog;

public class UMConfigure {
    public static UMLog umDebugLog = new UMLog();
}
