package com.bravirel.app.common.pluginanddelivery;

import com.bravirel.app.common.base.BaseApplication;

import java.io.File;

/** Stored plugin packages ("<name>_<version>.apk" in the files folder). */
public enum PluginManager {
    INSTANCE;

    public static final int PLUGIN_NOT_FOUND = 0;
    public static final int PLUGIN_FOUND = 1;
    /** Only a disabled ".apkd" copy is left: the plugin waits for an app update. */
    public static final int PLUGIN_DISABLED = 999999;

    public int checkPluginExist(String name) {
        File[] files = BaseApplication.baseApplication.getFilesDir().listFiles();
        int result = PLUGIN_NOT_FOUND;
        if (files == null) {
            return result;
        }
        for (File f : files) {
            String fileName = f.getName();
            if (!fileName.startsWith(name + "_")) {
                continue;
            }
            if (fileName.endsWith(".apk")) {
                return PLUGIN_FOUND;
            }
            if (fileName.endsWith(".apkd")) {
                result = PLUGIN_DISABLED;
            }
        }
        return result;
    }
}
