// Stand-in for the Umeng analytics SDK, an outside service: the log tags
// com/umeng/analytics/a/a.java passes to UMLog.
package com.umeng.analytics.pro;

public class h {
    public static final String S = "S";
    public static final String T = "T";
    public static final String U = "U";
    public static final String V = "V";
    public static final String W = "W";
    public static final String X = "X";
    public static final String Y = "Y";
    public static final String Z = "Z";
    public static final String aa = "aa";
    public static final String ab = "ab";
    public static final String ac = "ac";
    public static final String ae = "ae";
}
