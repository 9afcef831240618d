package com.bravirel.app.common.utils;

import android.content.Context;

import com.bravirel.app.common.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /** The app's cache folder on external storage. */
    public static String getCachdir() {
        return BaseApplication.baseApplication.getExternalCacheDir().getPath();
    }

    /** The asset's text (UTF-8); "" when it cannot be read. */
    public static String getFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
