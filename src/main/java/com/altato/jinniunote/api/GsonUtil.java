/*
 * Builds a Gson instance with default settings, which ApiManager uses as the JSON converter.
 */
package com.altato.jinniunote.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtil {
    public static Gson create() {
        return new GsonBuilder()
                .create();
    }
}
