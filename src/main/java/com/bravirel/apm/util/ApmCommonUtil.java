package com.bravirel.apm.util;

/**
 * MINIMAL placeholder written by the HTTP-layer branch so RequestHelper compiles before the apm
 * branch lands: only the two setters RequestHelper calls and their getters. The apm branch's
 * ApmCommonUtil replaces this file when merged.
 */
public class ApmCommonUtil {

    private static volatile String cityId;
    private static volatile String channel;

    public static void setCityId(String id) {
        cityId = id;
    }

    public static String getCityId() {
        return cityId;
    }

    public static void setChannel(String ch) {
        channel = ch;
    }

    public static String getChannel() {
        return channel;
    }
}
