/*
 * Starts the given activity with every entry of the bundle copied in as an extra.
 */
package com.altato.jinniunote.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts a screen with its extras.
 */
public class IntentUtils {

    public static void startActivity(Context context, Class<?> screen, Bundle extras) {
        context.startActivity(new Intent(context, screen).putExtras(extras));
    }
}
