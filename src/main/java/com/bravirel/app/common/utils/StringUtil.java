package com.bravirel.app.common.utils;

public class StringUtil {

    /** 0 for null, empty or non-numeric text. */
    public static int strToInt(String str) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
