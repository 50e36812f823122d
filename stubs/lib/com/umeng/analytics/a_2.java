// Stand-in for the Umeng analytics SDK, an outside service: its Dplus switch, off.
package com.umeng.analytics;

public class a_2 {
    public static boolean i;
}
