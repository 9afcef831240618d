package com.bravirel.app.credit_fund_insure.xsgaccount.xsgutil;

import com.bravirel.app.common.base.BaseActivity;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.domain.AuthAccountInfo;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.common.utils.XSGAccountAuthUtil;
import com.bravirel.app.credit_fund_insure.xsgaccount.activity.XSGAccountCheckActivity;
import com.bravirel.app.credit_fund_insure.xsgaccount.activity.XSG_AccountListActivity;

/**
 * The module's copy of XSGAccountAuthUtil, which the account check uses; holds the two members
 * that its answer handler AuthCheckHandler calls.
 */
public class AccountAuthUtil {

    public static String getAuthCheckedKey() {
        return XSGAccountAuthUtil.getSpKeyAuthChecked();
    }

    public static void continueAuth(BaseActivity activity, int type) {
        XSGAccountAuthUtil.toDstActivity(activity, type);
    }

    static final class AuthCheckHandler extends HttpResponseHandler<AuthAccountInfo> {
        BaseActivity activity;
        int type;
        boolean skipNext;

        public void onSuccess(AuthAccountInfo data) throws Exception {
            activity.dismissProgressDialog();
            if (data.getbackuserdata()) {// 已经授权过了
                XSG_AccountListActivity.invoke(activity, data,type);
                XSGAccountCheckActivity.finishXSGAccountCheckActivity(activity);
                SharePManager.getInstance().putBoolean("sesame_dlg_shown", true);
                SharePManager.getInstance().putBoolean("gjj_query_dlg_shown", true);
                SharePManager.getInstance().putBoolean("credit_query_dlg_shown", true);
                SharePManager.getInstance().putBoolean("shebao_dlg_shown", true);
                SharePManager.getInstance().putBoolean("sesame_dlg_shown", true);
            } else {//没授权
                SharePManager.getInstance().putBoolean(AccountAuthUtil.getAuthCheckedKey(), true);
                if (!skipNext)
                    AccountAuthUtil.continueAuth(activity, type);
            }
        }

        protected void onFailure(Rong360AppException exception) {
            activity.dismissProgressDialog();
            UIUtil.INSTANCE.showToast(exception.getServerMsg());
        }
    }
}
