package com.bravirel.pieceincome.utils;

import android.text.TextUtils;

public class StringCheckUtils {

    /**
     * True for a non-empty string of digits, optionally with one decimal point.
     */
    public static boolean isNumber(String str) {
        return !TextUtils.isEmpty(str) && str.matches("\\d+(\\.\\d+)?");
    }
}
