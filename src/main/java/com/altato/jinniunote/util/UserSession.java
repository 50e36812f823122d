package com.altato.jinniunote.util;

import com.altato.jinniunote.MyApplication;
import com.altato.jinniunote.api.GsonUtil;
import com.altato.jinniunote.json.MineJson;

/**
 * Who is signed in: the profile saved at sign-in. Signed out, the user id is 0, the local user of
 * the device.
 */
public class UserSession {
    private static final String KEY_USER_INFO = "user_info";

    public static MineJson getUserInfo() {
        String json = (String) SpUtils.get(MyApplication.getContext(), KEY_USER_INFO, "");
        return json.isEmpty() ? null : GsonUtil.create().fromJson(json, MineJson.class);
    }

    /** Saves the signed-in user's profile; null signs out. */
    public static void saveUserInfo(MineJson info) {
        SpUtils.put(MyApplication.getContext(), KEY_USER_INFO, info == null ? "" : GsonUtil.create().toJson(info));
    }

    public static int getUserId() {
        MineJson info = getUserInfo();
        return info == null ? 0 : info.getUser_id();
    }

    public static boolean isLoggedIn() {
        return getUserId() > 0;
    }
}
