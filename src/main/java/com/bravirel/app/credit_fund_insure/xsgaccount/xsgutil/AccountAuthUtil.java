package com.bravirel.app.credit_fund_insure.xsgaccount.xsgutil;

import com.bravirel.app.common.base.BaseActivity;
import com.bravirel.app.common.utils.XSGAccountAuthUtil;

/**
 * The module's copy of XSGAccountAuthUtil, which the account check uses; holds the two members
 * that its answer handler AccountAuthUtil$1 calls.
 */
public class AccountAuthUtil {

    public static String getAuthCheckedKey() {
        return XSGAccountAuthUtil.getSpKeyAuthChecked();
    }

    public static void continueAuth(BaseActivity activity, int type) {
        XSGAccountAuthUtil.toDstActivity(activity, type);
    }
}
