package com.bravirel.app.crawler.Util;

import android.util.Log;

public class CrawlerLogger {

    public static void log(String tag, String msg) {
        if (CommonUtil.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
