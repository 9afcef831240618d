/*
 * Shows the outcome of a loan application, then either a recommended-products fragment or a
 * fallback panel for when there are no recommendations, both built from the recommendation
 * response cached in CacheRecommProduct. readIntentData reads the launch extras written by start,
 * along with that cached response. initViews then picks the header layout and calls
 * refreshResultView, which renders success or failure from applyStatusCode and logs a page_start
 * event. The apply button sends the selected products through submitApply, and the reply replaces
 * recommendResponse and reruns refreshResultView, so the page can go through several rounds.
 * applyStatusCode, applySuccess, recommendResponse and recommendFragment are shared state read
 * across most methods, and onDestroy clears both the field and the static cache.
 */
package com.bravirel.loans.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.base.NormalDialogType;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.log.D;
import com.bravirel.loans.R;
import com.bravirel.app.common.dialog.NormalDialog;
import com.bravirel.loans.domain.CacheRecommProduct;
import com.bravirel.loans.domain.DerectLisener;
import com.bravirel.loans.domain.ResponseData;
import com.bravirel.loans.domain.apply.ApplyLimitCard;
import com.bravirel.loans.domain.recommend.RecProduct;
import com.bravirel.loans.domain.recommend.RecommendProducts;
import com.bravirel.loans.domain.recommend.RecommendResponse;
import com.bravirel.loans.enums.ApplyState;
import com.bravirel.loans.enums.DerectProgressEnums;
import com.bravirel.loans.fragment.RecommendProductFragment;
import com.bravirel.loans.loanconfig.LoanConstants;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.loans.utils.IntentUtils;
import com.bravirel.loans.utils.LoanLog;
import com.bravirel.loans.utils.ToastUtil;
import com.bravirel.loans.viewmodel.DerectLcHeadView;
import com.bravirel.srouter.annotation.SRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * The callback methods at the bottom let the recommendation fragment hide or show the apply
 * button, relabel it, report the limit card and trigger a submit.
 */
@SRouter
public class LoanDerectTrainApplyResultActivity extends LoansBaseFragementActivity implements DerectLisener, RecommendProductFragment.RecommentProductCallBack {
    /**
     * Set from the launch extra, then overwritten in submitApply by the fragment's
     * isPaipaiSelected; showApplySuccess uses it to choose how goto_url is opened.
     */
    private boolean paipaiDai;
    /**
     * Compared with ApplyState.APPLYSUCCESS.serverCode to decide success; after a submit,
     * onMsgSuccess replaces it with the server message.
     */
    private String applyStatusCode;
    private String bankerId;
    private String productId;
    private String loanLimit;
    private String loanTerm;
    /**
     * When true, the no-recommendation button leads to the house loan calculator instead of the
     * credit page.
     */
    private boolean fromFangdai;
    /**
     * Chooses between the DerectLcHeadView header and the plain top result view, and gates every
     * header update.
     */
    private boolean isLimitHead;
    /**
     * start never writes head_view_style, so this stays null when the page is opened through
     * start.
     */
    private String headViewStyle;
    private String limitValue;
    /**
     * Compared with zhiTongCheEntrance and productDesEntrance to choose which result counts are
     * logged.
     */
    private String entrance;
    /**
     * Null until refreshResultView picks it; used as the tag of every RLog event on this page.
     */
    private String pageName;
    /**
     * The empty default is replaced by the apply_from extra, which getStringExtra returns as null
     * when absent; onProductSelected only replaces it with non-empty values.
     */
    private String applyFrom = "";
    private boolean applySuccess = false;




    /**
     * Packs every argument into extras whose keys must match those read in readIntentData; a
     * mismatch leaves the field at its default.
     */
    public static void start(Context context, String applyPMsg, boolean isPaipaiDai,
                             boolean isFangdai, String apply_from, String entrance,
                             String productId, String bankerId, String loanLimit,
                             String loanTerm, boolean isLimitHead, String limitValue) {

        Intent intent = new Intent(context, LoanDerectTrainApplyResultActivity.class);
        intent.putExtra("applyPMsg", applyPMsg);
        intent.putExtra("isPaipaiDai", isPaipaiDai);
        intent.putExtra("apply_from", apply_from);
        intent.putExtra("entrance", entrance);
        intent.putExtra("is_limit_head", isLimitHead);
        intent.putExtra("limit_value", limitValue);
        intent.putExtra("product_id", productId);
        intent.putExtra("banker_id", bankerId);
        intent.putExtra("from_fangdai", isFangdai);
        intent.putExtra("loan_limit", loanLimit);
        intent.putExtra("loan_term", loanTerm);
        context.startActivity(intent);
    }
    /**
     * Public and non-final; refreshResultView matches entrance against these to add per-product
     * result counts to the page_start log.
     */
    public static String zhiTongCheEntrance = "zhi_tong_che";//"直通车"
    public static String productDesEntrance = "product_des";//	"产品详情"



