package com.bravirel.app.crawler.Log;

import com.bravirel.android.log.RLog;

/**
 * Page events of the crawler flows, sent to the app's event log.
 */
public class EventLog {

    public static void record(String page, String event) {
        RLog.d(page, event);
    }
}
