/*
 * Static helpers that keep account ids and login details. The two account ids are stored in
 * SharePManager under fixed keys, so each getter returns what its setter last stored. Login name
 * and password go to SheBaoCacheDatabase under keys built from DrawViewUtil.ZX_CACHE.
 */
package com.bravirel.app.credit_fund_insure.xsgaccount.xsgutil;

import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.db.SheBaoCacheDatabase;

public class AccountIdUtil {
    private static final String keyForShebaoAccountId = "shebaoAccountid";

    public static void setShebaoAccountId(String accountId) {
        SharePManager.getInstance().put(keyForShebaoAccountId, accountId);
    }

    public static String getShebaoAccountId() {
        return SharePManager.getInstance().getString(keyForShebaoAccountId);
    }

    private static final String keyForGjjAccountId = "gjjAccountid";

    public static void setGjjAccountId(String accountId) {
        SharePManager.getInstance().put(keyForGjjAccountId, accountId);
    }

    public static String getGjjAccountId() {
        return SharePManager.getInstance().getString(keyForGjjAccountId);
    }

    public static void saveLoginCredentials(String loginName, String password) {
        // Each key is cleared for flag "1" before its new value is added under that flag, keeping
        // one current value per key.
        SheBaoCacheDatabase.getInstance().deleteContainFlag(DrawViewUtil.ZX_CACHE + "login_name", "1");
        SheBaoCacheDatabase.getInstance().addContainFlag(DrawViewUtil.ZX_CACHE + "login_name", loginName, "1");
        SheBaoCacheDatabase.getInstance().deleteContainFlag(DrawViewUtil.ZX_CACHE + "password", "1");
        SheBaoCacheDatabase.getInstance().addContainFlag(DrawViewUtil.ZX_CACHE + "password", password, "1");
    }
}
