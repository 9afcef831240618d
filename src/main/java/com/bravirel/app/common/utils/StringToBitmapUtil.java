package com.bravirel.app.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Decodes a picture sent as Base64 text (an optional "data:...;base64," prefix is skipped).
 */
public class StringToBitmapUtil {

    public static Bitmap StringtoBitmap(String string) {
        if (string == null) {
            return null;
        }
        int comma = string.indexOf("base64,");
        String data = comma >= 0 ? string.substring(comma + 7) : string;
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
