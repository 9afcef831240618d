/*
 * Shows a basic info form hosted in a DerectQuizFragment and posts its answers to the recommend
 * qualification endpoint when the apply button is tapped. onCreate adds the fragment;
 * submitBasicInfo asks it for the parameters, shows a progress dialog while the request runs, and
 * closes the page on success.
 */
package com.bravirel.loans.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.loans.R;
import com.bravirel.loans.activity.base.BaseTabActivity;
import com.bravirel.loans.domain.recommend.RecommendResponse;
import com.bravirel.loans.fragment.DerectQuizFragment;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.loans.utils.LoanLog;
import com.bravirel.srouter.annotation.SRouter;

import java.util.HashMap;
import java.util.Map;

@SRouter
public class LoanBankBasicInfoActivity extends BaseTabActivity {


    private DerectQuizFragment quizFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_back_basicinfo);
        setPageTitle("基本信息认证");
        addQuizFragment();
        findViewById(R.id.tvApply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitBasicInfo();
            }
        });
    }

    private void addQuizFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // On the first call, a new fragment with apply_from "lizi" goes into llContent. If one
        // already exists, it is refreshed and shown instead of being added again. The event is
        // logged on every call.
        if (quizFragment == null) {
            quizFragment = new DerectQuizFragment();
            Bundle args = new Bundle();
            args.putString("apply_from", "lizi");
            quizFragment.setArguments(args);
            ft.add(R.id.llContent, quizFragment);
        } else {
            quizFragment.refresh();
            ft.show(quizFragment);
        }
        ft.commit();
        LoanLog.onEvent("loan_recommend_qualification");
    }

    private void submitBasicInfo() {
        Map<String, String> param = new HashMap<>();
        if (quizFragment != null) {
            // The fragment's parameters replace the empty map. A null result skips the request
            // entirely, while a missing fragment sends the empty map.
            param = quizFragment.getSubmitParams();
        }
        if (param != null) {
            showProgressDialog();
            HttpRequest request = new HttpRequest(HttpUrl.RECOMMEND_QUALIFICATION, param, true, false, false);
            HttpUtilNew.execute(request, new HttpResponseHandler<RecommendResponse>() {
                @Override
                public void onSuccess(RecommendResponse data) throws Exception {
                    dismissProgressDialog();
                    finish();
                }

                @Override
                protected void onMsgSuccess(String msg) {
                    super.onMsgSuccess(msg);
                }

                // A failure only dismisses the dialog, leaving the form open for another try.
                @Override
                protected void onFailure(Rong360AppException e) {
                   dismissProgressDialog();
                }
            });
        }
    }
}
