package com.bravirel.android.log;

import android.util.Log;

import com.bravirel.app.common.utils.BaseCommonUtil;

import java.util.Arrays;

/**
 * App log: user events (page, event name, then key/value pairs or maps) and debug messages.
 */
public class RLog extends RBaseLog {

    public static void d(String page, String event, Object... params) {
        Log.i(TAG, page + "|" + event + (params.length == 0 ? "" : "|" + Arrays.toString(params)));
    }

    public static void log(String tag, String msg) {
        if (BaseCommonUtil.isDebugMode()) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
