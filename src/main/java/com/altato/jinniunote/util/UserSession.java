package com.altato.jinniunote.util;

import com.altato.jinniunote.MyApplication;

/**
 * Who is signed in. The user id 0 is the local user of a device that is not signed in.
 */
public class UserSession {
    private static final String KEY_USER_ID = "user_id";

    public static int getUserId() {
        return (int) SpUtils.get(MyApplication.getContext(), KEY_USER_ID, 0);
    }
}
