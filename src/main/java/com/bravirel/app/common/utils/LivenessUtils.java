package com.bravirel.app.common.utils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Files of the liveness and ID-card scans.
 */
public class LivenessUtils {

    public static final String storageFolder = "liveness";

    /**
     * Writes data to folder/name.jpg under the app's files dir; null when it cannot be written.
     */
    public static File getFileByByteArray(byte[] data, String folder, String name) {
        File dir = new File(CommonUtil.getApplication().getFilesDir(), folder);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
