package com.bravirel.app.common.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bravirel.app.common.base.BaseApplication;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.domain.RongLocation;

import java.util.UUID;

/**
 * App-wide helpers: device and app identity for request parameters, screen metrics, JSON.
 */
public class CommonUtil extends BaseCommonUtil {

    /** Last location fix, set by the screens that receive one. */
    public static RongLocation rongLocation;

    public static Application getApplication() {
        return BaseApplication.baseApplication;
    }

    public static DisplayMetrics getDisplayMetrics() {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }

    /** Install id of this device: made once, then kept in the preferences. */
    public static synchronized String getUUID() {
        String uuid = SharePManager.getInstance().getString("device_uuid");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharePManager.getInstance().putString("device_uuid", uuid);
        }
        return uuid;
    }

    public static String getVersionName() {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Distribution channel, from the manifest meta-data UMENG_CHANNEL. */
    public static String getCustomChannelInfo() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String channel = info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
            return channel == null ? "" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** IMEI; empty where the app may not read it. */
    public static String getDeviceId() {
        try {
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** "wifi", the mobile network's subtype (for example "LTE"), or "none". */
    public static String getMobileTypeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        String subtype = info.getSubtypeName();
        return TextUtils.isEmpty(subtype) ? String.valueOf(info.getTypeName()).toLowerCase() : subtype;
    }

    public static void setJsdDisable(boolean disable) {
        SharePManager.getInstance().putBoolean("jsd_disable", disable);
    }
}
