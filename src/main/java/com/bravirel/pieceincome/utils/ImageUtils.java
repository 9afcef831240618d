package com.bravirel.pieceincome.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.utils.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Reads camera pictures and saves them again as JPEG at the compress rate the server set
 * ("GoldCloud_Compress_rate", percent; 80 when unset).
 */
public class ImageUtils {

    public static Bitmap readImage(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * Returns the path of the saved file, or "" when there is nothing to save or saving fails.
     */
    public static String saveImage(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        int quality = SharePManager.getInstance().getInt("GoldCloud_Compress_rate");
        if (quality <= 0 || quality > 100) {
            quality = 80;
        }
        File file = new File(CommonUtil.getApplication().getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }
}
