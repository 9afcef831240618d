/*
 * Chooses an OkHttp media type for an uploaded file from its name, and holds shared media-type
 * constants.
 */
package me.garlazo.android.init.net;

import com.squareup.okhttp.MediaType;

import java.io.File;

public class RequestHelper {
    public static final int NORMAL = 0;
    public static final int CRYPT = 1;

    public static final MediaType MEDIA_PNG = MediaType.parse("image/png");
    public static final MediaType MEDIA_JPEG = MediaType.parse("image/jpeg");
    public static final MediaType MEDIA_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
    public static final MediaType MEDIA_OCTET = MediaType.parse("application/octet-stream");
    public static final MediaType MEDIA_JSON = MediaType.parse("application/json; charset=utf-8");

    public static MediaType getFileMediaType(File file) {
        String name = file.getName();
        int index = name.lastIndexOf(".");
        String suffix = null;
        // index > 0 means a name starting with its only dot, such as .png, has no suffix. Only jpg
        // and png match, ignoring case: photo.JPG gives image/jpeg, while photo.jpeg falls back to
        // application/octet-stream.
        if (index > 0) {
            suffix = name.substring(index + 1);
        }
        if ("jpg".equalsIgnoreCase(suffix)) {
            return MEDIA_JPEG;
        } else if ("png".equalsIgnoreCase(suffix)) {
            return MEDIA_PNG;
        }
        return MEDIA_OCTET;
    }
}
