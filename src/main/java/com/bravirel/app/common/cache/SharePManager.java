package com.bravirel.app.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravirel.app.common.utils.BaseCommonUtil;

/**
 * Key-value settings of the app on SharedPreferences. getInstance() is the app's store;
 * userPreferences() and userCachePreferences() hold per-user data that logout clears.
 * A missing string reads as "", a missing number as 0 (or the given default).
 */
public class SharePManager {

    private static final SharePManager INSTANCE = new SharePManager("app_prefs");
    private static final SharePManager USER = new SharePManager("user_prefs");
    private static final SharePManager USER_CACHE = new SharePManager("user_cache_prefs");
    private static final SharePManager SECURE = new SharePManager("secure_prefs");

    private final String name;

    private SharePManager(String name) {
        this.name = name;
    }

    public static SharePManager getInstance() {
        return INSTANCE;
    }

    public static SharePManager userPreferences() {
        return USER;
    }

    public static SharePManager userCachePreferences() {
        return USER_CACHE;
    }

    /**
     * Store of personal data (name, ID number) kept apart from the app's settings.
     */
    public static SharePManager getSecureInstance() {
        return SECURE;
    }

    private SharedPreferences sp() {
        return BaseCommonUtil.context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return sp().getString(key, "");
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public long getLong(String key) {
        return sp().getLong(key, 0L);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /** Stores by the value's type: Boolean, Integer, Long, Float as such, anything else as text. */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }

    public void clear() {
        sp().edit().clear().apply();
    }

    public void setApplyFrom(String applyFrom) {
        putString("apply_from", applyFrom);
    }

    public void setCurrentModule(String module) {
        putString("current_module", module);
    }

    public void setChannel(String channel) {
        putString("channel", channel);
    }
}
