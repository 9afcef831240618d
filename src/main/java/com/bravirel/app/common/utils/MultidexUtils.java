package com.bravirel.app.common.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import dalvik.system.DexFile;

/**
 * Debug aid: lists and logs the classes loaded from the secondary dex files that multidex
 * extracted, so they can be moved into the main dex.
 */
public class MultidexUtils {

    private static final String TAG = "MultidexUtils";

    public static List<String> getLoadedExternalDexClasses(Context context) {
        List<String> classes = new ArrayList<>();
        File dir = new File(context.getApplicationInfo().dataDir, "code_cache" + File.separator + "secondary-dexes");
        File[] files = dir.listFiles();
        if (files == null) {
            return classes;
        }
        ClassLoader loader = context.getClassLoader();
        for (File file : files) {
            if (!file.getName().endsWith(".zip") && !file.getName().endsWith(".dex")) {
                continue;
            }
            try {
                DexFile dexFile = DexFile.loadDex(file.getAbsolutePath(), file.getAbsolutePath() + ".tmp", 0);
                for (Enumeration<String> entries = dexFile.entries(); entries.hasMoreElements(); ) {
                    String name = entries.nextElement();
                    if (isLoaded(loader, name)) {
                        classes.add(name);
                        Log.d(TAG, name);
                    }
                }
                dexFile.close();
            } catch (Exception e) {
                Log.w(TAG, "cannot read " + file, e);
            }
        }
        return classes;
    }

    private static boolean isLoaded(ClassLoader loader, String name) {
        try {
            java.lang.reflect.Method method = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
            method.setAccessible(true);
            return method.invoke(loader, name) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
