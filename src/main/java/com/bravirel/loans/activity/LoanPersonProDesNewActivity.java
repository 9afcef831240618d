/*
 * Shows one loan product's details and lets the user set an amount and term, favorite the product,
 * browse or ask questions, and start an application. initData builds the Product from intent
 * extras and seeds loanLimit and loanTerm. loadData then fires three requests: favorite state,
 * product detail and forum posts. The detail response fills productDes, the quota bounds and the
 * suggested amount and term; apply, favorite toggling and the term picker all wait for productDes.
 * Typed amounts are reshaped in afterTextChanged and then clamped to the quota bounds by the
 * keyboard-state listener.
 */
package com.bravirel.loans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.bravirel.loans.domain.productdes.PersonProductDes;
import com.bravirel.loans.domain.productdes.PersonProductInfo;
import com.bravirel.loans.domain.productdes.ProductQa;
import com.bravirel.loans.domain.productdes.SuccessCase;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.loans.utils.LoanCachUtil;
import com.bravirel.loans.utils.LoanLog;
import com.bravirel.loans.utils.ToastUtil;
import com.bravirel.loans.widgets.AlwaysMarqueeTextView;
import com.bravirel.pieceincome.widgets.KeyboardListenRelativeLayout;
import com.bravirel.loans.widgets.QuizAlert;
import com.bravirel.srouter.annotation.SRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TextWatcher so the activity can reshape the amount field itself; bindViews registers
 * it on loanLimitEdit, and the same instance also receives the click events handled in onClick.
 */
@SRouter
public class LoanPersonProDesNewActivity extends LoansBaseActivity implements TextWatcher {

    /**
     * Amount entry in units of ten thousand (万), the same scale as quotaMin and quotaMax; its text
     * feeds loanLimit when the keyboard-state listener clamps it.
     */
    private EditText loanLimitEdit;

    private TextView loanTermText;
    private TextView limitBoundText;
    private TextView termBoundText;
    private TextView interestRateText;
    private TextView freeNumText;
    private TextView oncePayText;
    private TextView interestInstructionText;
    private WebView conditionWebView;
    private TextView freeDifferenceText;
    private TextView showFreeDifferenceText;
    private TextView applyButton;
    private View upQuestionView;
    private LinearLayout qaListLayout;
    private View qaDivider;
    private RelativeLayout moreQasLayout;
    private TextView commonQasText;
    private LoanRecommBbsLayout bbsRecommLayout;
    /**
     * Current amount string in 万, seeded from the intent, replaced by the server's calInfo
     * suggestion and by clamping, then sent with the detail request, the favorite JSON and the
     * apply intent.
     */
    private String loanLimit;
    /**
     * Product bounds in 万, computed in showProductDetail; both stay 0.0 until the detail arrives,
     * so clamping before then turns any non-negative entry into "0.0".
     */
    private double quotaMin;
    private double quotaMax;
    private String termMinText;
    private String termMaxText;
    /**
     * Term in months, stored without the "个月" suffix that the label shows, e.g. "12" while the
     * label reads "12个月".
     */
    private String loanTerm;
    private KeyboardListenRelativeLayout keyboardLayout;
    private ObservableScrollView scrollView;
    private AlwaysMarqueeTextView scrollMarqueeText;
    /**
     * Amount text snapshotted in keyboard state -3; state -2 compares against it and reads it
     * unguarded, so -3 must have fired first.
     */
    private String lastLoanLimit;
    private Handler handler;
    /**
     * Either the serialized Product from the "data" extra or a minimal one built from productId;
     * loadData starts no requests while it is null.
     */
    private Product product;
    private TextView moreQasButton;
    private LinearLayout collectLayout;
    private ImageView collectIcon;
    private TextView collectText;
    private TextView noAskRemindText;
    /**
     * Set by showProductQas; decides whether the more-questions row opens the question list or the
     * ask flow.
     */
    private boolean hasQas;
    /**
     * Local mirror of the server favorite flag; loadCollectionState sets it from the response and
     * toggleCollection flips it after each successful request.
     */
    private boolean collected;
    private LinearLayout applyProgressLayout;
    private TextView applyProgressText;

    private LinearLayout headStyleALayout;//头部样式1
    private LinearLayout headStyleBLayout; //头部样式2
    private TextView productNameStyleBText;
    private TextView numPeopleStyleBText;
    private TextView releaseDaysStyleBText;//放款天数
    private TextView mortgageTypeStyleBText;
    private TextView mortgageType2StyleBText;
    private TextView mortgageType3StyleBText;
    private TextView onlineTypeStyleBText;//是否是网上申请
    private TextView permitTypeStyleBText;

    /**
     * Holds the remaining-quota progress bar, shown only when the overplus value parses to 0–100.
     */
    private FrameLayout orderProgressLayout;
    private TextView progressText;
    private ColorEmptyProgressView progressBar;
    private FrameLayout scrollTipLayout;

