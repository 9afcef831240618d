package com.bravirel.loans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bravirel.app.common.account.LoginActivity;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.softkeyboard.CustomKeyBoardView;
import com.bravirel.loans.R;
import com.bravirel.loans.domain.CacheRecommProduct;
import com.bravirel.loans.domain.recommend.RecommendResponse;
import com.bravirel.loans.enums.ApplyState;
import com.bravirel.loans.fragment.AdditionalQuestionFragment;
import com.bravirel.loans.loanconfig.LoanConstants;
import com.bravirel.loans.utils.ToastUtil;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.srouter.annotation.SRouter;

import java.util.Map;

/**
 * Apply from a bank product's detail (extras product_id, banker_id, loan_limit, loan_term,
 * apply_from): the qualification questions of AdditionalQuestionFragment for that amount and term,
 * then the product's apply with the answers. The server's state asks for login, closes with a
 * notice, or opens the application result (entrance "product des").
 */
@SRouter
public class LoanQaskActivity extends LoansBaseFragementActivity {

    private AdditionalQuestionFragment questionFragment;
    private String productId;
    private String bankerId;
    private String loanLimit;
    private String loanTerm;
    private String applyFrom;
    private String pendingMsg = "";

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_derect_train);
    }

    @Override
    protected void initData(Bundle savedInstanceState) throws Exception {
        pageTitle = "申请人资质";
        productId = getStringParam("product_id");
        bankerId = getStringParam("banker_id");
        loanLimit = getStringParam("loan_limit");
        loanTerm = getStringParam("loan_term");
        applyFrom = getStringParam("apply_from");
    }

    @Override
    protected void initViews() {
        titleBar.setBackgroundResource(R.drawable.uniform_gradient_blue_color_bg);
        TextView applyButton = (TextView) findViewById(R.id.tvApply);
        applyButton.setText("申请");
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        questionFragment = new AdditionalQuestionFragment("", "", loanLimit, loanTerm, null, false);
        questionFragment.setKeyBoardView((CustomKeyBoardView) findViewById(R.id.keyboard_view));
        Bundle args = new Bundle();
        args.putString("apply_from", applyFrom);
        questionFragment.setArguments(args);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.llContent, questionFragment);
        ft.commitAllowingStateLoss();
    }

    private void submit() {
        Map<String, String> params = questionFragment.getSubmitParams();
        if (params == null) {
            return;
        }
        params.put("product_id", productId);
        params.put("banker_id", bankerId);
        if (!params.containsKey("loan_limit")) {
            params.put("loan_limit", loanLimit);
            params.put("loan_term", loanTerm);
        }
        if (!TextUtils.isEmpty(applyFrom)) {
            params.put("apply_from", applyFrom);
        }
        showLoadingDialog(R.string.please_wait);
        HttpUtilNew.execute(new HttpRequest(HttpUrl.APPLY_PRODUCT, params, true, false, false),
                new HttpResponseHandler<RecommendResponse>() {
                    @Override
                    protected void onMsgSuccess(String msg) {
                        pendingMsg = msg;
                    }

                    @Override
                    public void onSuccess(RecommendResponse response) throws Exception {
                        if (destroyed) {
                            return;
                        }
                        hideLoadingDialog();
                        handleApplyResult(pendingMsg, response != null ? response : new RecommendResponse());
                        pendingMsg = "";
                    }

                    @Override
                    protected void onFailure(Rong360AppException e) {
                        hideLoadingDialog();
                        ToastUtil.show(e.getServerMsg());
                    }
                });
    }

    private void handleApplyResult(String msg, RecommendResponse response) {
        if (ApplyState.CONTACTBANKERFORM.serverCode.equals(msg) || ApplyState.PREPOSECONTACTBANKERFORM.serverCode.equals(msg)) {
            ToastUtil.show(ApplyState.CONTACTBANKERFORM.desc);
            LoginActivity.invoke(this, 1);
        } else if (ApplyState.NEEDREALNAME.serverCode.equals(msg)) {
            LoginActivity.invoke(this, 2, 1);
        } else if (ApplyState.CONTACTBANKERCONFIRM.serverCode.equals(msg)) {
            ToastUtil.show(ApplyState.CONTACTBANKERCONFIRM.desc);
            finish();
        } else if (ApplyState.ANSWERQASK.serverCode.equals(msg)) {
            ToastUtil.show(ApplyState.ANSWERQASK.desc);
        } else {
            CacheRecommProduct.recommendResponse = response;
            LoanDerectTrainApplyResultActivity.start(this, msg, LoanConstants.P2P_PRODUCT_ID.equals(productId), false,
                    applyFrom, LoanDerectTrainApplyResultActivity.productDesEntrance, productId, bankerId,
                    loanLimit, loanTerm, false, null);
            finish();
        }
    }

    /** After the login that the apply asked for, the same answers are sent again. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            submit();
        }
    }
}
