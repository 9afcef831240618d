/*
 * Shows one loan product's details and the forum posts about it. It reads the product id, name and
 * source from the launching intent, and on every resume sends two independent HTTP requests, one
 * for the product detail and one for forum posts. The detail response fills the application-step
 * timeline, the text sections, the customer-service block and the question list, each only when
 * its data is present. The forum response shows or hides the recommended-posts widget. The apply
 * button sends a logged-in user to the ask-question screen; otherwise it opens login first and
 * continues to that screen from onActivityResult once login succeeds.
 */
package com.bravirel.loans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.LoginActivity;
import com.bravirel.app.common.domain.HotForumData;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.common.widgets.LoanRecommBbsLayout;
import com.bravirel.loans.R;
import com.bravirel.loans.adapter.ProductQuestionsAdapter;
import com.bravirel.loans.adapter.TimeLineAdapter;
import com.bravirel.loans.domain.productdes.ProductDetailInfo;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.srouter.annotation.SRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SRouter
public class LoanProductDetailActivity extends LoansBaseActivity implements View.OnClickListener {
    /**
     * Intent extras read in initData; getStringExtra yields null for a missing extra, and these
     * values go unchanged into request params and into the intent for the ask-question screen.
     */
    private String productId;
    private String productName;
    private String applyFrom;

    private RecyclerView recyclerView;
    /**
     * Container of the step timeline, kept hidden until a detail response has at least one step.
     */
    private View applyStepLayout;

    private TextView payWayText;
    private TextView prepaymentDescText;
    private TextView overdueDescText;
    private TextView noAskRemindText;
    private TextView kefuText;
    private TextView repaymentText;
    private TextView applyButton;
    private TextView workTimeText;
    private TextView overdueDescTitle;
    private TextView prepaymentDescTitleText;
    private TextView interestDescText;

