package com.bravirel.app.common.utils;

/**
 * Splits a text into its digits and the rest.
 */
public class StringNumberUtil {

    /**
     * The digits of str, in order ("已完成85%" gives "85"); "" for null.
     */
    public static String getNumbers(String str) {
        return str == null ? "" : str.replaceAll("[^0-9]", "");
    }

    /**
     * str without its digits and percent signs ("已完成85%" gives "已完成"); "" for null.
     */
    public static String splitNotNumber(String str) {
        return str == null ? "" : str.replaceAll("[0-9%]", "");
    }
}
