package com.bravirel.android.crypt;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encoding of the "data" field that requests and responses carry (sec_level 1 and 2), and the
 * device token that signs APM parameters. Level 1 (useUserKey true) uses the key kept from the
 * user's ticket by savePassword, or the app key before any login; level 2 always uses the app key.
 * Ciphertext is AES of the UTF-8 text, in Base64.
 */
public final class Security {

    private static final String APP_KEY = "bravirel-app-key";
    private static final String TOKEN_SALT = "bravirel";
    private static volatile String userKey;

    private Security() {
    }

    /** Keeps the 16-character key (the first 16 characters of the ticket) for level 1. */
    public static void savePassword(String password) {
        userKey = password;
    }

    public static String encode(String plain, boolean useUserKey) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, useUserKey).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decode(String encoded, boolean useUserKey) {
        if (TextUtils.isEmpty(encoded)) {
            return encoded;
        }
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, useUserKey).doFinal(Base64.decode(encoded, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** MD5 hex of the sorted parameter string and the salt. */
    public static String getDeviceToken(String params) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((params + TOKEN_SALT).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, boolean useUserKey) throws Exception {
        String key = useUserKey && userKey != null && userKey.length() == 16 ? userKey : APP_KEY;
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
