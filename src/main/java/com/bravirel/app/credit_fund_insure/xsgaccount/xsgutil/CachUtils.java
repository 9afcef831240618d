/*
 * Maps the two cache keys to registration booleans stored in SharePManager. Both methods accept
 * only shebaoCacheKey or gjjCacheKey; any other key is ignored on write and reads as false.
 */
package com.bravirel.app.credit_fund_insure.xsgaccount.xsgutil;

import com.bravirel.app.common.cache.SharePManager;

public class CachUtils {
    //是否有缓存
    public static String shebaoCacheKey = "shebaoCach";
    public static String gjjCacheKey = "gjjCach";
    //是否注册
    public static String shebaoRegisterKey = "shebaoregister";
    public static String gjjRegisterKey = "gjjregister";

    public static void setRegisterFlag(String cachKey, boolean isReg) {
        // Compared by equals on the field, so a null key matches neither branch and nothing is
        // stored.
        if (shebaoCacheKey.equals(cachKey)) {
            SharePManager.getInstance().putBoolean("shebaoregister", isReg);
        } else if (gjjCacheKey.equals(cachKey)) {
            SharePManager.getInstance().putBoolean("gjjregister", isReg);
        }
    }

    public static boolean isRegistered(String cachKey) {
        if (shebaoCacheKey.equals(cachKey)) {
            return SharePManager.getInstance().getBoolean(shebaoRegisterKey);
        } else if (gjjCacheKey.equals(cachKey)) {
            return SharePManager.getInstance().getBoolean(gjjRegisterKey);
        } else {
            return false;
        }
    }

}
