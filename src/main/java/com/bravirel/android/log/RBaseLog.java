package com.bravirel.android.log;

import android.util.Log;

import com.bravirel.app.common.utils.BaseCommonUtil;

/**
 * Log base: responses only in debug mode, errors always.
 */
public class RBaseLog {

    protected static final String TAG = "RLog";

    public static void logResponse(String request, String data) {
        if (BaseCommonUtil.isDebugMode()) {
            Log.d(TAG, request + " " + data);
        }
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
