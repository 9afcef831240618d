/*
 * Shows a credit qualification form held in a DerectQuizFragment and sends its answers to a loan
 * recommendation endpoint. initViews wires the click listeners, sets the shared is_check
 * preference to true and adds the fragment with apply_from in its arguments. Tapping tvApply reads
 * is_check back. When it is true, submit collects the fragment's parameters, adds apply_from and
 * posts them, closing the page on success and staying open on failure.
 */
package com.bravirel.loans.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.common.cache.SharePManager;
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
import com.bravirel.loans.utils.ToastUtil;
import com.bravirel.srouter.annotation.SRouter;

import java.util.Map;

@SRouter
public class LoanNewQuicklyAskActivity extends BaseTabActivity implements View.OnClickListener{
    public LinearLayout llApply;
    private TextView tvApply, buttonLeft, buttonRight, tvCompleteInfo;
    private DerectQuizFragment quizFragment;
    private String applyFrom;
    /**
     * Replaced with a new buffer on every mapToString call, so nothing carries over between
     * submits.
     */
    private StringBuffer paramBuffer;
    /**
     * Holds the flattened form of the last submitted parameters, taken before apply_from is added.
     */
    private String requestParams;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_qask);
        applyFrom=getIntent().getStringExtra("apply_from");
        initViews();
    }


    protected void initViews() {
        setPageTitle("信用资质信息");
        llApply =  findViewById(R.id.llApply);
        tvApply = findViewById(R.id.tvApply);
        buttonRight = findViewById(R.id.button_right);
        buttonLeft = findViewById(R.id.button_left);
        buttonRight.setOnClickListener(this);
        buttonLeft.setOnClickListener(this);
        tvCompleteInfo = findViewById(R.id.tvCompleteInfo);
        tvCompleteInfo.setOnClickListener(this);
        tvApply.setOnClickListener(this);

        // Set to true every time the page is built, so a tap on tvApply submits unless the
        // preference is changed to false after this point.
        SharePManager.getInstance().putBoolean("is_check",true);
        addQuizFragment();
    }

    /**
     * Flattens the map into key:value| pairs in the map's iteration order, keeping the trailing
     * bar. For example, {a=1, b=2} gives "a:1|b:2|" (pair order follows the map), and a null map
     * gives "".
     */
    private String mapToString(Map<String, String> params) {
        String result="";
        if(params!=null){
            paramBuffer = new StringBuffer();
            for (String key : params.keySet()) {
                String value = params.get(key);
                paramBuffer.append(key + ":" + value +"|");
            }
            result = paramBuffer.toString();
        }
        return result;
    }
    private void submit() {
        if (quizFragment != null) {
            // A null result from the fragment skips the request entirely, with no dialog and no
            // message.
            Map<String, String> params = quizFragment.getSubmitParams();
            if (params != null) {
                // Taken before apply_from is put, so requestParams never includes it; the put then
                // changes the map the fragment returned.
                requestParams = mapToString(params);
                if(!TextUtils.isEmpty(applyFrom)){
                    params.put("apply_from", applyFrom);
                }
                HttpRequest request = new HttpRequest(HttpUrl.LOAN_RECOMMEND, params, true, false, false);
                showProgressDialog(R.string.please_wait);
                HttpUtilNew.execute(request, new HttpResponseHandler<RecommendResponse>() {

                    @Override
                    public void onSuccess(RecommendResponse object) throws Exception {
                        onRecommendReceived(object);
                    }

                    @Override
                    protected void onFailure(Rong360AppException e) {
                        // Failure logs the submitN event, closes the dialog and leaves the form
                        // open, so the user can tap apply again.
                        LoanLog.onEvent("loan_recommend_qualification", "loan_recommend_qualification_submitN");
                        dismissProgressDialog();
                    }

                    // Success only closes the dialog and finishes the page; the response body is
                    // not read.
                    public void onRecommendReceived(RecommendResponse rd) throws Exception {
                        dismissProgressDialog();
                        finish();
                    }
                });
            }
        }
    }

    private void addQuizFragment() {
        quizFragment = new DerectQuizFragment();
        Bundle bundle = new Bundle();
        bundle.putString("apply_from", applyFrom);
        quizFragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.llContent, quizFragment);
        // A plain commit is enough here because this runs from onCreate, before any state has been
        // saved.
        ft.commit();
        // The page event is logged once each time the fragment is added, which is once per
        // onCreate.
        LoanLog.onPage("loan_recommend_qualification");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only tvApply has its own handling here; clicks on the other registered views just reach
        // super.onClick.
        if (v == tvApply) {
            boolean ischeck=SharePManager.getInstance().getBoolean("is_check");
            if(ischeck)
                submit();
            else
                ToastUtil.show("请同意《示例平台服务条款》");

        }
        super.onClick(v);
    }
}
