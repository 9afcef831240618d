/*
 * Shows one loan product's detail page. It loads the product's terms, a repayment estimate, a pie
 * chart, Q&A, forum posts and collection state, and lets the user change the loan amount and term.
 * initData works out the product and the starting amount and term. loadData then fires four
 * independent requests, so their responses may arrive in any order. Each successful detail
 * response becomes productDes, is bound to the views, and writes the server's clamped amount and
 * term back into loanLimit and loanTerm. Term picks and keyboard-close amount edits send a new
 * detail request built from those fields. isCollected, progressAdded and the min/max bounds are
 * shared between the callbacks.
 */
package com.bravirel.loans.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.LoginActivity;
import com.bravirel.app.common.base.NormalDialogType;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.domain.CollectionState;
import com.bravirel.app.common.domain.HotForumData;
import com.bravirel.app.common.domain.Product;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.RandomValueUtil;
import com.bravirel.app.common.utils.StringNumberUtil;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.common.widgets.ColorEmptyProgressView;
import com.bravirel.app.common.widgets.LoanRecommBbsLayout;
import com.bravirel.loans.R;
import com.bravirel.loans.adapter.QuestionsAdapter;
import com.bravirel.app.common.dialog.NormalDialog;
import com.bravirel.app.common.widgets.widget.ObservableScrollView;
import com.bravirel.app.common.widgets.widget.ScrollViewListener;
import com.bravirel.loans.domain.SelectQuiz;
import com.bravirel.loans.domain.apply.ApplySelectDomain;
import com.bravirel.loans.domain.apply.QaskSecond;
import com.bravirel.loans.domain.productdes.BankInfo;
import com.bravirel.loans.domain.productdes.CalInfo;
import com.bravirel.loans.domain.productdes.ProductDes;
import com.bravirel.loans.domain.productdes.ProductInfo;
import com.bravirel.loans.domain.productdes.ProductQa;
import com.bravirel.loans.domain.productdes.SuccessCase;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.loans.utils.LoanCachUtil;
import com.bravirel.loans.utils.LoanLog;
import com.bravirel.loans.utils.ToastUtil;
import com.bravirel.loans.widgets.AlwaysMarqueeTextView;
import com.bravirel.pieceincome.widgets.KeyboardListenRelativeLayout;
import com.bravirel.loans.widgets.PiegraphView;
import com.bravirel.loans.widgets.QuizAlert;
import com.bravirel.srouter.annotation.SRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity instance is the TextWatcher of the amount field and the click listener of every
 * tappable view. onClick tells the sources apart by comparing references, so each view needs a
 * field here for that match to work.
 */
@SRouter
public class LoanProductDesNewActivity extends LoansBaseActivity implements TextWatcher {

    /**
     * When true, bindProductDetail returns before touching any view, so nothing from a detail
     * response is shown, although productDes is still stored.
     */
    boolean hasLoanSource = false;
    private ImageView productIcon;
    private TextView productName;
    private TextView mortgageType;
    private TextView mortgageType2;
    private TextView mortgageType3;
    private TextView onlineType;
    private TextView permitType;
    private TextView peopleNum;
    private TextView releaseLoanDays;
    //输入金额
    private EditText loanLimitEdit;
    /**
     * Bounds in units of 10,000, computed in bindProductDetail as loan_quota_min/max divided by
     * 10000.0, so 50000 becomes 5.0. Both stay 0.0 until the first detail response has been bound.
     */
    private double minLoanLimit;
    private double maxLoanLimit;
    private TextView loanTermText;
    private TextView limitBoundText;
    private TextView termBoundText;

    //饼状
    private PiegraphView pieGraph;
    private TextView totalInterestText;
    private TextView monthlyPayText;
    private TextView loanNumText;
    private TextView interestNumText;
    private TextView monthInterestText;
    private TextView freeNumText;
    private TextView monthFreeText;
    private TextView oncepayText;
    private TextView monthOnceText;

    //利率说明
    private TextView interestInstructionText;
    private WebView interestInstructionWebView;
    private TextView applyConditionText;
    private TextView showApplyConditionText;
    private LinearLayout foldLayout;
    private ImageView foldIcon;
    private TextView foldText;

    //收起后的
    private LinearLayout lastDetailLayout;
    private TextView prepaymentText;
    private TextView showPrepaymentText;
    private TextView freeDifferenceText;
    private TextView showFreeDifferenceText;
    private TextView materialText;
    private TextView showMaterialText;
    private TextView applyButton;

    //问答
    private View upQuestionView;
    private LinearLayout qaListLayout;
    private View qaDivider;
    private RelativeLayout moreQasLayout;
    private TextView commonQasText;
    private TextView moreQasText;
    private TextView noAskRemindText;
    /**
     * Set by bindQuestions. It decides whether tapping the more-Q&A row opens the question list or
     * the ask flow.
     */
    private boolean hasQuestions;

    //论坛
    private LoanRecommBbsLayout bbsRecommLayout;

    /**
     * Set to true when the collection-state response arrives.
     */
    private boolean detailLoaded = false;

    //额度期限
    private String loanLimit;
    /**
     * Amount as a string in units of 10,000, for example "5.0". It is sent as loan_limit,
     * overwritten with the server's clamped value on each bind, and forwarded to the apply screen.
     */
    private String loanTerm;

    //收藏
    private LinearLayout collectLayout;
    private ImageView collectIcon;
    private TextView collectText;
    /**
     * Snapshot of the amount field taken on keyboard state -3, compared against the field on state
     * -2 to tell whether the user changed it.
     */
    private String lastLoanLimit;
    /**
     * Mirrors the server's favourite flag. It is set from loadCollectState and flipped after each
     * successful toggle request.
     */
    private boolean isCollected;

    //审批进度条
    private LinearLayout applyProgressLayout;
    private TextView applyProgressText;
    private FrameLayout orderProgressLayout;
    private TextView progressText;
    private ColorEmptyProgressView progressBar;

    private String applyFrom;
    private String userAge;

    //键盘
    private KeyboardListenRelativeLayout keyboardLayout;
    /**
     * Once true it stays true for the activity's lifetime, so only the first showApplyProgress
     * call inflates a flow layout. Later detail reloads cannot stack a second one.
     */
    private boolean progressAdded = false;
    //滚动监听
    private ObservableScrollView scrollView;
    //滚动按钮
    private FrameLayout scrollTipLayout;
    private AlwaysMarqueeTextView scrollTipText;

