package com.bravirel.app.common.utils;

import java.util.Random;

/**
 * Random sample values for the "someone just borrowed" tickers.
 */
public class RandomValueUtil {

    private static final Random random = new Random();
    private static final String[] TEL_PREFIXES = {"130", "131", "132", "135", "136", "137", "138", "139", "150",
            "151", "152", "157", "158", "159", "182", "185", "186", "187", "188"};

    /**
     * A random number from min to max inclusive.
     */
    public static int getNum(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    /**
     * A random amount from min to max, rounded down to a multiple of 100.
     */
    public static int getNumDivide100(int min, int max) {
        return getNum(min, max) / 100 * 100;
    }

    /**
     * A masked mobile number such as 138****1234.
     */
    public static String getTel() {
        return TEL_PREFIXES[random.nextInt(TEL_PREFIXES.length)] + "****" + String.format("%04d", random.nextInt(10000));
    }

    /**
     * A random amount from min to max in units of 10,000, to one decimal ("1.5", "3").
     */
    public static String getNumDivide10000(int min, int max) {
        int thousands = getNum(min, max) / 1000;
        return thousands % 10 == 0 ? String.valueOf(thousands / 10) : String.valueOf(thousands / 10.0);
    }

    /**
     * A made-up ticker line such as "138****1234 5分钟前 成功借款12300元".
     */
    public static String getRandomTxt2() {
        return getTel() + " " + getNum(1, 59) + "分钟前 成功借款" + getNumDivide100(1000, 50000) + "元";
    }
}
