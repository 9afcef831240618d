/*
 * Offers four occupation choices and opens the result screen for the one tapped. On create it
 * requests the question set from the server. A tap is ignored until that request succeeds and
 * fills problem. A tap puts an op_type extra on the intent for HowMuchResultActivity and stores
 * the matching question list in the static LoanConstants.currentOpTypeProblems. A failed load
 * shows a retry view that repeats the request.
 */
package com.bravirel.loans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.loans.R;
import com.bravirel.loans.activity.base.BaseTabActivity;
import com.bravirel.loans.domain.muchloans.Problem;
import com.bravirel.loans.domain.muchloans.ProblemResult;
import com.bravirel.loans.loanconfig.LoanConstants;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.loans.utils.LoanLog;
import com.bravirel.loans.widgets.HowMuchDialog;
import com.bravirel.srouter.annotation.SRouter;

import java.util.HashMap;

@SRouter
public class HowMuchCreditActivity extends BaseTabActivity {

    /**
     * Each layout maps to a fixed op type code: salaried 4, enterprise 1, self-employed 2,
     * freelance 10.
     */
    private LinearLayout salariedLayout;
    private LinearLayout enterpriseLayout;
    private LinearLayout selfEmployedLayout;
    private LinearLayout freelanceLayout;
    /**
     * Stays null until a successful load with non-null problems; openResult does nothing while it
     * is null.
     */
    private Problem problem;
    private HowMuchDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_much_credit_new);
        setPageTitle("身价计算器");
        initViews();
        LoanLog.onEvent("loan_tools_price");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logged after super.onBackPressed, which finishes the activity.
        RLog.d("loan_tools_price", "loan_tools_price_back");
    }

    protected void initViews() {
        salariedLayout = (LinearLayout) findViewById(R.id.llShangban);
        enterpriseLayout = (LinearLayout) findViewById(R.id.llQiye);
        selfEmployedLayout = (LinearLayout) findViewById(R.id.llGeti);
        freelanceLayout = (LinearLayout) findViewById(R.id.llZiyou);
        salariedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openResult(4);
            }
        });

        enterpriseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openResult(1);
            }
        });


        selfEmployedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openResult(2);
            }
        });


        freelanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openResult(10);
            }
        });

        loadProblems();

    }

    /**
     * Example: tapping the enterprise layout passes 1, giving the extra op_type "1" and the list
     * problem.op_type_1. A code outside 1, 2, 4 and 10 still starts the activity, but with no
     * op_type extra and the previous static list left in place.
     */
    private void openResult(int type) {
        if (problem != null) {
            Intent intent = new Intent(this, HowMuchResultActivity.class);
            switch (type) {
                case 1:
                    intent.putExtra("op_type", "1");
                    // The list is kept in a static field rather than in the intent, and each tap
                    // overwrites the previous choice.
                    LoanConstants.currentOpTypeProblems = problem.op_type_1;
                    break;
                case 2:
                    intent.putExtra("op_type", "2");
                    LoanConstants.currentOpTypeProblems = problem.op_type_2;
                    break;
                case 4:
                    intent.putExtra("op_type", "4");
                    LoanConstants.currentOpTypeProblems = problem.op_type_4;
                    break;
                case 10:
                    intent.putExtra("op_type", "10");
                    LoanConstants.currentOpTypeProblems = problem.op_type_10;
                    break;

            }

            startActivity(intent);
        }
    }

    private void loadProblems() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The request carries an empty parameter map.
        HttpRequest request = new HttpRequest(HttpUrl.HOW_MUCH_PROBLEMS, params, true, false, false);
        HttpUtilNew.execute(request, new HttpResponseHandler<ProblemResult>() {
            @Override
            public void onSuccess(ProblemResult result) throws Exception {
                handleResult(result);
            }

            @Override
            protected void onFailure(Rong360AppException appExp) {
                // The retry listener calls loadProblems again, so a user can retry any number of
                // times.
                showLoadFailView("获取数据失败，点击重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadProblems();
                    }
                });
            }

            public void handleResult(ProblemResult result) throws Exception {
                hideLoadingView();
                // A null result or null problems hides the loading view but leaves problem null,
                // so taps stay inert with no error shown.
                if (result != null && result.problems != null) {
                    // The dialog receives result.count, and showIfNeeded decides whether it
                    // appears.
                    dialog = new HowMuchDialog(HowMuchCreditActivity.this, result.count);
                    dialog.showIfNeeded();
                    // problem is assigned only after the dialog call, so taps start working from
                    // this point.
                    problem = result.problems;
                }
            }
        });
    }


}