    /**
     * Exactly one of the two header layouts is visible, chosen in bindProductDetail from
     * showOverplus. Most header texts are written to both so a switch loses nothing.
     */
    private LinearLayout headStyleALayout;
    private LinearLayout headStyleBLayout;

    private TextView productNameStyleB;
    private TextView styleBPeopleNum;
    private TextView styleBReleaseDays;
    private TextView styleBMortgageType;
    private TextView styleBMortgageType2;
    private TextView styleBMortgageType3;
    private TextView styleBOnlineType;
    private TextView styleBPermitType;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_product_describle_new);
    }

    private Product product;
    private ProductDes productDes;
    private SuccessCase successCase;

    /**
     * Called before the views exist. It only resolves the product and the starting amount and
     * term, which loadData and loadProductDetail later read.
     */
    @Override
    protected void initData(Bundle savedInstanceState) throws Exception {

        // Forwarded to the detail request, the apply log event and LoanQaskActivity.
        applyFrom = getStringParam("apply_from");
        product = (Product) getObjectParam("data");

        // Both branches write the key, so each launch replaces whatever an earlier launch stored.
        if(getBooleanParam("loanSource")){
            SharePManager.getInstance().put("loanSource", true);
        }else{
            SharePManager.getInstance().put("loanSource", false);
        }

        // Used only as the user_age extra when opening LoanQaskActivity.
        userAge = getStringParam("age");

        // Without a "data" extra, a minimal Product is built from the id, limit and time extras.
        // If the productId extra is empty as well, product stays null and loadData sends no
        // request.
        if (null == product) {
            String productId = getStringParam("productId");
            String limit = getStringParam("limit");
            String time = getStringParam("time");
            if (!TextUtils.isEmpty(productId)) {

                product = new Product();
                product.setId(productId);
                product.setReal_loan_term(time);
                product.setReal_loan_quota(limit);

            }

        }

        // Seeds loanLimit and loanTerm so the first detail request asks the server for this amount
        // and term instead of its defaults.
        if (product != null) {
            if (!TextUtils.isEmpty(product.getReal_loan_quota())) {
                loanLimit = product.getReal_loan_quota();

            }
            if (!TextUtils.isEmpty(product.getReal_loan_term())) {
                loanTerm = product.getReal_loan_term();
            }
        }

        //统计页面启动
        Map<String, String> pMap = new HashMap<>();

        if (product != null) {
            pMap.put("productid", product.getId());

        } else {
            pMap.put("productid", "");
        }
        RLog.d("loan_detail", "page_start");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Looks up every view, then registers this activity as text watcher and click listener. It
     * must run before initListeners and loadData, which use these fields.
     */
    @Override
    protected void initViews() {
        applyProgressLayout = (LinearLayout) findViewById(R.id.ll_apply_progress);
        applyProgressText = (TextView) findViewById(R.id.tv_apply_progress);

        collectLayout = (LinearLayout) findViewById(R.id.ll_collection);
        collectIcon = (ImageView) findViewById(R.id.iv_collection);
        collectText = (TextView) findViewById(R.id.tv_collection);
        noAskRemindText = (TextView) findViewById(R.id.tv_no_ask_remind);
        moreQasText = (TextView) findViewById(R.id.tv_more_qas);

        keyboardLayout = (KeyboardListenRelativeLayout) findViewById(R.id.rl_main);
        scrollView = (ObservableScrollView) findViewById(R.id.sv_main);

        scrollTipLayout = (FrameLayout) findViewById(R.id.fl_scroll_tip);
        scrollTipText = (AlwaysMarqueeTextView) findViewById(R.id.tv_scroll);


        productIcon = (ImageView) findViewById(R.id.iv_product_icon);
        productName = (TextView) findViewById(R.id.tv_product_name);
        mortgageType = (TextView) findViewById(R.id.tv_mortgage_type);
        mortgageType2 = (TextView) findViewById(R.id.tv_mortgage_type2);
        mortgageType3 = (TextView) findViewById(R.id.tv_mortgage_type3);
        onlineType = (TextView) findViewById(R.id.tv_online_type);
        permitType = (TextView) findViewById(R.id.tv_permit_type);
        peopleNum = (TextView) findViewById(R.id.tv_num_people);
        releaseLoanDays = (TextView) findViewById(R.id.tv_release_loan_days);

        loanLimitEdit = (EditText) findViewById(R.id.et_loan_limit);
        loanTermText = (TextView) findViewById(R.id.tv_loan_term);
        limitBoundText = (TextView) findViewById(R.id.tv_limit_bound);
        termBoundText = (TextView) findViewById(R.id.tv_term_bound);

        pieGraph = (PiegraphView) findViewById(R.id.pie_graph);

        totalInterestText = (TextView) findViewById(R.id.tv_total_interest);
        monthlyPayText = (TextView) findViewById(R.id.tv_monthly_pay);
        loanNumText = (TextView) findViewById(R.id.tv_loan_num);
        interestNumText = (TextView) findViewById(R.id.tv_interest_num);
        monthInterestText = (TextView) findViewById(R.id.tv_month_interest);
        freeNumText = (TextView) findViewById(R.id.tv_free_num);
        monthFreeText = (TextView) findViewById(R.id.tv_month_free);
        oncepayText = (TextView) findViewById(R.id.tv_once_pay);
        monthOnceText = (TextView) findViewById(R.id.tv_month_once);

        interestInstructionText = (TextView) findViewById(R.id.tv_interest_instruction);
        interestInstructionWebView = (WebView) findViewById(R.id.wv_interest_instruction);
        foldLayout = (LinearLayout) findViewById(R.id.ll_shouqi);
        foldIcon = (ImageView) findViewById(R.id.iv_shouqi);
        foldText = (TextView) findViewById(R.id.tv_shouqi);

        lastDetailLayout = (LinearLayout) findViewById(R.id.ll_the_last);
        prepaymentText = (TextView) findViewById(R.id.tv_prepayment);
        showPrepaymentText = (TextView) findViewById(R.id.tv_show_prepayment);
        freeDifferenceText = (TextView) findViewById(R.id.tv_free_difference);
        showFreeDifferenceText = (TextView) findViewById(R.id.tv_show_free_difference);

        applyConditionText = (TextView) findViewById(R.id.tv_apply_condition);
        showApplyConditionText = (TextView) findViewById(R.id.tv_apply_show_condition);
        materialText = (TextView) findViewById(R.id.tv_material);
        showMaterialText = (TextView) findViewById(R.id.tv_show_material);
        applyButton = (TextView) findViewById(R.id.tvApply);

        upQuestionView = findViewById(R.id.v_up_question);
        qaListLayout = (LinearLayout) findViewById(R.id.lvListQa);
        qaDivider = findViewById(R.id.qa_devide);
        moreQasLayout = (RelativeLayout) findViewById(R.id.rl_more_qas);
        commonQasText = (TextView) findViewById(R.id.tv_commenQas);

        bbsRecommLayout = (LoanRecommBbsLayout) findViewById(R.id.bbs_recomm);

        pieGraph = (PiegraphView) findViewById(R.id.pie_graph);

        headStyleALayout = (LinearLayout) findViewById(R.id.ll_head_stylea);
        headStyleBLayout = (LinearLayout) findViewById(R.id.ll_head_styleb);

        productNameStyleB = (TextView) findViewById(R.id.tv_product_name_styleb);
        styleBPeopleNum = (TextView) findViewById(R.id.tv_num_people_styleb);
        styleBReleaseDays = (TextView) findViewById(R.id.tv_release_loan_days_styleb);
        styleBMortgageType = (TextView) findViewById(R.id.tv_mortgage_type_styleb);
        styleBMortgageType2 = (TextView) findViewById(R.id.tv_mortgage_type2_styleb);
        styleBMortgageType3 = (TextView) findViewById(R.id.tv_mortgage_type3_styleb);
        styleBOnlineType = (TextView) findViewById(R.id.tv_online_type_styleb);
        styleBPermitType = (TextView) findViewById(R.id.tv_permit_type_styleb);
        orderProgressLayout = (FrameLayout) findViewById(R.id.fl_order_progress);
        progressText = (TextView) findViewById(R.id.tv_progress);
        progressBar = (ColorEmptyProgressView) findViewById(R.id.seekbar);

        // Every edit of the amount field, including the code's own setText calls, passes through
        // afterTextChanged, which trims the text to the allowed digit format.
        loanLimitEdit.addTextChangedListener(this);

        loanLimitEdit.setOnClickListener(this);
        loanTermText.setOnClickListener(this);
        interestInstructionText.setOnClickListener(this);
        prepaymentText.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        foldLayout.setOnClickListener(this);
        moreQasLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);

        // Placeholder title, replaced with "org name-product name" once bank info arrives in
        // bindProductDetail.
        titleView.setText("产品详情");

    }

    /**
     * super.onClick runs first for any base-class handling, then the view is matched by reference.
     * A view not listed falls through with no action here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == applyButton) {
            Map<String, String> pMap = new HashMap<>();

            if (product != null) {
                pMap.put("productid", product.getId());

            } else {
                pMap.put("productid", "");
            }
            RLog.d("loan_detail", "loan_detail_application", pMap);
            // goToApply may still stop here with a toast or the no-banker dialog if the detail is
            // not loaded or has no banker.
            goToApply();
        } else if (v == loanTermText) {
            // Null when the detail has not loaded or the product has no fixed terms. It is handed
            // to QuizAlert unchanged.
            List<QaskSecond> options = buildTermOptions();
            QuizAlert.show(LoanProductDesNewActivity.this,
                    options,
                    new SelectQuiz() {
                        @Override
                        public void selectQuiz(ApplySelectDomain applySelectDomain) {

                        }

                        @Override
                        public void confirmSelect(ApplySelectDomain select) {
                            // The picked value is the month count as a string, for example "12".
                            // It replaces loanTerm before the reload, so the new request carries
                            // it together with the current loanLimit.
                            loanTermText.setText(select.getValue() + "个月");
                            loanTerm = select.getValue();
                            // Passing false shows the loading view instead of the progress dialog
                            // while the new estimate is fetched.
                            loadProductDetail(false);
                            Map<String, String> param = new HashMap<String, String>();
                            param.put("term", select.getValue());
                            RLog.d("loan_detail", "loan_detail_term");
                        }
                    }, "");
        } else if (v == foldLayout) {
            RLog.d("loan_detail", "loan_detail_ratemore");
            // Toggles the extra rate details. The arrow icon and the label text follow the new
            // visibility.
            if (lastDetailLayout.getVisibility() == View.GONE) {
                foldIcon.setImageResource(R.drawable.arraw_up);

                lastDetailLayout.setVisibility(View.VISIBLE);
                foldText.setText("收起");

            } else {
                foldIcon.setImageResource(R.drawable.arraw_down);

                lastDetailLayout.setVisibility(View.GONE);
                foldText.setText("利率详情");

            }
            applyProgressLayout.invalidate();
        } else if (v == moreQasLayout) {

            // With questions already listed the row opens the full list. Otherwise it starts an
            // ask flow, which first requires login.
            if (hasQuestions) {
                RLog.d("loan_detail", "loan_detail_questionmore");
                //更多问答
                Intent intent = new Intent(this, LoanProductQuestionActivity.class);
                intent.putExtra("data", product);
                startActivity(intent);

            } else {
                LoanLog.onEvent("loan_detail", "loan_detail_ask");
                //我要提问
                if (AccountManager.getInstance().isLogined()) {
                    if (product != null) {
                        // A null product makes the tap do nothing, since the ask screen needs the
                        // product id and org name.
                        LoanAskActivity.launch(this, product.getId(), product.getOrg_name());
                    }
                } else {
                    // Request code 1 here is what onActivityResult matches to reopen the ask
                    // screen after a successful login.
                    LoginActivity.invoke(this, 1);
                }
            }
        } else if (v == loanLimitEdit) {
            RLog.d("loan_detail", "loan_detail_limit");
        } else if (v == collectLayout) {
            toggleCollect();
        }

    }

    /**
     * -1 is the value of Activity.RESULT_OK. Together with request code 1 from the login launch in
     * onClick, it resumes the ask flow the user started before logging in.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (-1 == resultCode) {
            if (1 == requestCode) {
                LoanAskActivity.launch(LoanProductDesNewActivity.this,
                        product.getId(), product.getOrg_name());
            }
        }

    }

    /**
     * Builds the snapshot sent as "info" when adding a favourite. It uses the current loanLimit
     * and loanTerm rather than the product's original values, so the favourite records what the
     * user last chose. Fields of productDes are added only when their parent object is present. If
     * a JSONException occurs, the partly filled object is still returned.
     */
    private String buildCollectJson() {

        JSONObject obj = new JSONObject();

        try {
            obj.put("icon_url", product.getIcon_url());
            obj.put("id", product.getId());
            obj.put("real_loan_term", loanTerm);
            obj.put("real_loan_quota", loanLimit);

            if (productDes != null) {
                BankInfo bankInfo = productDes.getBank_info();
                ProductInfo productInfo = productDes.getProduct_info();
                CalInfo calInfo = productDes.getCalInfo();
                // This local shadows the successCase field but reads the same source, productDes.
                SuccessCase successCase = productDes.getSuccess_case();

                if (bankInfo != null) {
                    obj.put("org_name", bankInfo.getOrg_name());
                }

                if (productInfo != null) {

                    obj.put("product_name", productInfo.getName());
                    obj.put("standard_type", productInfo.getStandard_type());

                    // guarantee_type is a nested object holding the code and the display text, not
                    // a plain string.
                    JSONObject typeObj = new JSONObject();
                    typeObj.put("code", productInfo.getGuarantee_type());
                    typeObj.put("name", productInfo.getGuarantee_type_text());
                    obj.put("guarantee_type", typeObj);
                    obj.put("online_jinjian", productInfo.getOnline_jinjian());

                    obj.put("permit_fail", productInfo.getPermit_fail());
                    obj.put("loan_cycle", productInfo.getLoan_cycle());
                }

                if (calInfo != null) {
                    // A value starting with a digit gets the 元 suffix, so "1234.5" is stored as
                    // "1234.5元". Text starting with anything else is stored as it is, matching how
                    // bindProductDetail shows it.
                    if (!TextUtils.isEmpty(calInfo.getMonth_expense())) {
                        if (Character.isDigit(calInfo.getMonth_expense().charAt(0))) {
                            obj.put("month_expense", calInfo.getMonth_expense() + "元");
                        } else {
                            obj.put("month_expense", calInfo.getMonth_expense());
                        }
                    }
                    obj.put("total_expense", calInfo.getTotal_expense());
                }

                if (successCase != null) {
                    if (successCase.getOrder_stat() != null && !TextUtils.isEmpty(successCase.getOrder_stat().getApply_num())) {
                        obj.put("apply_num", successCase.getOrder_stat().getApply_num());
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj.toString();

    }

    /**
     * Needs productDes, because adding a favourite serialises it through buildCollectJson. Before
     * the detail has loaded it only shows a toast.
     */
    private void toggleCollect() {

        if (productDes == null) {
            UIUtil.INSTANCE.showToast("正在加载产品数据");
            return;
        }

        Map<String, String> param = new HashMap<String, String>();
        param.put("fid", product.getId());
        param.put("type", "1");

        // Removal sends del=1 and no snapshot. Adding sends the JSON snapshot as info.
        if (isCollected) {
            LoanLog.onEvent("loan_detail", "loan_detail_uncollect");
            param.put("del", "1");
        } else {
            LoanLog.onEvent("loan_detail", "loan_detail_collect");
            String collectInfo = buildCollectJson();
            param.put("info", collectInfo);
        }

        showProgressDialog(R.string.please_wait);
        HttpRequest req = new HttpRequest(HttpUrl.COLLECT, param, true, false, false);
        HttpUtilNew.execute(req, new HttpResponseHandler<CollectionState>() {
            @Override
            public void onSuccess(CollectionState collectionState) throws Exception {
                handleCollectResult(collectionState);
            }

            @Override
            protected void onMsgSuccess(String msg) {
                super.onMsgSuccess(msg);
            }

            @Override
            protected void onFailure(Rong360AppException e) {
                dismissProgressDialog();
            }

            public void handleCollectResult(CollectionState obj) throws Exception {
                dismissProgressDialog();
                // The state is flipped from the local flag, not read from the response, so each
                // successful request inverts isCollected once. On failure the flag and the icon
                // stay as they were.
                if (isCollected) {
                    isCollected = false;
                    collectText.setText("收藏");
                    collectIcon.setImageResource(R.drawable.loan_collect_icon);
                } else {
                    isCollected = true;
                    collectText.setText("已收藏");
                    collectIcon.setImageResource(R.drawable.loan_collected_icon);
                }
            }
        });

    }

    /**
     * Reads the favourite flag. Only is_fav equal to "1" counts as collected; any other value,
     * including null, shows the uncollected state.
     */
    private void loadCollectState() {

        Map<String, String> param = new HashMap<String, String>();
        param.put("fid", product.getId());
        param.put("type", "1");

        HttpRequest req = new HttpRequest(HttpUrl.COLLECT_STATE, param, true, false, false);
        HttpUtilNew.execute(req, new HttpResponseHandler<CollectionState>() {
            @Override
            public void onSuccess(CollectionState collectionState) throws Exception {
                handleCollectState(collectionState);
            }

            @Override
            protected void onMsgSuccess(String msg) {
                super.onMsgSuccess(msg);
            }

            @Override
            protected void onFailure(Rong360AppException e) {
                dismissProgressDialog();
            }

            public void handleCollectState(CollectionState obj) throws Exception {
                detailLoaded = true;

                if ("1".equals(obj.is_fav)) {
                    isCollected = true;
                    collectText.setText("已收藏");
                    collectIcon.setImageResource(R.drawable.loan_collected_icon);
                } else {
                    isCollected = false;
                    collectText.setText("收藏");
                    collectIcon.setImageResource(R.drawable.loan_collect_icon);
                }
            }
        });

    }

    /**
     * Checks run in order: the detail must be loaded, then a banker with an id must exist, and
     * only then is the Q&A apply screen opened with the current amount and term.
     */
    private void goToApply() {

        if (productDes == null) {
            ToastUtil.show("产品详情未加载完成");
            return;
        }

        // A missing banker or banker id shows the same dialog that checkBankerOrShowDialog raises
        // after loading, and applying stops.
        if (productDes.getBanker() == null || productDes.getBanker().getId() == null) {
            showNoBankerDialog();
            return;
        }

        Map<String, String> pMap = new HashMap<>();
        pMap.put("productid", product.getId());
        pMap.put("apply_from", applyFrom);

        LoanLog.onEvent("loan_detail", "loan_detail_application", pMap);

        Intent intent = new Intent(this, LoanQaskActivity.class);
        intent.putExtra("product_id", product.getId());
        intent.putExtra("banker_id", productDes.getBanker().getId());
        intent.putExtra("loan_limit", loanLimit);
        intent.putExtra("loan_term", loanTerm);
        intent.putExtra("apply_from", applyFrom);
        intent.putExtra("user_age", userAge);

        startActivity(intent);
    }

    /**
     * Makes one option per fixed term, so ["6", "12"] gives "6个月"/"6" and "12个月"/"12". It returns
     * null when productDes or its fixed-term list is missing, and an empty list when that list is
     * empty.
     */
    private List<QaskSecond> buildTermOptions() {
        List<QaskSecond> options = null;
        if (productDes != null) {
            if (productDes.getProduct_info() == null
                    || productDes.getProduct_info().getLoan_term_fixed() == null) {
                return null;
            } else {
                options = new ArrayList<QaskSecond>();
                List<String> terms = productDes.getProduct_info()
                        .getLoan_term_fixed();
                for (int i = 0; i < terms.size(); i++) {
                    QaskSecond item = new QaskSecond();
                    item.setDesc(terms.get(i) + "个月");
                    item.setValue(terms.get(i));
                    options.add(item);
                }
            }
        }
        return options;
    }

    /**
     * Called after initViews. It wires the page scroll callback and the keyboard-state callback
     * that commits amount edits.
     */
    @Override
    protected void initListeners() {
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Forwards every scroll change to onPageScroll.
                onPageScroll();
                float alpha = (float) (y / 200.0);

            }
        });

        // The amount is only committed when the keyboard state changes, not on each keystroke.
        // Typing alone never sends a request.
        keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
            @Override
            public void onKeyboardStateChange(int state) {
                switch (state) {
                    case -3: {

                        // Snapshot taken on state -3. Case -2 later treats any difference from it
                        // as a user edit.
                        lastLoanLimit = loanLimitEdit.getText().toString().trim();

                    }
                    break;
                    case -2: {
                        String currentText = loanLimitEdit.getText().toString().trim();
                        // ".0" is appended when there is no dot, so "5" is compared and parsed as
                        // "5.0". An empty field becomes ".0", parses to 0.0 and is therefore
                        // clamped to the minimum below.
                        if (!currentText.contains(".")) {
                            currentText = currentText + ".0";
                        }
                        if (!TextUtils.isEmpty(currentText) && !lastLoanLimit.equals(currentText)) {

                            float newLimit = 0;
                            try {
                                // An unparsable text leaves newLimit at 0, which the checks below
                                // then treat as below the minimum.
                                newLimit = Float.parseFloat(currentText);
                            } catch (Exception e) {

                            }

                            // Values strictly inside the bounds are kept. With bounds 1.0 and
                            // 50.0, typing "12" becomes "12.0" and a detail request is sent for
                            // 12.0.
                            if (newLimit > minLoanLimit && newLimit < maxLoanLimit) {
                                //接口请求   额度随便变
                                loanLimit = "" + newLimit;
                                loanLimitEdit.setText(loanLimit);
                                loanLimitEdit.setSelection(loanLimitEdit.getText().length());
                                loadProductDetail(false);
                            }

                            // At or below the minimum the field snaps to it. With a minimum of
                            // 1.0, typing "0.5" becomes "1.0".
                            if (newLimit <= minLoanLimit) {

                                //接口请求   等于最小
                                loanLimit = "" + minLoanLimit;
                                if (!loanLimit.contains(".")) {
                                    loanLimit = loanLimit + ".0";
                                }
                                loanLimitEdit.setText(loanLimit);
                                loanLimitEdit.setSelection(loanLimitEdit.getText().length());
                                loadProductDetail(false);

                            }

                            // At or above the maximum the field snaps to it. With a maximum of
                            // 50.0, typing "80" becomes "50.0".
                            if (newLimit >= maxLoanLimit) {
                                //接口请求   等于最大
                                loanLimit = "" + maxLoanLimit;
                                loanLimitEdit.setText(loanLimit);
                                loanLimitEdit.setSelection(loanLimitEdit.getText().length());
                                loadProductDetail(false);

                            }


                        } else if (!TextUtils.isEmpty(currentText) && lastLoanLimit.equals(currentText)) {
                            //没变
                            loanLimitEdit.setText(lastLoanLimit);
                        }

                    }
                    break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Sends the product id, the non-empty amount and term, and apply_from. isBackground true shows
     * a progress dialog and false shows the loading view. On success the response replaces
     * productDes and is rebound; on failure the page is hidden behind a retry view.
     */
    private void loadProductDetail(boolean isBackground) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", product.getId());
        if (!TextUtils.isEmpty(loanLimit)) {
            param.put("loan_limit", loanLimit);
        }
        if (!TextUtils.isEmpty(loanTerm)) {
            param.put("loan_term", loanTerm);
        }
        param.put("apply_from", applyFrom);
        // The amount and term are cached before the request is sent, so they are stored even when
        // the request fails.
        LoanCachUtil.saveLoanInfo(loanLimit, loanTerm);
        if (isBackground) {

            showProgressDialog(R.string.please_wait);
        } else {
            showLoadingView();
        }
        HttpRequest req = new HttpRequest(HttpUrl.PRODUCT_DETAIL, param, true, false, false);
        HttpUtilNew.execute(req, new HttpResponseHandler<ProductDes>() {
            @Override
            public void onSuccess(ProductDes productDes) throws Exception {
                handleDetail(productDes);
            }

            @Override
            protected void onFailure(Rong360AppException e) {
                scrollView.setVisibility(View.GONE);
                // The retry loads with the progress dialog, the same mode loadData uses for the
                // first request.
                showLoadFailView("点击重新加载", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadProductDetail(true);
                    }
                });
                dismissProgressDialog();
                showErrorAndHide(e.getServerMsg());
            }

            public void handleDetail(ProductDes obj) throws Exception {
                dismissProgressDialog();
                hideLoadingView();
                scrollView.setVisibility(View.VISIBLE);
                // productDes has to be assigned before the binding calls below, because
                // bindProductDetail reads scroll_bar_message and the success case from this field
                // rather than from its parameters.
                LoanProductDesNewActivity.this.productDes = obj;

                // Runs after each successful detail load, so the no-banker dialog can reappear
                // after every term or amount change.
                checkBankerOrShowDialog();
                bindProductDetail(obj.getProduct_info(), obj.getCalInfo(),
                        obj.getBank_info(), obj.scroll_bar, obj.getShowOverplus());
                bindQuestions(obj.getProduct_qa());
            }
        });
    }

    /**
     * The forum block is shown only for a non-null response with a non-empty bbslist. An empty
     * list and a failed request both hide it.
     */
    private void loadHotForum() {

        Map<String, String> param = new HashMap<String, String>();
        param.put("product_id", product.getId());
        HttpRequest req = new HttpRequest(HttpUrl.PRODUCT_HOT_FORUM, param, true, false, false);
        HttpUtilNew.execute(req, new HttpResponseHandler<HotForumData>() {
            @Override
            public void onSuccess(HotForumData forumData) throws Exception {
                handleForumData(forumData);
            }

            @Override
            protected void onFailure(Rong360AppException e) {
                bbsRecommLayout.setVisibility(View.GONE);
            }

            public void handleForumData(HotForumData obj) throws Exception {

                if (obj != null && obj.bbslist != null && obj.bbslist.size() > 0) {
                    bbsRecommLayout.setVisibility(View.VISIBLE);
                    bbsRecommLayout.setData(obj, "loan_des");
                } else {
                    bbsRecommLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    private void showErrorAndHide(String errorInfo) {
        dismissProgressDialog();
        UIUtil.INSTANCE.showToast(errorInfo);
    }


    /**
     * Type 1 is the store flow, 2 the plain flow and 3 the online-funding flow. The first call
     * wins, and any later call, even with another type, is ignored. A type other than 1–3 still
     * sets progressAdded but inflates nothing.
     */
    private void showApplyProgress(int type) {

        if (!progressAdded) {

            progressAdded = true;
            if (type == 1) {
                applyProgressText.setText("办理流程（门店办理）");
                View view = getLayoutInflater().inflate(R.layout.apply_progress_type1, null);
                applyProgressLayout.addView(view);

            } else if (type == 2) {
                applyProgressText.setText("办理流程");
                View view = getLayoutInflater().inflate(R.layout.apply_progress_type2, null);
                applyProgressLayout.addView(view);

            } else if (type == 3) {
                applyProgressText.setText("办理流程（网络筹款）");
                View view = getLayoutInflater().inflate(R.layout.apply_progress_type3, null);
                applyProgressLayout.addView(view);

            }
        }

    }

    /**
     * Fills both header styles, the tags, the bounds, the rate texts and the calculator. It also
     * clamps the server's amount into the product bounds and writes the result back to loanLimit
     * and loanTerm, so the next request starts from the clamped values.
     */
    private void bindProductDetail(ProductInfo productInfo, CalInfo calInfo,
                                   BankInfo bankInfo, String scroll_bar, String showOverplus) {

        if (hasLoanSource) {
            return;
        }

        // showOverplus equal to "1" picks header B. Any other value, or none, picks header A.
        if (!TextUtils.isEmpty(showOverplus) && "1".equals(showOverplus)) {
            headStyleALayout.setVisibility(View.GONE);
            headStyleBLayout.setVisibility(View.VISIBLE);
        } else {
            headStyleALayout.setVisibility(View.VISIBLE);
            headStyleBLayout.setVisibility(View.GONE);
        }

        // The ticker is only ever made visible here. The server's message is used when present,
        // otherwise text built by buildRandomLoanText. setSelected(true) lets the marquee text
        // view scroll.
        if (!TextUtils.isEmpty(scroll_bar) && "1".equals(scroll_bar)) {

            //秒下款
            scrollTipLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(productDes.scroll_bar_message)) {
                scrollTipText.setText(productDes.scroll_bar_message);
            } else {
                scrollTipText.setText(buildRandomLoanText(productInfo));
            }
            scrollTipText.setSelected(true);
        }

        // overplus must parse as an int from 0 to 100 for the quota bar to show. An empty value or
        // one outside that range hides the bar.
        if (TextUtils.isEmpty(productInfo.getOverplus())
                || Integer.parseInt(productInfo.getOverplus()) < 0
                || Integer.parseInt(productInfo.getOverplus()) > 100) {
            if (orderProgressLayout != null) {
                orderProgressLayout.setVisibility(View.GONE);
            }
        } else {
            if (orderProgressLayout != null) {
                orderProgressLayout.setVisibility(View.VISIBLE);
                String leftText = StringNumberUtil.splitNotNumber(productInfo.getOverplusDesc());
                String rightText = StringNumberUtil.getNumbers(productInfo.getOverplusDesc()) + "%";
                progressText.setText(Html.fromHtml("<font color='#fa5d5d' >" + leftText + rightText + "</font>"));
                // The maximum is fixed at 100, so the overplus value is drawn as a percentage of
                // the bar.
                progressBar.setMaxCount(100f);
                progressBar.setCurrentCount(Integer.parseInt(productInfo.getOverplus()));
            }
        }

        // Without bank info, neither product-name field nor the title is set. Setting org_name on
        // the product feeds the LoanAskActivity launches in onClick and onActivityResult.
        if (bankInfo != null) {
            if (!TextUtils.isEmpty(bankInfo.getLogo_icon_image_name())) {
                loadImage(productIcon,
                        bankInfo.getLogo_icon_image_name(),
                        R.drawable.loan_bank_default);
            }

            productName.setText(bankInfo.getOrg_name() + "-"
                    + productInfo.getName());

            productNameStyleB.setText(bankInfo.getOrg_name() + "-"
                    + productInfo.getName());


            if (product != null) {
                product.setOrg_name(bankInfo.getOrg_name());
            }
            titleView.setText(bankInfo.getOrg_name() + "-" + productInfo.getName());
        }
        // Stored on the activity from productDes; the apply count is shown only when the order
        // stats have a non-empty apply_num.
        successCase = productDes.getSuccess_case();
        if (successCase != null) {
            if (successCase.getOrder_stat() != null && !TextUtils.isEmpty(successCase.getOrder_stat().getApply_num())) {
                String text = successCase.getOrder_stat().getApply_num() + "人申请";
                peopleNum.setText(text);

                styleBPeopleNum.setText(text);
            }

        }

        if (productInfo != null) {
            // A p2p product claims flow type 3 first, so a later online check cannot replace it.
            if ("1".equals(productInfo.is_p2p)) {
                showApplyProgress(3);
            }

            // "2" shows the first mortgage tag and "1" the second. Any other non-empty code shows
            // the third tag with the server's guarantee text.
            String mortgageStr = productInfo.getGuarantee_type();
            if (!TextUtils.isEmpty(mortgageStr)) {
                if (mortgageStr.equals("2")) {
                    mortgageType.setVisibility(View.VISIBLE);
                    styleBMortgageType.setVisibility(View.VISIBLE);
                } else if (mortgageStr.equals("1")) {
                    mortgageType2.setVisibility(View.VISIBLE);
                    styleBMortgageType2.setVisibility(View.VISIBLE);
                } else {

                    mortgageType3.setVisibility(View.VISIBLE);
                    mortgageType3.setText(productInfo.getGuarantee_type_text());
                    styleBMortgageType3.setVisibility(View.VISIBLE);
                    styleBMortgageType3.setText(productInfo.getGuarantee_type_text());

                }
            }

            String onlineStr = productInfo.getOnline_jinjian();
            // A non-empty value other than "0" selects flow type 2. The online tag stays hidden in
            // both branches.
            if (!TextUtils.isEmpty(onlineStr) && !onlineStr.equals("0")) {

                showApplyProgress(2);

                onlineType.setVisibility(View.GONE);
                onlineType.setText("网上审批");
                styleBOnlineType.setVisibility(View.GONE);
                styleBOnlineType.setText("网上审批");
            } else {
                onlineType.setVisibility(View.GONE);
                styleBOnlineType.setVisibility(View.GONE);
            }

            // Flow type 1 is the fallback when neither the p2p nor the online check inflated a
            // flow.
            if (!progressAdded) {
                showApplyProgress(1);
            }

            // A non-empty value other than "0" shows the 中介 tag in both headers; otherwise both
            // tags are hidden.
            String permitStr = productInfo.getPermit_fail().toString().trim();
            if (!TextUtils.isEmpty(permitStr) && !permitStr.equals("0")) {
                permitType.setVisibility(View.VISIBLE);
                permitType.setText("中介");
                styleBPermitType.setVisibility(View.VISIBLE);
                styleBPermitType.setText("中介");
            } else {
                permitType.setVisibility(View.GONE);
                styleBPermitType.setVisibility(View.GONE);
            }


            releaseLoanDays.setText(productInfo.getLoan_cycle() + "天放贷");

            styleBReleaseDays.setText(productInfo.getLoan_cycle() + "天放贷");
            // The server bounds are divided by 10,000, so loan_quota_min 50000 and loan_quota_max
            // 3000000 give "额度范围：5.0万-300.0万".
            minLoanLimit = (productInfo.getLoan_quota_min() / 10000.0);
            maxLoanLimit = (productInfo.getLoan_quota_max() / 10000.0);
            limitBoundText.setText("额度范围：" + minLoanLimit + "万-" + maxLoanLimit + "万");
            termBoundText.setText("期限范围：" + productInfo.getLoan_term_min() + "个月-"
                    + productInfo.getLoan_term_max() + "个月");

            if (TextUtils.isEmpty(productInfo.getEarly_pay_desc())) {
                showPrepaymentText.setText("不支持提前还款");
            } else {
                showPrepaymentText.setText(productInfo.getEarly_pay_desc());
            }

            showApplyConditionText.setText(productInfo.getQualification());
            showMaterialText.setText(productInfo.getMaterials());

            // Every "width=" substring is removed from the rate table HTML before it is loaded
            // with an empty base URL.
            interestInstructionWebView.loadDataWithBaseURL("",
                    productInfo.getInterest_table().replaceAll("width=", ""),
                    "text/html", "utf-8", null);

        }

        if (calInfo != null) {
            if (!TextUtils.isEmpty(calInfo.getMonth_expense())) {

                // A value starting with a digit is framed as "月供 <value>元"; any other text is
                // shown as it is.
                if (Character.isDigit(calInfo.getMonth_expense().charAt(0))) {
                    String moneyStr = calInfo.getMonth_expense();
                    monthlyPayText.setText("月供 " + moneyStr + "元");
                } else {
                    String moneyStr = calInfo.getMonth_expense();
                    monthlyPayText.setText(moneyStr);
                }

            }

            String totalStr = calInfo.getTotal_expense();
            totalInterestText.setText("总利息 " + totalStr + "万");

            if (calInfo.getInterest_expense() != null) {
                interestNumText.setText(calInfo.getInterest_expense() + "元");
            }
            if (calInfo.getMonth_interest_rate() != null) {
                monthInterestText.setText(
                        "(" + calInfo.getMonth_interest_rate() + "%/月)");
            }

            if (calInfo.getAdd_expense() != null) {
                freeNumText.setText(calInfo.getAdd_expense() + "元");
            }
            if (calInfo.getMonth_add() != null) {
                monthFreeText.setText(
                        "(" + calInfo.getMonth_add() + "%/月)");

            }
            if (calInfo.getOnce_add_expense() != null) {
                oncepayText.setText(
                        calInfo.getOnce_add_expense() + "元");
            }

            monthOnceText.setText(
                    "(" + calInfo.getOnce_add() + "%)");


            // The server's amount replaces loanLimit and is clamped into the bounds. With bounds
            // 1.0 and 50.0, "60" becomes "50.0" and "0.5" becomes "1.0". A value equal to a bound
            // matches the first branch and is kept.
            loanLimit = calInfo.getLoan_limit();
            if (!TextUtils.isEmpty(loanLimit)
                    && Double.parseDouble(loanLimit) >= minLoanLimit
                    && Double.parseDouble(loanLimit) <= maxLoanLimit) {
                loanLimit = "" + calInfo.getLoan_limit();
                loanLimitEdit.setText(loanLimit);

            } else if (!TextUtils.isEmpty(loanLimit)
                    && Double.parseDouble(loanLimit) <= minLoanLimit) {
                loanLimitEdit.setText("" + minLoanLimit);

                loanLimit = "" + minLoanLimit;

            } else if (!TextUtils.isEmpty(loanLimit)
                    && Double.parseDouble(loanLimit) >= maxLoanLimit) {
                loanLimitEdit.setText("" + maxLoanLimit);

                loanLimit = "" + maxLoanLimit;

            }
            // A short amount without a dot gets ".0", so "12" becomes "12.0", while "1000" (four
            // characters) is left alone. An empty string becomes ".0", which afterTextChanged
            // turns into "0.0".
            if (loanLimit != null && !loanLimit.contains(".") && loanLimit.length() < 4) {
                loanLimit = loanLimit + ".0";

            }
            loanLimitEdit.setText(loanLimit);
            loanLimitEdit.setSelection(loanLimitEdit.getText().length());

            // The server's term is used when present; otherwise the product's minimum term becomes
            // loanTerm.
            loanTerm = calInfo.getLoan_term();
            if (!TextUtils.isEmpty(loanTerm)) {
                loanTermText.setText(loanTerm + "个月");
            } else {
                loanTermText.setText(productInfo.getLoan_term_min() + "个月");
                loanTerm = productInfo.getLoan_term_min() + "";

            }
            // Reads the texts just written, giving labels such as "5.0万/12个月".
            loanNumText.setText(loanLimitEdit.getText().toString().trim() + "万/" + loanTermText.getText().toString().trim());

            // Has to come after the amount field is set, because bindPieGraph reads the principal
            // from that field.
            bindPieGraph(calInfo);
        }

    }

    /**
     * Takes the principal from the amount field and the other amounts from calInfo, each trimmed
     * and parsed with Float.parseFloat. An empty calInfo value leaves its slice at 0, so without
     * calInfo the chart shows only the principal.
     */
    private void bindPieGraph(CalInfo calInfo) {

        //依次为：利息支出、手续费支出、一次性付款、本金
        float[] values = new float[5];
        String loanLimitStr = loanLimitEdit.getText().toString().trim();
        values[4] = 0;
        // The principal slice converts the field back from units of 10,000 to yuan, so "5.0" gives
        // 50000, and an empty field (no limit from the server) 0. The other slices keep the
        // server's yuan amounts. Slice 4 is always 0.
        values[3] = TextUtils.isEmpty(loanLimitStr) ? 0 : Float.parseFloat(loanLimitStr) * 10000;
        values[0] = 0;
        values[1] = 0;
        values[2] = 0;
        if (calInfo != null) {

            if (!TextUtils.isEmpty(calInfo.getInterest_expense())) {
                values[0] = Float.parseFloat(calInfo.getInterest_expense().toString().trim());
            }

            if (!TextUtils.isEmpty(calInfo.getAdd_expense())) {
                values[1] = Float.parseFloat(calInfo.getAdd_expense().toString().trim());
            }

            if (!TextUtils.isEmpty(calInfo.getOnce_add_expense())) {
                values[2] = Float.parseFloat(calInfo.getOnce_add_expense().toString().trim());

            }

        }

        // Slices 3 and 4 get the same color.
        int[] colors = new int[5];
        colors[0] = Color.parseColor("#fbaf54");
        colors[1] = Color.parseColor("#fdd754");
        colors[2] = Color.parseColor("#306186");
        colors[3] = Color.parseColor("#ec5b54");
        colors[4] = Color.parseColor("#ec5b54");

        pieGraph.setColor(colors);
        pieGraph.setItemValues(values);

    }

    /**
     * A null list and an empty list are handled the same way: the no-question hint shows and the
     * row becomes an ask button. A non-empty list clears the layout before adding rows, so a
     * reload replaces the old questions.
     */
    private void bindQuestions(List<ProductQa> qas) {

        if (qas == null) {

            noAskRemindText.setVisibility(View.VISIBLE);
            moreQasText.setText("我要提问");
            hasQuestions = false;
        } else {
            if (qas.isEmpty()) {
                noAskRemindText.setVisibility(View.VISIBLE);
                moreQasText.setText("我要提问");
                hasQuestions = false;
            } else {
                hasQuestions = true;
                noAskRemindText.setVisibility(View.GONE);
                qaListLayout.removeAllViews();
                QuestionsAdapter.addQuestionViews(this, qas, qaListLayout);
            }
        }
    }

    /**
     * Does nothing when initData found no product. Otherwise it starts four independent requests;
     * none of them waits for another.
     */
    @Override
    protected void loadData() {
        if (product != null) {
            loadProductIcon();
            loadCollectState();
            loadProductDetail(true);
            loadHotForum();
        }
    }

    /**
     * The icon from the launch data is shown first. A bank logo from the detail response replaces
     * it when present.
     */
    private void loadProductIcon() {
        if (!TextUtils.isEmpty(product.getIcon_url())) {
            loadImage(productIcon, product.getIcon_url(), R.drawable.loan_bank_default);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Keeps the amount to at most four integer digits and one decimal digit. Indexes come from the
     * text as it was before this call's edits, and each edit re-enters this method. "12345"
     * becomes "1234", ".5" becomes "0.5" and "12.34" becomes "12.3". With four integer digits no
     * decimal digit survives: "1234.5" becomes "1234.".
     */
    @Override
    public void afterTextChanged(Editable s) {

        String loanLimit = s.toString();
        if (!loanLimit.contains(".") && loanLimit.length() > 4) {
            s.delete(4, 5);
        }
        int dotIndex = loanLimit.indexOf(".");
        if (dotIndex == 0) {
            s.insert(0, "0");
        } else if (dotIndex > 0) {
            if ((loanLimit.length() - dotIndex - 1) > 1)
                s.delete(dotIndex + 2, dotIndex + 3);
            if (dotIndex == 4 && s.length() > 5) {
                s.delete(5, 6);
            }
        }
    }

    /**
     * Enter hides the soft keyboard and is consumed, so the focused view never receives Enter. All
     * other keys go to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Joins 20 entries, each built from RandomValueUtil.getTel(), getNum(1, 59) followed by 分钟前放款,
     * and getNumDivide10000 of the product's quota bounds followed by 万. It is used only when the
     * ticker is on and the server sent no message.
     */
    private String buildRandomLoanText(ProductInfo productInfo) {

        String finalText = "";

        for (int i = 0; i < 20; i++) {
            String str = RandomValueUtil.getNumDivide10000(productInfo.getLoan_quota_min(), productInfo.getLoan_quota_max());
            String updateText = RandomValueUtil.getTel() + "于" + RandomValueUtil.getNum(1, 59)
                    + "分钟前放款" + str + "万;           ";
            finalText = finalText + updateText;
        }

        return finalText;
    }


    /**
     * A null banker, or a banker id that is null or empty, shows the no-banker dialog.
     */
    private void checkBankerOrShowDialog() {
        if (productDes.getBanker() == null || TextUtils.isEmpty(productDes.getBanker().getId())) {
            showNoBankerDialog();
        }
    }

    /**
     * Confirming closes the dialog and opens LoanDerectTrainActivity. This activity is not
     * finished, so back returns to the detail page.
     */
    private void showNoBankerDialog() {
        final NormalDialog dialog = new NormalDialog(this, NormalDialogType.VERIFYDIALOG);

        dialog.setMessage("今日申请人数已满，为您匹配更多适合您的产品");
        dialog.setConfirmText("确定");
        dialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                Intent intent = new Intent(LoanProductDesNewActivity.this, LoanDerectTrainActivity.class);
                startActivity(intent);
            }
        });
        dialog.showDialog();
    }
}
