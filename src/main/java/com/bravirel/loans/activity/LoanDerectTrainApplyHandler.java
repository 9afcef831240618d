package com.bravirel.loans.activity;

import android.content.Intent;

import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.loans.domain.ResponseData;
import com.bravirel.loans.enums.ApplyState;
import com.bravirel.loans.utils.ToastUtil;

import me.garlazo.android.init.net.ServerCode;

/**
 * Routes server messages for the activity. Form codes open login step 1, real-name opens step 2,
 * confirm and qask close the activity, and "ok" opens the product list with express_doudi.
 */
class LoanDerectTrainApplyHandler extends HttpResponseHandler<ResponseData> {
    LoanDerectTrainActivity activity;

    @Override
    public void onSuccess(ResponseData data) throws Exception {
        handleQuizData(data);
    }

    @Override
    protected void onFailure(Rong360AppException e) {
        // Either code UN_LOGIN or the server message "not_login" leads to login step 1.
        if (e.getCode() == ServerCode.UN_LOGIN)
            activity.showLoginStep(1);
        else if ("not_login".equals(e.getServerMsg())) {
            activity.showLoginStep(1);
        } else {
            activity.hideLoadingDialog();
            ToastUtil.show(e.getMessage());
        }
    }

    public void handleQuizData(ResponseData data) throws Exception {
    }

    @Override
    protected void onMsgSuccess(String msg) {
        // The dialog is hidden before the destroyed check, so it is dismissed even when the
        // activity is gone.
        activity.hideLoadingDialog();
        if (activity.destroyed) {
            return;
        }
        if (msg.equals(ApplyState.CONTACTBANKERFORM.serverCode)) {
            ToastUtil.show(ApplyState.CONTACTBANKERFORM.desc);
            activity.showLoginStep(1);
        } else if (msg.equals(ApplyState.PREPOSECONTACTBANKERFORM.serverCode)) {
            ToastUtil.show(ApplyState.PREPOSECONTACTBANKERFORM.desc);
            activity.showLoginStep(1);
        } else if (msg.equals(ApplyState.CONTACTBANKERCONFIRM.serverCode)) {
            ToastUtil.show(ApplyState.CONTACTBANKERCONFIRM.desc);
            activity.finish();
        } else if (msg.equals(ApplyState.APPLYFAIL.serverCode) || msg.equals(ApplyState.APPLYCONDITIONFAIL.serverCode)) {
        } else if (msg.equals(ApplyState.ANSWERQASK.serverCode)) {
            ToastUtil.show(ApplyState.ANSWERQASK.desc);
            activity.finish();
        } else if (msg.equals(ApplyState.APPLYSUCCESS.serverCode)) {
        } else if (msg.equals(ApplyState.NEEDREALNAME.serverCode)) {
            activity.showLoginStep(2);
        } else if (msg.equals(ApplyState.APPLYCHECKFAIL.serverCode)) {
        } else if (msg.equals(ApplyState.FUCKUSER.serverCode)) {
        } else if (msg.equals("ok")) {
            Intent clickIntent = new Intent(activity, FastLoanProductsListActivity.class);
            clickIntent.putExtra("apply_from", "express_doudi");
            activity.startActivity(clickIntent);
        }

    }
}
