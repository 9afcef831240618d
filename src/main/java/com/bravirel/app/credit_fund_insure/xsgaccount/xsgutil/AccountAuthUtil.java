package com.bravirel.app.credit_fund_insure.xsgaccount.xsgutil;

import com.bravirel.app.common.base.BaseActivity;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.utils.XSGAccountAuthUtil;

/**
 * Account-authorisation steps of the module: asks whether the user's accounts are authorised
 * already (AccountAuthUtil$1 takes the answer) and goes on to the target of type (a
 * XSGAccountAuthUtil.DST_ value) unless skipNext.
 */
public class AccountAuthUtil {

    public static String getAuthCheckedKey() {
        return XSGAccountAuthUtil.getSpKeyAuthChecked();
    }

    public static void continueAuth(BaseActivity activity, int type) {
        XSGAccountAuthUtil.toDstActivity(activity, type);
    }

    public static void checkAccountAuth(BaseActivity activity, int type, boolean skipNext) {
        if (SharePManager.getInstance().getBoolean(getAuthCheckedKey(), false)) {
            if (!skipNext)
                continueAuth(activity, type);
            return;
        }
        activity.showProgressDialog();
        AccountAuthUtil$1 handler = new AccountAuthUtil$1();
        handler.activity = activity;
        handler.type = type;
        handler.skipNext = skipNext;
        HttpUtilNew.execute(new HttpRequest("https://api.example/mapi/sbgjjv11/crawlerdata/getUserInfo",
                XSGAccountAuthUtil.getRequestPara(), true, false, false), handler);
    }
}
