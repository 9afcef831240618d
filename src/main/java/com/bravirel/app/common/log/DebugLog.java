package com.bravirel.app.common.log;

import android.util.Log;

import com.bravirel.app.common.utils.BaseCommonUtil;

/** Debug-build log lines. */
public class DebugLog {

    private static final String TAG = "DebugLog";

    public static void info(String msg) {
        if (BaseCommonUtil.isDebugMode()) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        if (BaseCommonUtil.isDebugMode()) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
