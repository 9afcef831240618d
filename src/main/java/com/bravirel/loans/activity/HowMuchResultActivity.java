/*
 * Runs a two-stage screen inside llContent: a question fragment while pageState is 1 and a
 * recommended-products fragment while it is 2. The user must be logged in first: checkLogin starts
 * LoginActivity with request code 667, and onActivityResult either marks the user logged in or
 * finishes. Each onResume rebuilds the fragment for the current stage. In stage 1 it also fetches
 * page data into the static LoanConstants.muchPageData, and updateView renders the calculator
 * values and the evaluate button from it. A source type of "AppSourceType" redirects at once to
 * HowMuchResultBActivity.
 */
package com.bravirel.loans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.android.view.drawable.WaveDrawable;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.LoginActivity;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.loans.R;
import com.bravirel.loans.activity.base.BaseTabActivity;
import com.bravirel.loans.domain.muchloans.MuchPageData;
import com.bravirel.loans.fragment.HowMuchQaskFragment;
import com.bravirel.loans.fragment.RecommPrductsFragment;
import com.bravirel.loans.loanconfig.LoanConstants;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.loans.utils.LoanLog;
import com.bravirel.srouter.annotation.SRouter;

import java.util.HashMap;

/**
 * 身价计算器
 *
 */
@SRouter
public class HowMuchResultActivity extends BaseTabActivity {

    public TextView applyButton;
    public TextView resultText;
    public TextView unitText;
    public TextView descText;
    private LinearLayout applyGrayLayout;
    private HowMuchQaskFragment qaskFragment;
    private RecommPrductsFragment recommendFragment;
    public WaveDrawable waveDrawable;
    /**
     * Copied from qaskFragment.hasVerifiedItem on each updateView that has a question fragment.
     */
    public boolean canEvaluate;
    private ScrollView scrollView;
    /**
     * Used only by scrollToTop for its delayed second scroll.
     */
    private Handler scrollHandler = new Handler();
    /**
     * The apply click sets it to 2; back in stage 2 sets it to 1.
     */
    int pageState = 1;//1 表示显示问答界面，2表示显示推荐产品界面
    /**
     * The message code that messageHandler answers with updateView.
     */
    private int refreshWhat = 1;