    private LoanRecommBbsLayout recommBbs;
    private LinearLayout qaListLayout;
    private LinearLayout questionLayout;
    private TextView payWayTitleText;
    private ImageView peopleImage;
    /**
     * Set from the customer-service block's url in showProductDetail, and null when the response
     * has no such block.
     */
    private String kefuUrl;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_product_detail);
    }

    @Override
    protected void initData(Bundle savedInstanceState) throws Exception {
        productId = getIntent().getStringExtra("product_id");
        productName = getIntent().getStringExtra("product_name");
        applyFrom = getIntent().getStringExtra("apply_from");
        pageTitle = "产品详情";
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        applyStepLayout = findViewById(R.id.ll_apply_step);
        // Starts hidden so the step area only appears once loadProductDetail's response shows that
        // steps exist.
        applyStepLayout.setVisibility(View.GONE);
        repaymentText = (TextView) findViewById(R.id.tvRepayment);
        qaListLayout = (LinearLayout) findViewById(R.id.lvListQa);
        questionLayout = (LinearLayout) findViewById(R.id.ll_question);

        interestDescText = (TextView) findViewById(R.id.tv_lilv_des);
        payWayTitleText = (TextView) findViewById(R.id.tv_pay_way_title);
        payWayText = (TextView) findViewById(R.id.tv_pay_way);
        prepaymentDescTitleText = (TextView) findViewById(R.id.tv_prepayment_desc_title);
        prepaymentDescText = (TextView) findViewById(R.id.tv_prepayment_desc);
        overdueDescTitle = (TextView) findViewById(R.id.tv_overdue_desc_title);
        overdueDescText = (TextView) findViewById(R.id.tv_poverdue_desc);
        noAskRemindText = (TextView) findViewById(R.id.tv_no_ask_remind);

        applyButton = (TextView) findViewById(R.id.apply_btn);
        applyButton.setOnClickListener(this);
        // Horizontal orientation lays the application steps out left to right in one row.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        peopleImage = (ImageView) findViewById(R.id.iv_people);
        workTimeText = (TextView) findViewById(R.id.tv_work_time);
        kefuText = (TextView) findViewById(R.id.tv_kefu);
        kefuText.setOnClickListener(this);
        recommBbs = (LoanRecommBbsLayout) findViewById(R.id.bbs_recomm);


        // Logs the page-start event with the product id; HashMap accepts a null value, so a
        // missing extra is logged as null.
        HashMap<String, String> map=new HashMap<>();
        map.put("productID",productId);
        RLog.d("taojinyun_second_prodetail","page_start",map);

    }

    @Override
    public void onResume() {
        // Runs on every resume, including the return from login or the ask screen, so each visit
        // refetches both sections and shows the progress dialog again.
        loadProductDetail();
        loadForumPosts();
        super.onResume();
    }

    @Override
    protected void afterInitViews() {
        setTitleBarVisible(true);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        if (v == backView)
            finish();
        // The help screen is resolved by class name within this app's package at run time, not
        // through a compile-time class reference.
        if (v == kefuText) {
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), "com.bravirel.app.account.WeiXinHelpActivity");
            startActivity(intent);
        }
        if (v == applyButton) {
            // Request code 1000 ties the login result back to onActivityResult, which then opens
            // the ask screen with the same extras as the logged-in branch.
            if (!AccountManager.getInstance().isLogined()) {
                LoginActivity.invoke(this, 1000);
            } else {
                Intent intent = new Intent(this, LoanProductAskQuestionActivity.class);
                intent.putExtra("type", "mobile");
                intent.putExtra("product_name", productName);
                intent.putExtra("product_id", productId);
                startActivity(intent);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login started by the apply button continues to the ask screen; a
        // cancelled login leaves the user on this page.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, LoanProductAskQuestionActivity.class);
            intent.putExtra("type", "mobile");
            intent.putExtra("product_name", productName);
            intent.putExtra("product_id", productId);
            startActivity(intent);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadProductDetail() {
        // The dialog is dismissed in handleDetail when the response is non-null, or in
        // showErrorToast when the request fails.
        showProgressDialog(R.string.please_wait);
        Map<String, String> params = new HashMap<>();
        params.put("product_id", productId);
        params.put("apply_from", applyFrom);
        HttpRequest request = new HttpRequest(HttpUrl.PRODUCT_DETAIL, params, true, false, false);
        HttpUtilNew.execute(request, new HttpResponseHandler<ProductDetailInfo>() {
            @Override
            public void onSuccess(ProductDetailInfo response) throws Exception {
                handleDetail(response);
            }

            @Override
            protected void onFailure(Rong360AppException ex) {
                // A tap on the failure view repeats the whole detail request; the toast then shows
                // the server's message and dismisses the progress dialog.
                LoanProductDetailActivity.this.showLoadFailView("点击重新加载", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadProductDetail();
                    }
                });
                showErrorToast(ex.getServerMsg());
            }

            public void handleDetail(ProductDetailInfo productDetailInfo) throws Exception {
                if (productDetailInfo != null) {
                    LoanProductDetailActivity.this.dismissProgressDialog();
                    LoanProductDetailActivity.this.hideLoadingView();
                    showProductDetail(productDetailInfo);
                }
            }
        });
    }

    private void showErrorToast(String msg) {
        dismissProgressDialog();
        UIUtil.INSTANCE.showToast(msg);
    }

    /**
     * Each text section is only switched to visible when its text is non-empty and is never hidden
     * again here, so its starting visibility comes from the layout. The step area is the one
     * section shown or hidden on every call.
     */
    private void showProductDetail(ProductDetailInfo product) {
        if (product.module_process_list != null && product.module_process_list.size() > 0) {
            applyStepLayout.setVisibility(View.VISIBLE);
            // For example, a list of three steps makes the area visible and builds an adapter with
            // a count of 3.
            showProcessSteps(product.module_process_list);
        } else {
            applyStepLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(product.payment_desc)) {
            payWayText.setText(product.payment_desc);
            payWayText.setVisibility(View.VISIBLE);
            payWayTitleText.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(product.prepayment_desc)) {
            prepaymentDescText.setText(product.prepayment_desc);
            prepaymentDescText.setVisibility(View.VISIBLE);
            prepaymentDescTitleText.setVisibility(View.VISIBLE);

        }
        if (!TextUtils.isEmpty(product.overdue_desc)) {
            overdueDescText.setText(product.overdue_desc);
            overdueDescText.setVisibility(View.VISIBLE);
            overdueDescTitle.setVisibility(View.VISIBLE);

        }
        if (!TextUtils.isEmpty(product.fee)) {
            interestDescText.setText(product.fee);
            interestDescText.setVisibility(View.VISIBLE);
        }
        // The block's title goes to the service link text, its desc to the working-time text, and
        // its url is loaded as the image of the people icon.
        if (product.kefu != null) {
            kefuText.setText(product.kefu.title);
            workTimeText.setText(product.kefu.desc);
            if (!TextUtils.isEmpty(product.kefu.url)) {
                loadImage(peopleImage, product.kefu.url);
            }
        }
        kefuUrl = product.kefu != null ? product.kefu.url : null;
        showQuestions(product.askQuestion);

    }

    /**
     * A null list and an empty list both show the no-questions reminder.
     */
    private void showQuestions(ArrayList<ProductDetailInfo.Question> questions) {
        if (questions == null) {
            noAskRemindText.setVisibility(View.VISIBLE);
        } else if (questions.isEmpty()) {
            noAskRemindText.setVisibility(View.VISIBLE);
        } else {

            // Old question rows are cleared first because every resume calls this again, and
            // adding without clearing would repeat the rows.
            qaListLayout.removeAllViews();
            noAskRemindText.setVisibility(View.GONE);
            if (questions.size() <= 0) {
                questionLayout.setVisibility(View.GONE);
            }
            ProductQuestionsAdapter.addQuestionViews(this, questions, qaListLayout, productId);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Searches forum posts by product name; a failed request, a null response or an empty post
     * list all hide the widget.
     */
    private void loadForumPosts() {
        HashMap<String, String> params = new HashMap<>();
        params.put("title", productName);
        HttpRequest request = new HttpRequest("https://bigapp.loans.example/bbs/api/mobile/index.php?module=loan&oem=1",
                params, true, false, false);
        HttpUtilNew.execute(request, new HttpResponseHandler<HotForumData>() {
            @Override
            public void onSuccess(HotForumData response) throws Exception {
                handleForum(response);
            }

            @Override
            protected void onFailure(Rong360AppException ex) {
                recommBbs.setVisibility(View.GONE);
            }

            public void handleForum(HotForumData hot) throws Exception {
                if (hot != null && hot.bbslist != null && hot.bbslist.size() > 0) {
                    recommBbs.setVisibility(View.VISIBLE);
                    recommBbs.setData(hot, "taojin_des");
                } else {
                    recommBbs.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showProcessSteps(ArrayList<ProductDetailInfo.Step> steps) {
        TimeLineAdapter adapter = new TimeLineAdapter(this, steps.size(), steps);
        recyclerView.setAdapter(adapter);
        // Index 0, the first step, is set as the current step each time the timeline is rebuilt.
        adapter.setCurrentStep(0);
    }
}
