package com.bravirel.app.common.utils;

import java.util.regex.Pattern;

public class RegexUtils {

    private static final Pattern CHINA_CHAR = Pattern.compile("[\\u4e00-\\u9fa5]");

    /**
     * True when str holds at least one Chinese character.
     */
    public static boolean isValidChinaChar(String str) {
        return str != null && CHINA_CHAR.matcher(str).find();
    }
}
