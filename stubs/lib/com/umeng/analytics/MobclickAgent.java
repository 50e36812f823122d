// Stand-in for the Umeng analytics SDK, an outside service: the calls are accepted and nothing is
// recorded or sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MobclickAgent {
    private static final Agent AGENT = new Agent();

    public static Agent a() {
        return AGENT;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    /** The SDK's internal agent, under the names com/umeng/analytics/a/a.java calls. */
    public static class Agent {
        public void a(Context context, String event, Map<String, Object> map) {
        }

        public void a(Context context, JSONObject properties) {
        }

        public void a(Context context, String property, Object value) {
        }

        public void a(Context context, List<String> properties) {
        }

        public void d(Context context, String property) {
        }

        public Object e(Context context, String property) {
            return null;
        }

        public String e(Context context) {
            return null;
        }

        public void f(Context context) {
        }

        public void f(Context context, String property) {
        }

        public void g(Context context) {
        }

        public JSONObject h(Context context) {
            return null;
        }
    }
}