    /**
     * While false, onResume builds no fragments and loads nothing.
     */
    private boolean loggedIn = false;
    /**
     * Forwarded to each new question fragment as its "source" argument when non-empty.
     */
    private String source;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView, or the framework throws, so
        // it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_how_much_result);
        String sourceType = getIntent().getStringExtra("sourceType");
        String crawler_apply_from = getIntent().getStringExtra("crawler_apply_from");
        // finish() does not end onCreate, so the setup below is skipped by returning here.
        if ("AppSourceType".equals(sourceType)) {
            Intent intent = new Intent(this, HowMuchResultBActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // The apply-from value falls back to "calculator" when the extra is missing or empty.
        if (TextUtils.isEmpty(crawler_apply_from)) {
            SharePManager.getInstance().setApplyFrom("calculator");
        } else {
            SharePManager.getInstance().setApplyFrom(crawler_apply_from);
        }
        source = getIntent().getStringExtra("source");
        setPageTitle("身价计算器");
        canEvaluate = false;
        RLog.d("loan_tools_priceNew", "page_start");
        // When not logged in, this only starts the login screen; the onResume that follows sees
        // loggedIn false and skips building fragments.
        checkLogin();
        initViews();
    }

    protected void initViews() {
        ImageView imageView = (ImageView) findViewById(R.id.wave);
        waveDrawable = new WaveDrawable(1, getResources().getColor(R.color.load_main_bule), 80, 20, 20, true);
        imageView.setImageDrawable(waveDrawable);
        // The wave starts at progress 10 until updateView applies the server's percent.
        waveDrawable.setProgress(10, false);
        applyButton = (TextView) findViewById(R.id.tvApply);
        applyGrayLayout = (LinearLayout) findViewById(R.id.llApplyGray);
        resultText = (TextView) findViewById(R.id.tvResult);
        unitText = (TextView) findViewById(R.id.tv_unit);
        descText = (TextView) findViewById(R.id.desc);
        // The real button stays hidden and the gray layout shown until updateView finds at least
        // two verified items.
        applyButton.setVisibility(View.GONE);
        applyGrayLayout.setVisibility(View.VISIBLE);
        applyButton.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.svMain);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RLog.d("loan_tools_priceNew", "loan_tools_priceNew_submitY");
                // The null check means repeated taps add only one recommend fragment.
                if (recommendFragment == null) {
                    pageState = 2;
                    removeQaskFragment();
                    addRecommendFragment();
                    applyButton.setVisibility(View.GONE);
                }
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        onPageScroll();
                        break;
                    default:
                        break;
                }
                // Returning false leaves scrolling to the ScrollView; every ACTION_MOVE event also
                // triggers onPageScroll.
                return false;
            }
        });

    }


    public void checkLogin() {
        if (AccountManager.getInstance().isLogined()) {
            loggedIn = true;
        } else {
            // The request code 667 must match the check in onActivityResult.
            LoginActivity.invoke(this, 667);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 667 && resultCode == RESULT_OK) {
            loggedIn = true;
        }
        // Any login result other than RESULT_OK, including cancel, closes this screen.
        if (requestCode == 667 && resultCode != RESULT_OK) {
            loggedIn = false;
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both fragments are removed and the current stage's fragment added again on every resume.
        // In stage 1 the page data is also re-fetched, for example after returning from login.
        if (loggedIn) {
            if (pageState == 1) {
                removeQaskFragment();
                removeRecommendFragment();
                addQaskFragment();
                loadPageData();
            }
            if (pageState == 2) {
                removeRecommendFragment();
                removeQaskFragment();
                addRecommendFragment();
            }
        }


    }

    /**
     * Shows the loading view first; handlePageData or the failure view replaces it.
     */
    private void loadPageData() {
        showLoadingView("");
        HashMap<String, String> params = new HashMap<String, String>();
        HttpRequest request = new HttpRequest(HttpUrl.HOW_MUCH_PAGE_DATA, params, true, false, false);
        HttpUtilNew.execute(request, new HttpResponseHandler<MuchPageData>() {
            @Override
            public void onSuccess(MuchPageData result) throws Exception {
                handlePageData(result);
            }

            @Override
            protected void onFailure(Rong360AppException appExp) {
                showLoadFailView("获取数据失败，点击重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadPageData();
                    }
                });
            }

            public void handlePageData(MuchPageData result) throws Exception {
                hideLoadingView();
                // All three of result, important_list and required_list must be non-null;
                // otherwise the static data and the view keep their previous state.
                if (result != null && result.important_list != null && result.required_list != null) {
                    // Stored statically so updateView, including runs triggered through
                    // messageHandler, reads the latest data.
                    LoanConstants.muchPageData = result;
                    updateView();
                }
            }
        });
    }


    /**
     * Returns early until page data exists. The evaluate button appears only when the question
     * fragment reports a verified item and verifiedCount is at least 2. Example: verifiedCount 1
     * keeps the gray layout; 3 shows the button with its label set.
     */
    private void updateView() {
        if (LoanConstants.muchPageData == null) {
            return;
        }
        if (qaskFragment != null) {
            qaskFragment.renderItems(false);
            canEvaluate = qaskFragment.hasVerifiedItem;
            if (canEvaluate) {
                if (qaskFragment.verifiedCount < 2) {
                    applyButton.setVisibility(View.GONE);
                    applyGrayLayout.setVisibility(View.VISIBLE);
                } else {
                    applyButton.setVisibility(View.VISIBLE);
                    applyButton.setText("评估");
                    applyGrayLayout.setVisibility(View.GONE);
                }
            } else {
                applyButton.setVisibility(View.GONE);
                applyGrayLayout.setVisibility(View.VISIBLE);
            }
        }
        MuchPageData.Calculator calculator = LoanConstants.muchPageData.calculator;

        // Each calculator field is applied only when non-empty, so an empty value leaves the
        // previous text on screen.
        if (calculator != null && !TextUtils.isEmpty(calculator.limit)) {
            resultText.setText(calculator.limit);
        }

        if (calculator != null && !TextUtils.isEmpty(calculator.limit_unit)) {
            unitText.setText(calculator.limit_unit);
        }

        if (calculator != null && !TextUtils.isEmpty(calculator.desc)) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(calculator.desc);
        }
        if (calculator != null && !TextUtils.isEmpty(calculator.percent)) {
            // Example: percent "65" sets the wave to 65; a non-numeric value throws
            // NumberFormatException from parseInt.
            int percent = Integer.parseInt(calculator.percent);
            waveDrawable.setProgress(percent, false);
        }

    }


    @Override
    public void onBackPressed() {
        if (pageState == 1) {
            super.onBackPressed();
            RLog.d("loan_tools_priceNew", "loan_tools_price_back");
        } else {
            // In stage 2, back returns to the question stage with fresh data instead of leaving;
            // pageState is reset so the next back exits.
            if (pageState == 2) {
                RLog.d("loan_tools_priceNew_result", "loan_tools_priceNew_result_back");
                removeRecommendFragment();
                addQaskFragment();
                loadPageData();
                pageState = 1;
            }
        }

    }

    private void addQaskFragment() {
        // A new instance is created on every call, so no answer state from a previous fragment
        // object carries over.
        qaskFragment = new HowMuchQaskFragment();
        if (!TextUtils.isEmpty(source)) {
            Bundle bundle = new Bundle();
            bundle.putString("source", source);
            qaskFragment.setArguments(bundle);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.llContent, qaskFragment);
        // commitAllowingStateLoss lets this run from onResume or back handling even after state
        // has been saved, where commit() would throw.
        transaction.commitAllowingStateLoss();

        LoanLog.onEvent("loan_tools_price_qualification");
    }

    private void removeQaskFragment() {
        if (qaskFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(qaskFragment);
            transaction.commitAllowingStateLoss();
            // Clearing the reference keeps repeated removes harmless and lets later null checks
            // see that no question fragment is attached.
            qaskFragment = null;
        }

    }


    private void addRecommendFragment() {
        applyButton.setVisibility(View.GONE);
        // The apply click handler checks this field to avoid adding a second recommend fragment.
        recommendFragment = new RecommPrductsFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.llContent, recommendFragment);
        transaction.commitAllowingStateLoss();
        RLog.d("loan_tools_priceNew_result", "page_start");
    }

    private void removeRecommendFragment() {
        if (recommendFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(recommendFragment);
            transaction.commitAllowingStateLoss();
            recommendFragment = null;
        }

    }

    /**
     * Scrolls to the top now and again 200 ms later through scrollHandler.
     */
    public void scrollToTop() {
        scrollView.smoothScrollTo(0, 0);
        scrollHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        }, 200);
    }


    /**
     * Only messages whose what equals refreshWhat (1) run updateView; others are ignored. The
     * handler binds to the looper of the thread that builds the activity.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == refreshWhat) {
                updateView();
            }
        }
    };
}
