package com.bravirel.app.common.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Helpers the HTTP layer needs: the application context, the debug switch and Gson.
 */
public class BaseCommonUtil {

    /** Debug switch: the system property that the stand-in server (and a debug start) turns on. */
    public static final String DEBUG_PROPERTY = "bravirel.debug";

    private static final Gson GSON = new Gson();

    public static Context context;

    public static boolean isDebugMode() {
        return Boolean.parseBoolean(System.getProperty(DEBUG_PROPERTY));
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}
