package com.bravirel.apm.util;

import android.app.Application;
import android.content.Context;

/**
 * App context and the values (city, channel) that the app's own HTTP layer hands over.
 */
public class ApmCommonUtil {
    private static Context context;
    private static String deviceId;
    private static String versionName;
    private static String imei;
    private static String cityId = "";
    private static String channel = "";

    public static void init(Application app) {
        context = app.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized String getDeviceid() {
        if (deviceId == null) {
            deviceId = BaseinfoUtil.getDeviceId(context);
        }
        return deviceId;
    }

    public static synchronized String getVersionName() {
        if (versionName == null) {
            versionName = BaseinfoUtil.getVersionName(context);
        }
        return versionName;
    }

    public static synchronized String getIMEI() {
        if (imei == null) {
            imei = BaseinfoUtil.getIMEI(context);
        }
        return imei;
    }

    public static String getCityId() {
        return cityId;
    }

    public static void setCityId(String id) {
        cityId = id;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setChannel(String ch) {
        channel = ch;
    }
}
