package com.bravirel.loans.utils;

import com.bravirel.android.log.RLog;

/**
 * User-event log of the loans screens: page name, event name, then key/value pairs or maps.
 */
public class LoanLog {

    public static void onEvent(String page, String event, Object... params) {
        RLog.d(page, event, params);
    }

    public static void onEvent(String page) {
        RLog.d(page, page);
    }

    public static void onPage(String page) {
        RLog.d(page, "page_start");
    }
}
