/*
 * Forwards a set of static calls to the object returned by MobclickAgent.a(), each only when the
 * flag a_2.i is true. When the flag is false, each method logs the same error through MLog, passes
 * its own h constant to UMLog.aq, and returns without forwarding. The three methods that return a
 * value give null in that case. No state is kept here, and every call reads the flag anew.
 */
package com.umeng.analytics.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.a_2;
import com.umeng.analytics.pro.h;
import com.umeng.commonsdk.debug.UMLog;
import com.umeng.commonsdk.statistics.common.MLog;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class a {
    /**
     * Forwards the String with a null map, so this overload reaches the same target method as the
     * Map overload below.
     */
    public static void a(Context context, String str) {
        if (!a_2.i) {
            MLog.e("UMADplus class is Dplus API, can't be use in no-Dplus scenario.");
            UMLog.aq(h.S, 0, "\\|");
            return;
        }
        MobclickAgent.a().a(context, str, (Map) null);
    }

    public static void a(Context context, String str, Map<String, Object> map) {
        if (!a_2.i) {
            MLog.e("UMADplus class is Dplus API, can't be use in no-Dplus scenario.");
            UMLog.aq(h.S, 0, "\\|");
            return;
        }
        // A null or empty map only logs an error and calls UMLog.aq with h.ae. The method does not
        // return here, so the map is still forwarded below.
        if (map == null || map.size() <= 0) {
            MLog.e("the map is null!");
            UMLog.aq(h.ae, 0, "\\|");
        }
        MobclickAgent.a().a(context, str, map);
    }

    /**
     * Forwards the JSONObject as given; the false-flag path reports h.Z instead of the h.S used by
     * the String overloads.
     */
    public static void a(Context context, JSONObject jSONObject) {
        if (!a_2.i) {
            MLog.e("UMADplus class is Dplus API, can't be use in no-Dplus scenario.");
            UMLog.aq(h.Z, 0, "\\|");
            return;
        }
        MobclickAgent.a().a(context, jSONObject);
    }

    /**
     * Forwards the String and Object without checking either for null.
     */
    public static void a(Context context, String str, Object obj) {
        if (!a_2.i) {
            MLog.e("UMADplus class is Dplus API, can't be use in no-Dplus scenario.");
            UMLog.aq(h.T, 0, "\\|");
            return;
        }
        MobclickAgent.a().a(context, str, obj);
    }

    public static void c(Context context) {
        if (!a_2.i) {
            MLog.e("UMADplus class is Dplus API, can't be use in no-Dplus scenario.");
            UMLog.aq(h.ab, 0, "\\|");
            return;
        }
        MobclickAgent.a().g(context);
    }

    public static void b(Context context, String str) {
        if (!a_2.i) {
            MLog.e("UMADplus class is Dplus API, can't be use in no-Dplus scenario.");
            UMLog.aq(h.U, 0, "\\|");
            return;
        }
        MobclickAgent.a().d(context, str);
    }

    /**
     * Returns whatever the forwarded call returns, or null when the flag is false, so a null
     * result alone does not show which case happened.
     */
    public static Object c(Context context, String str) {
        if (!a_2.i) {
            MLog.e("UMADplus class is Dplus API, can't be use in no-Dplus scenario.");
            UMLog.aq(h.V, 0, "\\|");
            return null;
        }
        return MobclickAgent.a().e(context, str);
    }

    public static void b(Context context) {
        if (!a_2.i) {
            MLog.e("UMADplus class is Dplus API, can't be use in no-Dplus scenario.");
            UMLog.aq(h.X, 0, "\\|");
            return;
        }
        MobclickAgent.a().f(context);
    }

    /**
     * Forwards the List without a null or empty check, unlike the Map overload.
     */
    public static void a(Context context, List<String> list) {
        if (!a_2.i) {
            MLog.e("UMADplus class is Dplus API, can't be use in no-Dplus scenario.");
            UMLog.aq(h.Y, 0, "\\|");
            return;
        }
        MobclickAgent.a().a(context, list);
    }

    /**
     * Gives null when the flag is false; otherwise returns the forwarded call's String unchanged.
     */
    public static String a(Context context) {
        if (!a_2.i) {
            MLog.e("UMADplus class is Dplus API, can't be use in no-Dplus scenario.");
            UMLog.aq(h.W, 0, "\\|");
            return null;
        }
        return MobclickAgent.a().e(context);
    }

    public static void d(Context context, String str) {
        if (!a_2.i) {
            MLog.e("UMADplus class is Dplus API, can't be use in no-Dplus scenario.");
            UMLog.aq(h.aa, 0, "\\|");
            return;
        }
        MobclickAgent.a().f(context, str);
    }

    /**
     * Gives null when the flag is false, so callers must check before using the returned
     * JSONObject.
     */
    public static JSONObject d(Context context) {
        if (!a_2.i) {
            MLog.e("UMADplus class is Dplus API, can't be use in no-Dplus scenario.");
            UMLog.aq(h.ac, 0, "\\|");
            return null;
        }
        return MobclickAgent.a().h(context);
    }
}
