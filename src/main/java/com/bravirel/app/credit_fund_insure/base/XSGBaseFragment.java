package com.bravirel.app.credit_fund_insure.base;

import android.text.TextUtils;

import com.bravirel.app.common.base.BaseFragment;
import com.bravirel.app.common.utils.UIUtil;

/**
 * Base fragment of the module: a progress dialog while loading and a toast for errors.
 */
public class XSGBaseFragment extends BaseFragment {

    public void showLoading(String msg) {
        showProgressDialog(msg);
    }

    public void hideLoading() {
        dismissProgressDialog();
    }

    public void showErrorMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            UIUtil.INSTANCE.showToast(msg);
        }
    }
}