    public TextView applyButton;

    private TextView resultText;
    private TextView descText;
    private DerectLcHeadView headView;
    private View noRecommResultLayout;
    private TextView applyNoRecommButton;
    /**
     * Null until showRecommendFragment first runs; removeRecommendFragment resets it so the next
     * show builds a fresh fragment.
     */
    private RecommendProductFragment recommendFragment;
    /**
     * Starts as the statically cached response and is replaced by each submit reply.
     */
    private RecommendResponse recommendResponse;
    private LinearLayout topResultView;

    /**
     * The first call creates the fragment from the response argument; later calls reuse the hidden
     * or shown fragment and pass the field recommendResponse instead, which every caller passes
     * anyway.
     */
    private void showRecommendFragment(RecommendResponse response) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        boolean isApplySucc;
        if (recommendFragment == null) {// 第一次
            isApplySucc = applySuccess;
            recommendFragment = new RecommendProductFragment(loanLimit, loanTerm, response, false, isApplySucc, "loan_recommend_result_more");
            recommendFragment.setCallBack(this);

            // The bundle tells the fragment the header mode and that it sits on an apply-result
            // page.
            Bundle args = new Bundle();
            args.putBoolean("is_limit_value", isLimitHead);
            args.putBoolean("is_apply_result", true);
            recommendFragment.setArguments(args);
            ft.add(R.id.llContent, recommendFragment);
        } else {
            ft.show(recommendFragment);
            isApplySucc = applySuccess;
            recommendFragment.showRecommend(recommendResponse, isApplySucc);
        }
        // commitAllowingStateLoss lets this run from a network callback even after the activity
        // state was saved, where a plain commit would throw.
        ft.commitAllowingStateLoss();
    }

    /**
     * Commits even when there is nothing to remove; clearing the field forces
     * showRecommendFragment to rebuild rather than show a detached fragment.
     */
    private void removeRecommendFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (recommendFragment != null) {
            ft.remove(recommendFragment);
            recommendFragment = null;
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_derect_train_apply_result);
    }

    @Override
    protected void readIntentData(Bundle savededData) throws Exception {
        applyStatusCode = getIntent().getStringExtra("applyPMsg");
        applyFrom = getIntent().getStringExtra("apply_from");
        paipaiDai = getIntent().getBooleanExtra("isPaipaiDai", false);
        fromFangdai = getIntent().getBooleanExtra("from_fangdai", false);
        entrance = getIntent().getStringExtra("entrance");
        isLimitHead = getIntent().getBooleanExtra("is_limit_head", false);
        limitValue = getIntent().getStringExtra("limit_value");
        headViewStyle = getIntent().getStringExtra("head_view_style");
        // These four go through getStringParam rather than getIntent directly, unlike the extras
        // above.
        productId = getStringParam("product_id");
        bankerId = getStringParam("banker_id");
        loanLimit = getStringParam("loan_limit");
        loanTerm = getStringParam("loan_term");
        // Snapshot of the static cache; onDestroy clears the cache so a later launch cannot reuse
        // this response.
        recommendResponse = CacheRecommProduct.recommendResponse;
    }

    @Override
    protected void initViews() {
        // Default title; the limit-header branch below and showNoRecommendResult may replace it.
        setPageTitle("继续申请");
        applyButton = (TextView) findViewById(R.id.tvApply);
        applyButton.setOnClickListener(this);
        resultText = (TextView) findViewById(R.id.result_tv);
        descText = (TextView) findViewById(R.id.desc_tv);

        noRecommResultLayout = findViewById(R.id.no_recomm_result_ll);
        applyNoRecommButton = (TextView) findViewById(R.id.tv_apply_no_recomm);
        applyNoRecommButton.setOnClickListener(this);

        headView = (DerectLcHeadView) findViewById(R.id.derect_lc_headview);
        topResultView = (LinearLayout) findViewById(R.id.top_result_view);

        // Limit mode hides the top result view and shows a three-step progress with the first two
        // done and the third in progress.
        if (isLimitHead) {
            headView.setVisibility(View.VISIBLE);
            topResultView.setVisibility(View.GONE);
            headView.setLimitValue(limitValue);
            setPageTitle("拿钱");
            headView.setProgress(DerectProgressEnums.OK, DerectProgressEnums.OK,
                    DerectProgressEnums.DOING);
        } else {
            topResultView.setVisibility(View.VISIBLE);
            headView.setVisibility(View.GONE);
        }

        // Must run after all the view lookups, since refreshResultView and the show methods write
        // to these views.
        refreshResultView();
    }

    /**
     * Called once from initViews and again after each submit reply, so it must be safe to run
     * repeatedly: text, success state, recommendation area and page_start log are all redone from
     * the current response.
     */
    private void refreshResultView() {
        if (recommendResponse != null) {
            // In limit mode with an empty desc this falls to the else branch, which writes into
            // the hidden top views.
            if (isLimitHead && !TextUtils.isEmpty(recommendResponse.desc)) {
                headView.setRemindText(Html.fromHtml(recommendResponse.desc));
            } else {
                resultText.setText(recommendResponse.desc_title);
                if (!TextUtils.isEmpty(recommendResponse.desc)) {
                    descText.setText(Html.fromHtml(recommendResponse.desc));
                }
            }
        }
        // applyStatusCode is dereferenced here, so the applyPMsg extra must be present.
        if (applyStatusCode.equals(ApplyState.APPLYSUCCESS.serverCode)) {
            // applySuccess is set before the show methods run because showNoRecommendResult reads
            // it.
            applySuccess = true;
            showApplySuccess(paipaiDai);
        } else {
            applySuccess = false;
            showApplyFail();
        }

        // pageName is fixed here, before any logging, and reused as the tag for later clicks and
        // back presses.
        if (hasRecommendProducts()) {
            pageName = "loan_recommend_result_more";
        } else {
            pageName = "loan_recommend_result_nomore";
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("resulttype", applySuccess ? "suc" : "fail");
        params.put("entrance", entrance);

        // hasRecommendProducts can be true through the doudi list while getList is null, hence the
        // null check inside amount.
        if (hasRecommendProducts()) {
            params.put("product", getRecommendType());
            params.put("amount", (recommendResponse.getRecommend().getList() == null ? 0 : recommendResponse.getRecommend().getList().size()) + "");
            params.put("more_q", hasQuestionTemplate() ? "1" : "0");
        }
        // With entrance product_des the counts are simply 1 and 0 from applySuccess; with
        // zhi_tong_che they come from apply_products, e.g. statuses "1","0","1" log
        // resultsucessamount "2" and resultfailamount "1".
        if (productDesEntrance.equals(entrance)) {//产品详情
            if (paipaiDai) {
                params.put("resultproduct", "p2p");
            } else {
                params.put("resultproduct", "leads");
            }
            params.put("resultsucessamount", applySuccess ? "1" : "0");
            params.put("resultfailamount", applySuccess ? "0" : "1");
            params.put("productid", productId);
        } else if (zhiTongCheEntrance.equals(entrance)) {//直通车
            params.put("resultproduct", getApplyProductType());
            params.put("resultsucessamount", countApplyProducts(true));
            params.put("resultfailamount", countApplyProducts(false));
        }
        // This still runs after showApplySuccess has opened goto_url and called finish, so a
        // redirected success is logged too.
        RLog.d(pageName, "page_start", params);
    }

    /**
     * The checks run in priority order: isTaojinDoudi "1" gives taojinyun; otherwise the first
     * product in list order with a taojinyun_url gives taojinyun_intro, or one with the P2P id
     * gives p2p; otherwise leads. For example, a list of a plain product then a P2P product gives
     * "p2p", and an empty or missing list gives "".
     */
    private String getRecommendType() {
        if (recommendResponse == null || recommendResponse.getRecommend() == null || recommendResponse.getRecommend().getList() == null
                || recommendResponse.getRecommend().getList().size() == 0) {
            return "";
        }
        if ("1".equals(recommendResponse.getRecommend().isTaojinDoudi)) {
            return "taojinyun";
        }
        for (int i = 0; i < recommendResponse.getRecommend().getList().size(); i++) {
            RecProduct product = recommendResponse.getRecommend().getList().get(i);
            if (product != null && !TextUtils.isEmpty(product.taojinyun_url)) {
                return "taojinyun_intro";
            }else if(product != null && LoanConstants.P2P_PRODUCT_ID.equals(product.getStr_id())){
                return  "p2p";
            }
        }
        return  "leads";

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
    }

    /**
     * 申请成功
     */
    private void showApplySuccess(Boolean paypai) {
        // Only the success path makes the apply button visible; showNoRecommendResult hides it
        // again.
        applyButton.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.loan_duihao_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        resultText.setCompoundDrawables(drawable, null, null, null);


        // With no goto_url the page stays and shows either the recommendations or the fallback
        // panel; with a goto_url it hands off and closes.
        if (recommendResponse == null || TextUtils.isEmpty(recommendResponse.goto_url)) {
            if (hasRecommendProducts()) {
                if (isLimitHead) {
                    applyButton.setText("提升额度，继续拿钱");
                    // This overrides the desc that refreshResultView just put in the header.
                    headView.setRemindText("您已申请成功，为您推荐更多产品");
                }
                showRecommendFragment(recommendResponse);
                LoanLog.onEvent("loan_recommend_resultmore");
            } else {
                showNoRecommendResult();
            }
        } else {
            // paypai picks a web page for the URL; otherwise the apply-success screen is opened
            // with it.
            if (paypai) {
                IntentUtils.openWebPage(this, recommendResponse.goto_url);
            } else {
                IntentUtils.openApplySuccess(LoanDerectTrainApplyResultActivity.this, recommendResponse.goto_url);
            }
            finish();
        }
    }

    /**
     * Mirrors showApplySuccess but never opens goto_url and leaves the apply button's visibility
     * as it was.
     */
    private void showApplyFail() {
        Drawable drawable = getResources().getDrawable(R.drawable.loan_tan_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        resultText.setCompoundDrawables(drawable, null, null, null);

        if (hasRecommendProducts()) {
            showRecommendFragment(recommendResponse);
            LoanLog.onEvent("loan_recommend_resultmore");
            if (isLimitHead) {
                headView.setRemindText("对不起，您的贷款申请失败，以下产品更适合您~");
            }
        } else {
            showNoRecommendResult();
        }
    }

    /**
     * Removes any recommendation fragment first, shows the panel, then picks one of four variants
     * from fromFangdai, applySuccess and show_disney_type; every variant ends by hiding the apply
     * button.
     */
    private void showNoRecommendResult() {
        removeRecommendFragment();
        noRecommResultLayout.setVisibility(View.VISIBLE);
        TextView noRecommResultDesc = (TextView) findViewById(R.id.no_recomm_result_des);
        // In the house-loan variants the server desc, when present, moves into the panel and
        // descText is hidden so it is not shown twice.
        if (fromFangdai && applySuccess) {
            if (recommendResponse != null && !TextUtils.isEmpty(recommendResponse.desc)) {
                noRecommResultDesc.setText(Html.fromHtml(recommendResponse.desc));
                descText.setVisibility(View.GONE);
            }
            applyNoRecommButton.setText("继续申请，提高成功率");
        } else if (fromFangdai && !applySuccess) {
            if (recommendResponse != null && !TextUtils.isEmpty(recommendResponse.desc)) {
                noRecommResultDesc.setText(Html.fromHtml(recommendResponse.desc));
                descText.setVisibility(View.GONE);
            }
            applyNoRecommButton.setText("重新下单试试");
        } else if (!applySuccess && recommendResponse != null && "1".equals(recommendResponse.show_disney_type)) {
            if (isLimitHead) {
                setPageTitle("选择产品");
            }
            noRecommResultLayout.setVisibility(View.GONE);
            showRecommendFragment(recommendResponse);
        } else {
            if (isLimitHead) {
                setPageTitle("选择产品");
            }
            noRecommResultDesc.setText("提高个人信用，提升贷款成功率");
            applyNoRecommButton.setText("查看个人信用");
        }
        applyButton.setVisibility(View.GONE);
    }

    /**
     * When doudi_type is "1" the answer depends only on the first doudi entry, because the loop
     * returns on its first pass: for example, entries [null, non-empty] give false. An empty doudi
     * list gives false without looking at getList. Only when doudi_type is not "1" does the plain
     * list decide.
     */
    private boolean hasRecommendProducts() {
        if (recommendResponse != null && recommendResponse.getRecommend() != null) {
            if ("1".equals(recommendResponse.getRecommend().doudi_type)) {
                if (recommendResponse.getRecommend().getDoudiList() == null || recommendResponse.getRecommend().getDoudiList().size() == 0) {
                    return false;
                }
                for (int i = 0; i < recommendResponse.getRecommend().getDoudiList().size(); i++) {
                    if (recommendResponse.getRecommend().getDoudiList().get(i) != null && recommendResponse.getRecommend().getDoudiList().get(i).list != null && recommendResponse.getRecommend().getDoudiList().get(i).list.size() > 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }

            return recommendResponse != null && recommendResponse.getRecommend() != null && recommendResponse.getRecommend().getList() != null
                    && recommendResponse.getRecommend().getList().size() > 0 ? true : false;
        }
        return false;
    }

    /**
     * The three checks are independent; only the house-loan branch and the intercepted back press
     * return early, and everything else falls through to super.onClick.
     */
    @Override
    public void onClick(View v) {
        if (v == applyButton) {
            // Counts are logged only for a non-doudi list with a fragment present; otherwise the
            // submit event is logged with an empty map.
            Map<String, String> params = new HashMap<String, String>(2);
            if (recommendFragment != null && recommendResponse != null && recommendResponse.getRecommend() != null && !recommendResponse.getRecommend().getIsDoudi() && recommendResponse.getRecommend().getList() != null) {
                params.put("productNum_recommend", recommendResponse.getRecommend().getList().size() + "");
                if (recommendFragment.hasSelectedProducts()) {
                    params.put("productNum_select", recommendFragment.getSelectedProducts().size() + "");
                } else {
                    params.put("productNum_select", "0");
                }
            }
            RLog.d(pageName, "loan_recommend_result_more_submit", params);

            // List type "B" with nothing selected asks for confirmation before submitting; any
            // selection submits at once; with no fragment, or nothing selected in another list
            // type, a toast asks the user to choose.
            if (recommendFragment != null && !recommendFragment.hasSelectedProducts() && "B".equalsIgnoreCase(recommendFragment.productListType)) {
                if (recommendFragment != null) {
                    recommendFragment.showConfirmDialog(new RecommendProductFragment.ClickListener() {

                        @Override
                        public void onConfirm() {
                            submitApply();
                        }
                    });
                }
            } else if (recommendFragment != null && recommendFragment.hasSelectedProducts()) {
                submitApply();
            } else {
                ToastUtil.show("请选择产品");
            }
        }
        if (v == applyNoRecommButton) {
            if (fromFangdai) {
                // 切换到房贷计算器
                Intent send = new Intent("fang_dai_finish_action");
                sendBroadcast(send);
                Intent i = new Intent();
                i.setClassName(this, "com.bravirel.app.calculates.activity.HouseLoanInterestActivity");
                startActivity(i);
                return;
            } else {
                // The credit page is started by class name, and this page finishes before the
                // event is logged with the current pageName.
                Intent intent1 = new Intent();
                intent1.setClassName(
                        getPackageName(),
                        "com.bravirel.app.credit_fund_insure.xsgaccount.activity.XSG_IndexActivity");
                startActivity(intent1);
                finish();
                RLog.d(pageName, "loan_recommend_result_nomore_credit");
            }
        }
        if (v == backView) {
            // For a failed apply with show_disney_type "2" and no usable list (doudi or empty),
            // the back press is replaced by the dialog plus a background request, and return keeps
            // super.onClick from handling it.
            if (recommendResponse != null && "2".equals(recommendResponse.show_disney_type) && !applySuccess) {
                if ((recommendResponse.getRecommend() != null && recommendResponse.getRecommend().getIsDoudi()) || !hasRecommendProducts()) {
                    showDisneyDialog();
                    requestDisney();
                    RLog.d(pageName, pageName + "_disney_alert_on");
                    return;
                }
            }
        }
        super.onClick(v);
    }

    /**
     * Sends the request and ignores the outcome: handleData is empty and onFailure swallows
     * errors, so the page changes nothing either way.
     */
    private void requestDisney() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("application_type", "9");
        HttpRequest request = new HttpRequest(HttpUrl.DISNEY_APPLY, params, true, false, false);
        HttpUtilNew.execute(request, new HttpResponseHandler<ResponseData>() {
            @Override
            public void onSuccess(ResponseData response) throws Exception {
                handleData(response);
            }

            public void handleData(ResponseData recommend) throws Exception {

            }

            @Override
            protected void onMsgSuccess(String msg) {
                super.onMsgSuccess(msg);
            }

            @Override
            protected void onFailure(Rong360AppException e) {
            }

        });

    }

    /**
     * These callbacks are left empty; the page does not react to these fragment events.
     */
    @Override
    public void onLoadRecommendEnd() {

    }

    @Override
    public void onLoadQuizEnd(ApplyLimitCard response, String productId) {

    }

    @Override
    public void setRemindNotProduct() {

    }

    @Override
    public void onLoadQuizFail() {

    }

    /**
     * Only called from handleRecommend after a null check on limit_card, and it only updates the
     * header in limit mode.
     */
    @Override
    public void limitCard(ApplyLimitCard response) {
        if (isLimitHead) {
            headView.setLimitValue(response.limit);
        }
    }


    /**
     * Does nothing without a fragment. A taojinyun URL sends the user to the fast-loan list
     * instead of submitting. A null params map from the fragment sends nothing and shows no
     * loading dialog.
     */
    public void submitApply() {
        if (recommendFragment == null) {
            return;
        }
        if (recommendFragment.hasTaojinyunUrl()) {
            Intent intent = new Intent(LoanDerectTrainApplyResultActivity.this, FastLoanProductsListActivity.class);
            intent.putExtra("apply_from", "prodetail_doudi");
            startActivity(intent);
            return;
        }
        Map<String, String> submitParams = recommendFragment.collectParams();
        // Updated before the request so showApplySuccess opens the next goto_url according to the
        // products chosen now.
        paipaiDai = recommendFragment.isPaipaiSelected();
        if (submitParams != null) {
            submitParams.put("apply_from", applyFrom);
            HttpRequest request = new HttpRequest(HttpUrl.RECOMMEND_APPLY,
                    submitParams, true, false, false);

            // The dialog is hidden in handleRecommend or onFailure; if handleRecommend returns
            // early because destroyed is set, it is never hidden.
            showLoadingDialog(R.string.please_wait);
            HttpUtilNew.execute(request, new HttpResponseHandler<RecommendResponse>() {
                @Override
                public void onSuccess(RecommendResponse response) throws Exception {
                    handleRecommend(response);

                }

                @Override
                protected void onMsgSuccess(String msg) {
                    D.info("----------msg-------" + msg);
                    // destroyed guards against writing state after the activity is gone.
                    if (!destroyed) {
                        applyStatusCode = msg;
                    }
                }

                @Override
                protected void onFailure(Rong360AppException e) {
                    hideLoadingDialog();
                }

                public void handleRecommend(RecommendResponse recommend) throws Exception {
                    if (destroyed) {
                        return;
                    }
                    // The limit card is applied before refreshResultView so the header value is
                    // current when the page redraws.
                    if (recommend.limit_card != null) {
                        limitCard(recommend.limit_card);
                    }
                    hideLoadingDialog();
                    // Replacing the response and calling refreshResultView redoes the whole view
                    // and logs page_start again; refreshResultView also sets applySuccess, so the
                    // assignment below repeats it.
                    recommendResponse = recommend;
                    refreshResultView();
                    if (applyStatusCode.equals(ApplyState.APPLYSUCCESS.serverCode)) {
                        applySuccess = true;
                        Map<String, String> params = new HashMap<String, String>();
                        // For example, apply_products with ids 12 (status "1") and 34 (status "0")
                        // log productid "12,".
                        params.put("productid", getApplySuccessProductIds());
                        RLog.d(pageName, "loan_recommend_result_more_submitY", params);
                    }

                }
            });

        }
    }


    /**
     * Returns "p2p" if any applied product has the P2P id, otherwise "leads", and "" when
     * apply_products is null or empty.
     */
    private String getApplyProductType() {
        if (recommendResponse == null || recommendResponse.apply_products == null || recommendResponse.apply_products.size() == 0) {
            return "";
        }
        for (int i = 0; i < recommendResponse.apply_products.size(); i++) {
            if (recommendResponse.apply_products.get(i) != null && LoanConstants.P2P_PRODUCT_ID.equals(recommendResponse.apply_products.get(i).product_id)) {
                return  "p2p";
            }
        }
        return "leads";
    }

    /**
     * Counts apply_status "1" for success and "0" for failure; entries that are null or have any
     * other status count toward neither. The result is a string so it can go straight into the log
     * map.
     */
    private String countApplyProducts(boolean isSuccess) {
        int result = 0;
        if (recommendResponse == null || recommendResponse.apply_products == null || recommendResponse.apply_products.size() == 0) {
            return result + "";
        }
        if (isSuccess) {
            for (int i = 0; i < recommendResponse.apply_products.size(); i++) {
                if (recommendResponse.apply_products.get(i) != null && "1".equals(recommendResponse.apply_products.get(i).apply_status))
                    result += 1;
            }
        } else {
            for (int i = 0; i < recommendResponse.apply_products.size(); i++) {
                if (recommendResponse.apply_products.get(i) != null && "0".equals(recommendResponse.apply_products.get(i).apply_status))
                    result += 1;
            }
        }
        return result + "";
    }

    /**
     * Joins the ids of products with apply_status "1", each followed by a comma, so two successes
     * 12 and 34 give "12,34,"; an empty or null list gives "".
     */
    private String getApplySuccessProductIds() {
        String result = "";
        if (recommendResponse == null || recommendResponse.apply_products == null || recommendResponse.apply_products.size() == 0) {
            return result;
        }
        for (int i = 0; i < recommendResponse.apply_products.size(); i++) {
            if (recommendResponse.apply_products.get(i) != null && "1".equals(recommendResponse.apply_products.get(i).apply_status))
                result += recommendResponse.apply_products.get(i).product_id + ",";
        }
        return result;
    }

    /**
     * True as soon as any non-null product has a non-empty qask template; hasRecommendProducts is
     * checked first so the response and getRecommend are non-null.
     */
    private boolean hasQuestionTemplate() {
        if (hasRecommendProducts() && recommendResponse.getRecommend().getList() != null) {
            for (int i = 0; i < recommendResponse.getRecommend().getList().size(); i++) {
                if (recommendResponse.getRecommend().getList().get(i) != null && recommendResponse.getRecommend().getList().get(i).getQask_tpl() != null && recommendResponse.getRecommend().getList().get(i).getQask_tpl().size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }


    private void showDisneyDialog() {
        // Declared final so both click listeners can dismiss the same instance.
        final NormalDialog dialog = new NormalDialog(this, NormalDialogType.CONTAINALLBUTTON);
        dialog.setMessage("为您寻找可办理的机构\n如有合适的贷款，第一时间与您联系");
        dialog.setPositiveText("让办理的机构联系我");
        dialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The positive button closes the page along with the dialog; the negative button
                // only dismisses it and leaves the user here.
                finish();
                dialog.dismissDialog();
                RLog.d(pageName, pageName + "_disney_alert");
            }
        });
        dialog.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismissDialog();
                RLog.d(pageName, pageName + "_disney_alert_close");
            }
        });
        dialog.showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static cache keeps a later launch from reading this response in
        // readIntentData.
        recommendResponse = null;
        CacheRecommProduct.recommendResponse = null;
    }

    @Override
    public void onBackPressed() {
        // Logging happens after super, which may already have started finishing; it still uses the
        // current pageName.
        super.onBackPressed();
        if (hasRecommendProducts()) {
            RLog.d(pageName, "loan_recommend_result_more_product_back");
        } else {
            RLog.d(pageName, "loan_recommend_result_nomore_back");
        }
    }

    @Override
    public void uploadApplyBtnText(String tags) {
        if (isLimitHead) {
            applyButton.setText(tags);
        }
    }

    /**
     * The fragment hides the apply button for doudi results and shows it again for normal ones.
     */
    @Override
    public void onDoudiResult() {
        applyButton.setVisibility(View.GONE);
    }

    @Override
    public void onNormalResult() {
        applyButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProductSelected(String applyFrom) {
        if (!TextUtils.isEmpty(applyFrom)) {
            this.applyFrom = applyFrom;
        }
        submitApply();
    }
}
