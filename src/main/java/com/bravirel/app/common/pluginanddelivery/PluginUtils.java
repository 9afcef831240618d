package com.bravirel.app.common.pluginanddelivery;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Names of the app's plugins, and file helpers for their packages. */
public class PluginUtils {

    public static final String PLUGIN_NAME_CREDITFUND = "creditfund";
    public static final String PLUGIN_NAME_CALCULATE = "calculate";
    public static final String PLUGIN_NAME_PIECEINCOME = "pieceincome";
    public static final String PLUGIN_NAME_LICAI = "licai";
    public static final String PLUGIN_NAME_LOANS = "loans";
    public static final String PLUGIN_NAME_CREDITAPPLYPART = "creditapplypart";
    public static final String PLUGIN_NAME_FASTLOAN = "fastloan";

    /** Copies src over dst; false if src is missing or the copy fails. */
    public static boolean copyFile(String src, String dst) {
        File in = new File(src);
        if (!in.isFile()) {
            return false;
        }
        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
