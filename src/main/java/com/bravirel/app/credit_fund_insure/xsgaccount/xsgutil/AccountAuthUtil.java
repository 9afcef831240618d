package com.bravirel.app.credit_fund_insure.xsgaccount.xsgutil;

import com.bravirel.app.common.base.BaseActivity;
import com.bravirel.app.common.utils.XSGAccountAuthUtil;

/**
 * Account-authorisation steps of the module; the check itself lives in XSGAccountAuthUtil.
 */
public class AccountAuthUtil {

    public static String getAuthCheckedKey() {
        return XSGAccountAuthUtil.getSpKeyAuthChecked();
    }

    public static void continueAuth(BaseActivity activity, int type) {
        XSGAccountAuthUtil.toDstActivity(activity, type);
    }
}