    /**
     * Null until the detail request succeeds; gotoApplyQask, toggleCollection and buildTermOptions
     * all test it before doing any work.
     */
    private PersonProductDes productDes;

    private SuccessCase successCase;
    private TextView numPeopleText;
    private TextView productNameText;
    private TextView mortgageTypeText;
    private TextView mortgageType2Text;
    private TextView mortgageType3Text;
    private ImageView productIcon;

    /**
     * When true, showProductDetail returns before binding anything.
     */
    boolean skipBinding = false;
    private boolean collectionLoaded = false;
    /**
     * Makes showApplyProgress run once, so a second call cannot add a second copy of the step
     * layout.
     */
    private boolean applyProgressShown = false;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_personal_product_describe);
    }

    /**
     * Reads the intent and records the loanSource flag in SharePManager, storing the result of
     * getBooleanParam("loanSource") as true or false.
     */
    @Override
    protected void initData(Bundle bundle) throws Exception {
        product = (Product) getObjectParam("data");
        if (getBooleanParam("loanSource")) {
            SharePManager.getInstance().put("loanSource", true);
        } else {
            SharePManager.getInstance().put("loanSource", false);
        }
        // Fallback when no Product was passed: only a non-empty productId creates one, carrying
        // the limit and time extras as its quota and term; otherwise product stays null.
        if (product == null) {
            String product_id = getStringParam("productId");
            String limit = getStringParam("limit");
            String time = getStringParam("time");
            if (!TextUtils.isEmpty(product_id)) {
                product = new Product();
                product.setId(product_id);
                product.setReal_loan_term(time);
                product.setReal_loan_quota(limit);
            }
        }

        // Copies the product's preset amount and term into loanLimit and loanTerm so the first
        // detail request asks the server to calculate with them.
        if (product != null) {
            if (!TextUtils.isEmpty(product.getReal_loan_quota())) {//有默认筛选条件默认带入默认条件
                loanLimit = product.getReal_loan_quota();
            }
            if (!TextUtils.isEmpty(product.getReal_loan_term())) {
                loanTerm = product.getReal_loan_term();
            }
        }

        HashMap<String, String> hashMap = new HashMap<String, String>();
        if (product != null) {
            hashMap.put("productid", product.getId());
        } else {
            hashMap.put("productid", "");
        }
        RLog.d("loan_detail", "page_start");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Looks up every view by id, then wires the amount field, term label, rate note, apply button,
     * more-questions row and favorite row to this activity.
     */
    @Override
    protected void bindViews() {
        applyProgressLayout = (LinearLayout) findViewById(R.id.ll_apply_progress);
        applyProgressText = (TextView) findViewById(R.id.tv_apply_progress);

        collectLayout = (LinearLayout) findViewById(R.id.ll_collection);
        collectIcon = (ImageView) findViewById(R.id.iv_collection);
        collectText = (TextView) findViewById(R.id.tv_collection);
        noAskRemindText = (TextView) findViewById(R.id.tv_no_ask_remind);
        moreQasButton = (TextView) findViewById(R.id.tv_more_qas);

        keyboardLayout = (KeyboardListenRelativeLayout) findViewById(R.id.rl_main);
        scrollView = (ObservableScrollView) findViewById(R.id.sv_main);
        productIcon = (ImageView) findViewById(R.id.iv_product_icon);
        productNameText = (TextView) findViewById(R.id.tv_product_name);
        mortgageTypeText = (TextView) findViewById(R.id.tv_mortgage_type);
        mortgageType2Text = (TextView) findViewById(R.id.tv_mortgage_type2);
        mortgageType3Text = (TextView) findViewById(R.id.tv_mortgage_type3);

        numPeopleText = (TextView) findViewById(R.id.tv_num_people);
        loanLimitEdit = (EditText) findViewById(R.id.et_loan_limit);

        loanTermText = (TextView) findViewById(R.id.tv_loan_term);
        limitBoundText = (TextView) findViewById(R.id.tv_limit_bound);
        termBoundText = (TextView) findViewById(R.id.tv_term_bound);
        interestRateText = (TextView) findViewById(R.id.tv_interest_rate);
        freeNumText = (TextView) findViewById(R.id.tv_free_num);
        oncePayText = (TextView) findViewById(R.id.tv_once_pay);
        interestInstructionText = (TextView) findViewById(R.id.tv_interest_instruction);
        freeDifferenceText = (TextView) findViewById(R.id.tv_free_difference);
        showFreeDifferenceText = (TextView) findViewById(R.id.tv_show_free_difference);
        conditionWebView = (WebView) findViewById(R.id.tv_apply_show_condition);
        applyButton = (TextView) findViewById(R.id.tvApply);
        upQuestionView = findViewById(R.id.v_up_question);
        qaListLayout = (LinearLayout) findViewById(R.id.lvListQa);
        qaDivider = findViewById(R.id.qa_devide);
        moreQasLayout = (RelativeLayout) findViewById(R.id.rl_more_qas);
        commonQasText = (TextView) findViewById(R.id.tv_commenQas);
        bbsRecommLayout = (LoanRecommBbsLayout) findViewById(R.id.bbs_recomm);

        orderProgressLayout = (FrameLayout) findViewById(R.id.fl_order_progress);
        progressText = (TextView) findViewById(R.id.tv_progress);
        progressBar = (ColorEmptyProgressView) findViewById(R.id.seekbar);
        scrollTipLayout = (FrameLayout) findViewById(R.id.fl_scroll_tip);
        scrollMarqueeText = (AlwaysMarqueeTextView) findViewById(R.id.tv_scroll);

        headStyleALayout = (LinearLayout) findViewById(R.id.ll_head_stylea);
        headStyleBLayout = (LinearLayout) findViewById(R.id.ll_head_styleb);
        productNameStyleBText = (TextView) findViewById(R.id.tv_product_name_styleb);
        numPeopleStyleBText = (TextView) findViewById(R.id.tv_num_people_styleb);
        releaseDaysStyleBText = (TextView) findViewById(R.id.tv_release_loan_days_styleb);
        mortgageTypeStyleBText = (TextView) findViewById(R.id.tv_mortgage_type_styleb);
        mortgageType2StyleBText = (TextView) findViewById(R.id.tv_mortgage_type2_styleb);
        mortgageType3StyleBText = (TextView) findViewById(R.id.tv_mortgage_type3_styleb);
        onlineTypeStyleBText = (TextView) findViewById(R.id.tv_online_type_styleb);
        permitTypeStyleBText = (TextView) findViewById(R.id.tv_permit_type_styleb);


        // The watcher also fires for the setText calls made by the clamping code, so those values
        // pass through afterTextChanged as well.
        loanLimitEdit.addTextChangedListener(this);
        loanLimitEdit.setOnClickListener(this);
        // Focuses the amount field so editing can start without a tap.
        loanLimitEdit.requestFocus();
        loanTermText.setOnClickListener(this);
        interestInstructionText.setOnClickListener(this);

        applyButton.setOnClickListener(this);
        moreQasLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);

    }


    /**
     * Dispatches by comparing the clicked view against the stored fields.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == applyButton) {
            RLog.d("loan_detail", "loan_detail_application");
            gotoApplyQask();
        } else if (v == loanTermText) {
            // The picker gets its options from buildTermOptions, which returns null until the
            // detail loads; only confirmSelect changes state, setting both the label and loanTerm.
            QuizAlert.show(this,
                    buildTermOptions(),
                    new SelectQuiz() {
                        @Override
                        public void selectQuiz(ApplySelectDomain value) {
                        }

                        @Override
                        public void confirmSelect(ApplySelectDomain value) {
                            loanTermText.setText(value.getValue() + "个月");
                            loanTerm = value.getValue();
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("term", value.getValue());
                            RLog.d("loan_detail", "loan_detail_term");
                        }

                    }, "");
        } else if (v == moreQasLayout) {
            // With questions loaded, this opens the full list. Without them it starts the ask
            // flow, or first goes to login with request code 1, which onActivityResult picks up.
            if (hasQas) {
                RLog.d("loan_detail", "loan_detail_questionmore");
                Intent intent = new Intent(this, LoanProductQuestionActivity.class);
                intent.putExtra("data", product);
                startActivity(intent);
            } else {
                if (AccountManager.getInstance().isLogined()) {
                    LoanAskActivity.launch(this, product.getId(), product.getOrg_name());
                } else {
                    LoginActivity.invoke(this, 1);
                }
            }

        } else if (v == loanLimitEdit) {
            RLog.d("loan_detail", "loan_detail_limit");
        } else if (v == collectLayout) {

            toggleCollection();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches LoginActivity.invoke(this, 1), so a successful login continues
        // straight to the ask screen.
        if (resultCode == RESULT_OK && requestCode == 1) {
            LoanAskActivity.launch(this, product.getId(), product.getOrg_name());
        }
    }

    /**
     * Builds the "info" payload for adding a favorite from the product plus the current amount and
     * term. Org name, product fields and apply count are added only when those detail parts exist.
     * A JSONException stops filling, and the fields put so far are still returned.
     */
    private String buildCollectionJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("icon_url", product.getIcon_url());
            object.put("id", product.getId());
            object.put("real_loan_term", loanTerm);
            object.put("real_loan_quota", loanLimit);
            if (productDes != null) {
                BankInfo bankInfo = this.productDes.getBank_info();
                PersonProductInfo personalProductInfo = this.productDes.getProduct_info();
                SuccessCase successCase = productDes.getSuccess_case();
                if (bankInfo != null) {
                    object.put("org_name", bankInfo.getOrg_name());
                }
                if (personalProductInfo != null) {
                    object.put("product_name", personalProductInfo.getName());
                    object.put("standard_type", personalProductInfo.getStandard_type());
                    // The guarantee type is nested as an object holding the code and its display
                    // text.
                    JSONObject guaranteeTypeObject = new JSONObject();
                    guaranteeTypeObject.put("code", personalProductInfo.getGuarantee_type());
                    guaranteeTypeObject.put("name", personalProductInfo.getGuarantee_type_text());
                    object.put("guarantee_type", guaranteeTypeObject);
                    object.put("permit_fail", personalProductInfo.getPermit_fail());
                    object.put("month_rate", personalProductInfo.getMonth_rate());
                    object.put("once_rate", personalProductInfo.getOnce_rate());
                }
                if (successCase != null && successCase.getOrder_stat() != null && !TextUtils.isEmpty(successCase.getOrder_stat().getApply_num()))
                    object.put("apply_num", successCase.getOrder_stat().getApply_num());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * Needs productDes, because the add payload uses detail fields. When already collected it
     * sends del=1, otherwise the info JSON. On success the local state flips without reading the
     * response; on failure it only closes the dialog and the state is unchanged.
     */
    private void toggleCollection() {
        if (productDes == null) {
            UIUtil.INSTANCE.showToast("正在加载产品数据");
            return;
        }
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("fid", product.getId());
        paramsMap.put("type", "1");
        if (collected) {
            paramsMap.put("del", "1");
        } else {
            paramsMap.put("info", buildCollectionJson());
        }
        showProgressDialog(R.string.please_wait);
        HttpUtilNew.execute(new HttpRequest(HttpUrl.COLLECT_PRODUCT, paramsMap, true, false, false), new HttpResponseHandler<CollectionState>() {

            @Override
            public void onSuccess(CollectionState data) throws Exception {
                handleCollectionState(data);
            }

            @Override
            protected void onMsgSuccess(String msg) {
                super.onMsgSuccess(msg);
            }

            @Override
            protected void onFailure(Rong360AppException e) {
                dismissProgressDialog();
            }

            // Flips collected and the label and icon purely from the local flag; the response data
            // is not consulted.
            public void handleCollectionState(CollectionState data) throws Exception {
                dismissProgressDialog();
                if (collected) {
                    collected = false;
                    collectText.setText("收藏");
                    collectIcon.setImageResource(R.drawable.loan_collect_icon);
                } else {
                    collected = true;
                    collectText.setText("已收藏");
                    collectIcon.setImageResource(R.drawable.loan_collected_icon);
                }
            }

        });
    }

    /**
     * Fetches whether this product is a favorite. An is_fav of "1" means collected; any other
     * value, including null, shows the uncollected state.
     */
    private void loadCollectionState() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("fid", product.getId());
        paramsMap.put("type", "1");
        HttpUtilNew.execute(new HttpRequest(HttpUrl.COLLECTION_STATE, paramsMap, true, false, false), new HttpResponseHandler<CollectionState>() {

            @Override
            public void onSuccess(CollectionState data) throws Exception {
                handleCollectionState(data);
            }

            @Override
            protected void onMsgSuccess(String msg) {
                super.onMsgSuccess(msg);
            }

            @Override
            protected void onFailure(Rong360AppException e) {
                dismissProgressDialog();
            }

            public void handleCollectionState(CollectionState data) throws Exception {
                dismissProgressDialog();
                collectionLoaded = true;
                if ("1".equals(data.is_fav)) {
                    collected = true;
                    collectText.setText("已收藏");
                    collectIcon.setImageResource(R.drawable.loan_collected_icon);
                } else {
                    collected = false;
                    collectText.setText("收藏");
                    collectIcon.setImageResource(R.drawable.loan_collect_icon);
                }
            }

        });

    }

    /**
     * Applying needs the detail to be loaded and a banker with a non-null id. Only null is
     * rejected here, so an empty id passes, although checkBanker treats it as missing. The product
     * id, banker id and current amount and term go to LoanQaskActivity.
     */
    private void gotoApplyQask() {
        if (productDes == null) {
            ToastUtil.show("产品详情未加载完成");
            return;
        } else if (productDes != null
                && productDes.getBanker() != null
                && productDes.getBanker().getId() != null) {

        } else {
            ToastUtil.show("没有信贷员");
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("productid", product.getId());
        LoanLog.onEvent("loan_detail", "loan_detail_application", map);
        Intent intent = new Intent(this, LoanQaskActivity.class);
        intent.putExtra("product_id", product.getId());
        intent.putExtra("banker_id", productDes.getBanker().getId());
        intent.putExtra("loan_limit", loanLimit);
        intent.putExtra("loan_term", loanTerm);
        startActivity(intent);
    }

    /**
     * Turns the server's fixed term list into picker options, e.g. "12" becomes desc "12个月" and
     * value "12". It returns null when the detail or the list is missing, and an empty list when
     * the list is empty.
     */
    private List<QaskSecond> buildTermOptions() {
        List<QaskSecond> termOptions = null;
        if (productDes != null
                && productDes.getProduct_info() != null
                && productDes.getProduct_info().getLoan_term_fixed() != null) {
            termOptions = new ArrayList<QaskSecond>();
            List<String> loanTermArray = productDes.getProduct_info().getLoan_term_fixed();
            for (int i = 0; i < loanTermArray.size(); i++) {
                QaskSecond domain = new QaskSecond();
                domain.setDesc(loanTermArray.get(i) + "个月");
                domain.setValue(loanTermArray.get(i));
                termOptions.add(domain);
            }
        }
        return termOptions;
    }

    /**
     * Scrolling hides the keyboard. The keyboard-state callback snapshots the amount in one state
     * and clamps it in the other.
     */
    @Override
    protected void bindListeners() {
        scrollView.setScrollViewListener(new ScrollViewListener() {

            @Override
            public void onScrollChanged(ObservableScrollView scrollView,
                          int x, int y, int oldx, int oldy) {
                hiddenKey();

                float alpha = (float) ((double) y / 200);
            }
        });
        keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {

            @Override
            public void onKeyboardStateChange(int state) {
                // Per the inline comments, state -3 records the amount before editing and state -2
                // limits the edited amount to the quota range; other states do nothing.
                switch (state) {
                    case -3:
                        // 记录编辑前的额度
                        lastLoanLimit = loanLimitEdit.getText().toString().trim();
                        break;
                    case -2:
                        // 将输入额度限制在额度范围内
                        String temp = loanLimitEdit.getText().toString().trim();
                        // Appending ".0" also affects the comparison: snapshot "5" against edited
                        // "5.0" counts as a change and gets clamped. An emptied field becomes
                        // ".0", which parses to 0.0 and clamps to quotaMin.
                        if (!temp.contains(".")) {
                            temp += ".0";
                        }
                        if (!TextUtils.isEmpty(temp) && !lastLoanLimit.equals(temp)) {
                            float loanLimitValue = 0f;
                            try {
                                // Unparseable text leaves the value at 0, so it falls to the
                                // quotaMin branch.
                                loanLimitValue = Float.parseFloat(temp);
                            } catch (Exception e) {
                            }
                            // The three checks are independent, and equality with a bound takes
                            // the bound's branch. Example with bounds 0.5 and 30.0: "0.3" becomes
                            // "0.5", "45" becomes "30.0", and "12.5" stays "12.5" through
                            // float-to-string conversion.
                            if (loanLimitValue <= quotaMin) {
                                loanLimit = quotaMin + "";
                                if (!loanLimit.contains(".")) {
                                    loanLimit = loanLimit + ".0";
                                }
                                loanLimitEdit.setText(loanLimit);
                                loanLimitEdit.setSelection(loanLimitEdit.getText().length());
                            }
                            if (loanLimitValue >= quotaMax) {
                                loanLimit = quotaMax + "";
                                if (!loanLimit.contains(".")) {
                                    loanLimit = loanLimit + ".0";
                                }
                                loanLimitEdit.setText(loanLimit);
                                loanLimitEdit.setSelection(loanLimitEdit.getText().length());
                            }
                            if (loanLimitValue > quotaMin && loanLimitValue < quotaMax) {
                                loanLimit = loanLimitValue + "";
                                loanLimitEdit.setText(loanLimit);
                                loanLimitEdit.setSelection(loanLimitEdit.getText().length());
                            }
                        }
                        // Refocuses the amount field, then scrolls back to the top after 150 ms on
                        // a fresh Handler.
                        loanLimitEdit.requestFocus();
                        handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.scrollTo(0, 0);
                            }
                        }, 150L);

                    default:
                        break;
                }

            }
        });
    }

    /**
     * Sends the product id with the optional amount and term, after caching the amount and term
     * through LoanCachUtil. On failure it shows a retry view whose click calls this method again,
     * and toasts the server message.
     */
    private void loadProductDetail() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("id", product.getId());

        if (!TextUtils.isEmpty(loanLimit)) {
            paramsMap.put("loan_limit", loanLimit);
        }
        if (!TextUtils.isEmpty(loanTerm)) {
            paramsMap.put("loan_term", loanTerm);
        }
        LoanCachUtil.saveLoanInfo(loanLimit, loanTerm);
        showLoadingView("");
        HttpUtilNew.execute(new HttpRequest(HttpUrl.PERSON_PRODUCT_DES, paramsMap, true, false, false),
                new HttpResponseHandler<PersonProductDes>() {

                    @Override
                    public void onSuccess(PersonProductDes data) throws Exception {
                        handleProductDetail(data);
                    }

                    @Override
                    protected void onFailure(Rong360AppException e) {
                        showLoadFailView("点击重新加载", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                loadProductDetail();
                            }
                        });
                        showMessage(e.getServerMsg());
                    }

                    // productDes is assigned before checkBanker, which reads the field. Then the
                    // detail and question sections are bound from the same data.
                    public void handleProductDetail(PersonProductDes data) throws Exception {
                        hideLoadingView();
                        hideLoadingView();
                        productDes = data;
                        checkBanker();
                        showProductDetail(data);
                        showProductQas(data.getProduct_qa());
                    }

                });
    }

    /**
     * Shows the forum block only for a non-null, non-empty bbslist and hides it on an empty
     * response or failure.
     */
    private void loadHotForum() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("product_id", product.getId());
        HttpUtilNew.execute(new HttpRequest(HttpUrl.PRODUCT_HOT_FORUM, paramsMap, true, false, false), new HttpResponseHandler<HotForumData>() {

            @Override
            public void onSuccess(HotForumData data) throws Exception {
                showHotForum(data);
            }

            @Override
            protected void onFailure(Rong360AppException e) {
                bbsRecommLayout.setVisibility(View.GONE);
            }

            public void showHotForum(HotForumData data) throws Exception {
                if (data != null && data.bbslist != null && data.bbslist.size() > 0) {
                    bbsRecommLayout.setVisibility(View.VISIBLE);
                    bbsRecommLayout.setData(data, "loan_des");
                } else {
                    bbsRecommLayout.setVisibility(View.GONE);
                }

            }


        });
    }

    private void showMessage(String msg) {
        dismissProgressDialog();
        UIUtil.INSTANCE.showToast(msg);
    }

    /**
     * The first call wins. Types 1, 2 and 3 each inflate their own step layout under a matching
     * title; any other type still sets the flag, adds nothing and blocks later calls.
     */
    private void showApplyProgress(int type) {
        if (applyProgressShown) return;
        applyProgressShown = true;
        if (type == 1) {
            applyProgressText.setText("办理流程（门店办理）");
            View view = getLayoutInflater().inflate(R.layout.apply_progress_type1, null);
            applyProgressLayout.addView(view);
        } else if (type == 2) {
            applyProgressText.setText("办理流程（网上审批）");
            View view = getLayoutInflater().inflate(R.layout.apply_progress_type2, null);
            applyProgressLayout.addView(view);
        } else if (type == 3) {
            applyProgressText.setText("办理流程（完善资料）");
            View view = getLayoutInflater().inflate(R.layout.apply_progress_type3, null);
            applyProgressLayout.addView(view);
        }
    }

    /**
     * Binds the detail response. Process steps, marquee, header style, quota progress, condition
     * HTML, bounds, rates and guarantee tags depend on product_info. Name, suggested amount and
     * term, and the apply count come from the other detail parts.
     */
    private void showProductDetail(PersonProductDes productDes) {
        if (skipBinding || productDes == null) return;
        PersonProductInfo productInfo = productDes.getProduct_info();
        if (productInfo != null) {

            // A p2p product gets step type 3, every other product type 1, so this method never
            // asks for type 2.
            if ("1".equals(productInfo.is_p2p)) {
                //p2p流程
                showApplyProgress(3);
            }
            if (!applyProgressShown) {
                //网点流程
                showApplyProgress(1);
            }

            // A scroll_bar value of "1" shows the marquee with the server message, or with the
            // generated text from buildScrollMessage when no message was sent.
            if (!TextUtils.isEmpty(productDes.scroll_bar)
                    && "1".equals(productDes.scroll_bar)) {
                //展示滚动信息
                scrollTipLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(productDes.scroll_bar_message)) {
                    scrollMarqueeText.setText(productDes.scroll_bar_message);
                } else {
                    String scrollMessage = buildScrollMessage(productDes.getProduct_info());
                    scrollMarqueeText.setText(scrollMessage);
                }
                scrollMarqueeText.setSelected(true);
            }
            // A show_overplus value of "1" switches to header style B; any other value keeps style
            // A.
            if (!TextUtils.isEmpty(productDes.show_overplus)
                    && "1".equals(productDes.show_overplus)) {
                //展示 剩余额度和 剩余额度百分比
                headStyleALayout.setVisibility(View.GONE);
                headStyleBLayout.setVisibility(View.VISIBLE);
            } else {
                headStyleALayout.setVisibility(View.VISIBLE);
                headStyleBLayout.setVisibility(View.GONE);
            }

            // An overplus of e.g. "35" fills the bar to 35 of 100. The label is overplusDesc's
            // non-digit part, then its digits and "%", in red HTML.
            if (!TextUtils.isEmpty(productInfo.getOverplus())
                    && Integer.parseInt(productInfo.getOverplus()) >= 0
                    && Integer.parseInt(productInfo.getOverplus()) <= 100) {
                if (orderProgressLayout != null) {
                    orderProgressLayout.setVisibility(View.VISIBLE);
                    String splitNotNumber = StringNumberUtil.splitNotNumber(productInfo.getOverplusDesc());
                    String numbers = StringNumberUtil.getNumbers(productInfo.getOverplusDesc()) + "%";
                    progressText.setText(Html.fromHtml("<font color='#fa5d5d' >" + splitNotNumber + numbers + "</font>"));
                    progressBar.setMaxCount(100f);
                    progressBar.setCurrentCount(Integer.parseInt(productInfo.getOverplus()));
                }
            } else {
                //不展示额度百分比
                if (orderProgressLayout != null)
                    orderProgressLayout.setVisibility(View.GONE);
            }

            // Removes every "width=" substring from the feature HTML before loading it.
            conditionWebView.loadDataWithBaseURL("", productInfo.getFeature().replaceAll("width=", ""), "text/html", "utf-8", null);

            // Example: a server min of 5000 and max of 300000 give 0.5 and 30.0, shown as
            // "额度范围：0.5万-30.0万".
            quotaMin = productInfo.getLoan_quota_min() / 10000.0;
            quotaMax = productInfo.getLoan_quota_max() / 10000.0;
            termMinText = productInfo.getLoan_term_min() + "";
            termMaxText = productInfo.getLoan_term_max() + "";
            limitBoundText.setText("额度范围：" + quotaMin + "万-" + quotaMax + "万");
            termBoundText.setText("贷款期限：" + termMinText + "个月-" + termMaxText + "个月");
            freeNumText.setText(productInfo.getMonth_rate() + "/月");
            oncePayText.setText(productInfo.getOnce_rate());

            // Guarantee type "2" reveals the first tag and "1" the second; any other non-empty
            // code shows the third tag with the server's text. An empty code shows none, and each
            // tag appears in both header styles.
            String guarantee_type = productInfo.getGuarantee_type();
            if (!TextUtils.isEmpty(guarantee_type)) {
                if (guarantee_type.equals("2")) {
                    mortgageTypeText.setVisibility(View.VISIBLE);
                    mortgageTypeStyleBText.setVisibility(View.VISIBLE);
                } else if (guarantee_type.equals("1")) {
                    mortgageType2Text.setVisibility(View.VISIBLE);
                    mortgageType2StyleBText.setVisibility(View.VISIBLE);
                } else {
                    mortgageType3Text.setVisibility(View.VISIBLE);
                    mortgageType3Text.setText(productInfo.getGuarantee_type_text());
                    mortgageType3StyleBText.setVisibility(View.VISIBLE);
                    mortgageType3StyleBText.setText(productInfo.getGuarantee_type_text());

                }
            }

        }


        // Shows "org-product" in both headers and the title, and copies org_name into product so
        // the ask screen receives it.
        if (productDes.getBank_info() != null) {
            productNameText.setText(productDes.getBank_info().getOrg_name() + "-" + productInfo.getName());
            productNameStyleBText.setText(productDes.getBank_info().getOrg_name() + "-" + productInfo.getName());
            titleView.setText(productDes.getBank_info().getOrg_name() + "-" + productInfo.getName());
            if (product != null) {
                product.setOrg_name(productDes.getBank_info().getOrg_name());
            }
        }
        // The server-suggested amount is clamped like typed input. With a max of 30.0, "40"
        // becomes "30.0"; a value equal to a bound takes the first, in-range branch.
        CalInfo calInfo = productDes.getCalInfo();
        if (calInfo != null) {
            loanLimit = productDes.getCalInfo().getLoan_limit();
            if (!TextUtils.isEmpty(loanLimit) && Double.parseDouble(loanLimit) >= quotaMin && Double.parseDouble(loanLimit) <= quotaMax) {
                loanLimit = productDes.getCalInfo().getLoan_limit() + "";
                loanLimitEdit.setText(loanLimit);
            } else if (!TextUtils.isEmpty(loanLimit) && Double.parseDouble(loanLimit) <= quotaMin) {
                loanLimitEdit.setText(quotaMin + "");
                loanLimit = quotaMin + "";
            } else if (!TextUtils.isEmpty(loanLimit) && Double.parseDouble(loanLimit) >= quotaMax) {
                loanLimitEdit.setText(quotaMax + "");
                loanLimit = quotaMax + "";
            }
            // The ".0" suffix changes only loanLimit, not the field text. "5" stays "5" on screen
            // but becomes "5.0" in loanLimit, while a four-character value like "1000" is left as
            // is.
            if (loanLimit != null && !loanLimit.contains(".") && loanLimit.length() < 4) {
                loanLimit += ".0";
            }
            loanLimitEdit.setSelection(loanLimitEdit.getText().toString().trim().length());

            // Without a server term, the term falls back to the product's minimum, in both the
            // label and loanTerm.
            if (!TextUtils.isEmpty(calInfo.getLoan_term())) {
                loanTermText.setText(calInfo.getLoan_term() + "个月");
                loanTerm = calInfo.getLoan_term();
            } else {
                loanTermText.setText(termMinText + "个月");
                loanTerm = termMinText;
            }
        }
        // Replaces the placeholder count from showBasicInfo. It appends "/N天放贷" when loan_cycle is
        // non-empty, e.g. "120人申请/3天放贷".
        successCase = this.productDes.getSuccess_case();
        if (successCase != null
                && successCase.getOrder_stat() != null
                && !TextUtils.isEmpty(successCase.getOrder_stat().getApply_num())) {

            String loan_cycle = productInfo.getLoan_cycle();
            if (!loan_cycle.equals("")) {
                numPeopleText.setText(successCase.getOrder_stat().getApply_num() + "人申请/" + loan_cycle + "天放贷");
                numPeopleStyleBText.setText(successCase.getOrder_stat().getApply_num() + "人申请/" + loan_cycle + "天放贷");
            } else {
                numPeopleText.setText(successCase.getOrder_stat().getApply_num() + "人申请");
                numPeopleStyleBText.setText(successCase.getOrder_stat().getApply_num() + "人申请");
            }

        }

    }


    /**
     * A null or empty list shows the no-questions note and the "我要提问" label, so the row starts the
     * ask flow. Otherwise it renders the questions and hides the more row for two or fewer.
     */
    private void showProductQas(List<ProductQa> qaList) {
        if (qaList == null) {
            noAskRemindText.setVisibility(View.VISIBLE);
            moreQasButton.setText("我要提问");
            hasQas = false;
        } else {
            if (qaList.isEmpty()) {
                noAskRemindText.setVisibility(View.VISIBLE);
                moreQasButton.setText("我要提问");
                hasQas = false;
            } else {
                hasQas = true;
                noAskRemindText.setVisibility(View.GONE);
                qaListLayout.removeAllViews();
                if (qaList.size() <= 2) {
                    moreQasLayout.setVisibility(View.GONE);
                }
                QuestionsAdapter.addQuestionViews(this, qaList, qaListLayout);
            }
        }
    }

    /**
     * Shows the passed-in fields first, then starts the three requests, which update the screen in
     * whatever order they return.
     */
    @Override
    protected void loadData() {
        if (product != null) {
            showBasicInfo();
            loadCollectionState();
            loadProductDetail();
            loadHotForum();
        }
    }

    /**
     * Shows the icon and the product's own apply count until the detail response replaces the
     * count.
     */
    private void showBasicInfo() {
        if (!TextUtils.isEmpty(product.getIcon_url())) {
            loadImage(productIcon, product.getIcon_url(), R.drawable.loan_bank_default);
        }
        numPeopleText.setText(product.getApply_num() + "人申请");
        numPeopleStyleBText.setText(product.getApply_num() + "人申请");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * `str` is the text before this call's edits. Without a dot, a fifth character is removed
     * ("12345" becomes "1234"), and a leading dot gets a "0" ("." becomes "0."). A second decimal
     * digit is cut ("12.34" becomes "12.3"). A dot at index 4 is removed, so "1234.5" becomes
     * "12345", and the re-triggered watcher cuts that to "1234".
     */
    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        if (!str.contains(".") && str.length() > 4) {
            s.delete(4, 5);
        }
        int alength = str.indexOf(".");
        if (alength == 0) {
            s.insert(0, "0");
        } else if (alength > 0) {
            if (str.length() - alength - 1 > 1) {
                s.delete(alength + 2, alength + 3);
            }
            if (alength == 4 && str.length() > 4) {
                s.delete(4, 5);
            }
        }
    }


    /**
     * Enter hides the soft keyboard when the input method is active and is always consumed, so it
     * never reaches the focused view; other keys go to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager manager = ((InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE));
            if (manager.isActive()) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }

            {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);

    }

    /**
     * Builds 20 marquee entries, each from RandomValueUtil values: phone text, 1–59 minutes, and
     * an amount from getNumDivide10000 over the quota bounds, separated by wide spacing. None of
     * it comes from the server.
     */
    private String buildScrollMessage(PersonProductInfo info) {
        String strings = "";
        for (int i = 0; i < 20; i++) {
            String loan_quota_min = RandomValueUtil.getNumDivide10000(info.getLoan_quota_min(), info.getLoan_quota_max());
            strings += RandomValueUtil.getTel() + "于" + RandomValueUtil.getNum(1, 59) + "分钟前放款" + loan_quota_min + "万;           ";
        }

        return strings;
    }

    /**
     * A missing banker or an empty banker id opens the full-quota dialog; the page stays open and
     * still binds its data.
     */
    private void checkBanker() {
        if (this.productDes.getBanker() == null || TextUtils.isEmpty(this.productDes.getBanker().getId())) {//没有信贷员
            showNoBankerDialog();
        }
    }


    /**
     * Confirming dismisses the dialog and opens LoanDerectTrainActivity on top of this activity,
     * which is not finished.
     */
    private void showNoBankerDialog() {
        final NormalDialog dialog = new NormalDialog(LoanPersonProDesNewActivity.this, NormalDialogType.VERIFYDIALOG);
        dialog.setMessage("今日申请人数已满，为您匹配更多适合您的产品");
        dialog.setPositiveText((CharSequence) "确定");
        dialog.setPositiveClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(LoanPersonProDesNewActivity.this,
                        LoanDerectTrainActivity.class);
                LoanPersonProDesNewActivity.this.startActivity(intent);
            }
        });
        dialog.show();

    }
}
