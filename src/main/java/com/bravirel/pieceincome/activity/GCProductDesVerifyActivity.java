/*
 * Runs a loan product's verification page. onResume asks the shared VerifyInfoControl for page
 * data, and DataHandler's GoldApplyVerifyEvent method handles the reply. That method stores the
 * reply in applyVerifyInfo, then binds the header, contracts, marquee, five verification lists and
 * the apply button, in that order. Amount and term edits, wheel picks and dialog picks rewrite
 * loanQuotaValue and loanTermValue and request the data again, so every change comes back through
 * the same event. Flags set while one section binds (basicPassed, pendingBasicVerify,
 * hasPendingVerify) steer the later sections, the apply button and the timed refresh.
 */
package com.bravirel.pieceincome.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.LoginActivity;
import com.bravirel.app.common.account.LoginActivityNew;
import com.bravirel.app.common.activity.WebViewActivity;
import com.bravirel.app.common.base.NormalDialogType;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import me.garlazo.android.init.net.ServerCode;
import com.bravirel.app.common.resoures.CommonUrl;
import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.app.common.utils.InVokePluginUtils;
import com.bravirel.app.common.utils.RandomValueUtil;
import com.bravirel.app.common.utils.StringNumberUtil;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.common.widgets.ColorProgressViewNew;
import com.bravirel.app.common.widgets.widget.ObservableScrollView;
import com.bravirel.app.common.widgets.widget.ScrollViewListener;
import com.bravirel.pieceincome.R;
import com.bravirel.pieceincome.adapter.DialogNewAdapter;
import com.bravirel.pieceincome.adapter.ProductTagsAdapter;
import com.bravirel.pieceincome.adapter.SuperAdapter;
import com.bravirel.pieceincome.common.PieceIncomeBaseActivity;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.pieceincome.common.view.ListViewForScrollView;
import com.bravirel.app.common.dialog.NormalDialog;
import com.bravirel.pieceincome.controller.VerifyInfoControl;
import com.bravirel.pieceincome.domain.BaseInfo;
import com.bravirel.pieceincome.domain.BaseInfoAnswer;
import com.bravirel.pieceincome.domain.FastLoanProductInfo;
import com.bravirel.pieceincome.domain.GoldApplyVerifyInfo;
import com.bravirel.pieceincome.domain.ProductCoupon;
import com.bravirel.pieceincome.domain.VerifyCode;
import com.bravirel.pieceincome.event.CheckTaojinApplyEvent;
import com.bravirel.pieceincome.event.GoldApplyAddNotifyEvent;
import com.bravirel.pieceincome.event.GoldApplyVerifyEvent;
import com.bravirel.pieceincome.event.GoldOrderBookingEvent;
import com.bravirel.pieceincome.event.GoldOrderStatusEvent;
import com.bravirel.pieceincome.notify.EventHandler;
import com.bravirel.pieceincome.utils.StringCheckUtils;
import com.bravirel.pieceincome.view.RongCheckBoxWithUrl;
import com.bravirel.pieceincome.view.WarpLinearLayout;
import com.bravirel.pieceincome.viewmodel.GcVerifyStageHeadView;
import com.bravirel.pieceincome.widgets.GCProductVerDesLixiDetailView;
import com.bravirel.pieceincome.widgets.KeyboardListenRelativeLayout;
import com.bravirel.pieceincome.widgets.LimitEditSelectTermDialog;
import com.bravirel.pieceincome.widgets.LimitTermDialog;
import com.bravirel.pieceincome.widgets.PiListViewForScrollView;
import com.bravirel.pieceincome.widgets.PieceIncomeNewLilvDesCard;
import com.bravirel.pieceincome.widgets.PiegraphViewCard;
import com.bravirel.pieceincome.widgets.SelectInfoWheelAlert;
import com.bravirel.srouter.annotation.SRouter;
import com.bravirel.srouter.api.SimpleRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SRouter
public class GCProductDesVerifyActivity extends PieceIncomeBaseActivity implements ScrollViewListener  {

    /**
     * Fades the title bar in with scroll distance, using alpha y/200: y=50 gives 0.25 and y=100
     * gives 0.5. Any offset of one pixel or more switches to the dark back icon and a black title.
     * Going back to the top restores the light icon and white title only when the response chose
     * layout version 1, the only layout that calls initScrollTitleBar.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
        prepareTitleBar();
        titleBarBackground.setAlpha((float) (y/200.0));
        if (y >= 1) {
            scrollDown = true;
            backIcon.setImageResource(R.drawable.ic_back_black);
            setTitleTextColor(0xFF000000);
        } else {
            if(showViewVersion == 1){
                scrollDown = false;
                backIcon.setImageResource(R.drawable.ic_back);
                setTitleTextColor(0xFFffffff);
                resetTitleBar();
            }
        }
    }

    public GCProductDesVerifyActivity() {
        super("taojinyun_index");
    }
    /**
     * The page's data, order, booking and item-check requests all go through this shared instance.
     * The page reacts to their results in DataHandler's onEvent methods.
     */
    private VerifyInfoControl verifyControl = VerifyInfoControl.getInstance();
    /**
     * Registered in onCreate and unregistered in onDestroy, so result events reach the page only
     * between those two calls.
     */
    private DataHandler dataHandler = new DataHandler();
    private String productId;
    /**
     * intentOrderId comes from the launching intent, or from the product list after a login, and
     * is what every loadVerifyInfo call sends. orderId comes from each response, is replaced by
     * action_info.order_id when that exists, and is what submitOrder and the item screens receive.
     */
    private String intentOrderId;
    private String orderId;
    /**
     * Product status when the page opened, read from the intent; set to "0" on the first load if
     * it was empty. markPageUpdated compares it with currentProductStatus, which only ever moves
     * to "1" or "3".
     */
    private String initialProductStatus = "";
    private String currentProductStatus = "";
    private RelativeLayout couponLayout;
    private TextView couponTitle;
    private TextView coupon1Text;
    private TextView coupon2Text;
    private TextView coupon3Text;
    private TextView receiveButton;
    private ImageView couponArrow;
    private View lineDivider;
    private String activityShareUrl;
    private LinearLayout progressCard;
    private TextView progressText;
    private ColorProgressViewNew progressView;
    //新借款人额度申请卡片详细信息
    private RelativeLayout noLimitLayout;
    private LinearLayout limitCardContent;
    private TextView limitMoneyLabel;
    private TextView limitMoneyValue;
    private TextView limitFeeLabel;
    private TextView limitFeeValue;
    private ImageView limitFeeIcon;
    private TextView limitRepayLabel;
    private TextView limitRepayValue;

    private TextView reloanText;

    /**
     * Latest successful response; null until the first one arrives. Most tap handlers and binders
     * return early while it is null.
     */
    private GoldApplyVerifyInfo applyVerifyInfo;
    /**
     * Makes sure the response's pop text is toasted once per activity rather than on every reload.
     */
    private boolean alertShown = false;
    private String nextBtn;
    private String productType;
    private String tjyProductType;
    private String applyInfo;
    private String groupId;
    private String applyFrom;
    private String orderUrl;      //订单详情
    /**
     * Set in onPause and cleared in onResume. scheduleRefresh's delayed reload is skipped while it
     * is true.
     */
    private boolean paused;
    /**
     * Reset by bindBasicVerifies and set by any section holding an item with wd "1". When it is
     * still set after a load, scheduleRefresh reloads 3 seconds later, so the page keeps polling
     * until no item is in progress.
     */
    private boolean hasPendingVerify = false;                //是否有正在验证的项
    private GoldApplyVerifyInfo.AddApplyActionInfo actionInfo;
    /**
     * Server apply_status from the latest response; only added to analytics parameters.
     */
    private String applyStatus = "";
    /**
     * Loop condition read by MyAsyncTask's background refresh loop.
     */
    private boolean polling = false;
    @Override
    protected void onActivityResult(int request, int result, Intent data){
        if(result == RESULT_OK && request == 1){
            // Request 1 is used by the basic-info screen and by the login started from a coupon
            // tap, so returning OK from either clears both values.
            loanQuotaValue="";loanTermValue = "";
        }
        if(result == RESULT_OK && request == 1000){
            loadFastLoanProducts();
        }
        // These three codes are the request codes that onVerifyItemClick uses for the
        // credit-report, social-insurance and housing-fund items. showVerifyWarnings reads the
        // stored code on the next successful load and then resets it to 0.
        if(request == 668){
            SharePManager.getInstance().put("current_code",request);
        }else if(request == 669){
            SharePManager.getInstance().put("current_code",request);
        }else if(request == 670){
            SharePManager.getInstance().put("current_code",request);
        }
        if(request == 671 && result == RESULT_OK){
            showFinishVerifyDialog();
        }

        super.onActivityResult(request, result, data);
    }


    private LinearLayout newLilvContainer,oldLilvContainer;
    private TextView lilvDesc1,lilvDesc2,collapseText,expandText;
    private GCProductVerDesLixiDetailView lixiDetailView;
    private ObservableScrollView scrollView;
    private String productStatus;
    /**
     * Copied from each response. Passed to several item screens, and makes continueAfterAddApply
     * open activityShareUrl instead of polling the order status.
     */
    private boolean duobaoActivityOn;
    private TextView applyButton;
    private ListViewForScrollView tagList;
    private LinearLayout activityArea;

    /**
     * Layout variant from the latest response. 1 selects the scrolling head B, 2 selects head A
     * plus the limit card, and anything else selects the default head A. onScrollChanged checks it
     * to decide whether reaching the top resets the title bar.
     */
    private int showViewVersion = 0;
    private PiListViewForScrollView policyList;
    private RelativeLayout netRemindLayout;
    private TextView netRemindText;
    private View netDivider, secondDivider;
    private FrameLayout marqueeLayout;
    private FrameLayout timeTipLayout;
    private TextView timeTipText;
    /**
     * True once the page has scrolled. In layout version 1, opening or closing the interest detail
     * overlay hides the title bar background only while this is false.
     */
    private boolean scrollDown = false;
    /**
     * Keeps bindMarquee from starting a second animation chain on later loads; the delayed start
     * clears it and resetMarquee sets it again.
     */
    private boolean marqueeReady = true;
    /**
     * Skips the progress dialog on the first resume, where the loading view shown in onCreate
     * already covers the page.
     */
    private boolean firstResume = true;
    //banner部分
    private GcVerifyStageHeadView instalmentHead;
    private LinearLayout contractLayout;


    private EditText loanLimitEdit,moneyEdit;
    private TextView limitBoundText,termBoundText, loanTermText,loanAmountTip,limitNotApplyText;
    /*-------教育贷款--------------------*/
    private LinearLayout headStyleA, headStyleB;
    private TextView limitEvaluateButton;
    private TextView termMoneyValue;
    private View termCard, termCard1;
    private LimitEditSelectTermDialog limitEditDialog;
    private LimitTermDialog limitTermDialog;
    private TextView termTip,termValueText;
    private ImageView termArrow;
    private ImageView moneyArrow;
    private TextView moneyUnitText;
    /*===================再次借款==========================*/
    private LinearLayout reloanCard;

    private TextView fudaiDesc,getMoneyValue;
    private TextView feeValue,repayValue;
    private RelativeLayout getMoneyGroup;
    private ImageView getMoneyIcon, feeIcon;
    private TextView getMoneyLabel, feeLabel, repayLabel;
    private TextView loanSuccText, dayFeeText, passRateText;


    /**
     * 新借款人卡片额度申请金额相关
     */
    private TextView limitTipText;//额度随机区间
    private TextView limitMoneyText;//额度金额
    /*==============================================*/
    private String loanQuotaValue,loanTermValue,loanTermNow,quotaRaw,loanTermMid,quotaNow,quotaPrev,loanTermPrev;
    private String moneyPrev,termNow,moneyRaw,termMid,moneyNow,termPrev;
    private GCProductVerDesLixiDetailView.InterestDetailClickListener lixiDetailClickListener;

    private  KeyboardListenRelativeLayout keyboardLayout;







    /**
     * Reads the launch extras, finds the views and installs the listeners, but requests no data;
     * the first load happens in onResume. The loading view shown at the end stays until the first
     * GoldApplyVerifyEvent is handled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pi_gcproduct_desverify);
        productId = getIntent().getStringExtra("product_id");
        intentOrderId = getIntent().getStringExtra("order_id");
        initialProductStatus = getIntent().getStringExtra("product_status");
        currentProductStatus = initialProductStatus;
        applyFrom = getIntent().getStringExtra("apply_from");
        nextBtn = getIntent().getStringExtra("next_btn");
        productType = getIntent().getStringExtra("product_type");
        SharePManager.getInstance().setChannel("taojinyun");
        setPageTitle("验证信息");
        headStyleA = (LinearLayout) findViewById(R.id.head_style_a);
        headStyleB = (LinearLayout)findViewById(R.id.head_style_b);
        termMoneyValue = (TextView) findViewById(R.id.tv_money_term_value);
        termCard = findViewById(R.id.ll_money_term_card);
        termCard1 = findViewById(R.id.ll_money_term_card1);

        //banner部分
        instalmentHead = (GcVerifyStageHeadView)findViewById(R.id.view_instalment);

        marqueeLayout = (FrameLayout) findViewById(R.id.fl_scroll_tip);
        marqueeTextFirst = (TextView) findViewById(R.id.mt_tip_zero);
        marqueeTextSecond = (TextView) findViewById(R.id.mt_tip);
        marqueeTextForever = (TextView) findViewById(R.id.mt_tip_second);
        scrollView = (ObservableScrollView) findViewById(R.id.sv_main);
        basicList = (PiListViewForScrollView) findViewById(R.id.gv_listview_basic);
        policyList = (PiListViewForScrollView) findViewById(R.id.gv_listview_net);
        idcardlist = (PiListViewForScrollView) findViewById(R.id.gv_listview_idcard);
        addendList = (PiListViewForScrollView) findViewById(R.id.gv_listview_other);
        imageList = (PiListViewForScrollView) findViewById(R.id.gv_listview_bankimage);
        applyButton = (TextView) findViewById(R.id.apply_btn);
        netRemindLayout = (RelativeLayout) findViewById(R.id.ll_net_remind);
        netRemindText = (TextView) findViewById(R.id.net_remind);
        netDivider = findViewById(R.id.v_net_devide);
        secondDivider = findViewById(R.id.v_second_devide);
        timeTipLayout = (FrameLayout)findViewById(R.id.fl_time_tip);
        timeTipText = (TextView) findViewById(R.id.tv_time_tip);
        contractLayout = (LinearLayout) findViewById(R.id.ll_contract);
        mRongCBox = (RongCheckBoxWithUrl) findViewById(R.id.mRongCBox);
        agreementContainer = (WarpLinearLayout)findViewById(R.id.ll_agreement) ;
        // Registered before onResume makes its first request, so that reply is not missed.
        dataHandler.register();
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitApply();
            }
        });
        keyboardLayout = (KeyboardListenRelativeLayout)findViewById(R.id.krl_main);
        loanLimitEdit = (EditText)findViewById(R.id.et_loan_limit);
        limitBoundText = (TextView) findViewById(R.id.tv_limit_bound);
        loanTermText = (TextView)findViewById(R.id.tv_loan_term);
        // Term picker for the default layout (type 0). bindDefaultView replaces this listener with
        // a toast when product_canchange is "0".
        loanTermText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTermWheel(0);
            }
        });
        termBoundText = (TextView) findViewById(R.id.tv_term_bound);
        lilvDesc1 = (TextView) findViewById(R.id.tv_lilv_des1);
        lilvDesc2 = (TextView) findViewById(R.id.tv_lilv_des2);
        newLilvContainer = (LinearLayout) findViewById(R.id.new_lilv_des_ll);
        oldLilvContainer = (LinearLayout) findViewById(R.id.old_lilv_des_ll);
        lixiDetailView = (GCProductVerDesLixiDetailView) findViewById(R.id.lixi_detail);
        expandText = (TextView) findViewById(R.id.tv_zhankai);
        collapseText = (TextView) findViewById(R.id.tv_shouqi);
        collapseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lilvDesc2.setVisibility(View.GONE);
                collapseText.setVisibility(View.GONE);
                expandText.setVisibility(View.VISIBLE);
            }
        });
        expandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lilvDesc2.setVisibility(View.VISIBLE);
                expandText.setVisibility(View.GONE);
                collapseText.setVisibility(View.VISIBLE);
                // Expanding the fee text is logged together with the product id; collapsing it is
                // not logged.
                Map<String, String> params = new HashMap<>();
                params.put("productID", productId);
                RLog.d("taojinyun_index_prodetail", "open_detail", params);
            }
        });

        // When the minimum and maximum amounts are equal, offers that single amount in a one-entry
        // wheel. Otherwise opens the full quota wheel, which returns at once if the response
        // carried no quota options, leaving the field to typed input.
        loanLimitEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(applyVerifyInfo != null){
                    if(applyVerifyInfo.loan_quota_max!= null && applyVerifyInfo.loan_quota_min != null && applyVerifyInfo.loan_quota_max.equals(applyVerifyInfo.loan_quota_min)){
                        showSingleQuotaWheel(applyVerifyInfo.loan_quota_max,0);
                    }else if(loanQuotaAnswers() != null){
                        showQuotaWheel(0);
                    }
                }
            }
        });
        loanAmountTip = (TextView)findViewById(R.id.tv_money_tip);
        moneyEdit = (EditText)findViewById(R.id.tv_money_value);
        moneyUnitText = (TextView)findViewById(R.id.tv_unit_styleb);
        moneyArrow = (ImageView)findViewById(R.id.iv_money_arrow_icon);
        termTip = (TextView)findViewById(R.id.tv_term_tip);
        termValueText = (TextView)findViewById(R.id.tv_term_value);
        termArrow = (ImageView)findViewById(R.id.iv_term_arrow_icon);




        progressCard = (LinearLayout)findViewById(R.id.ll_progress_card);
        progressText = (TextView)findViewById(R.id.tv_progress);
        progressView = (ColorProgressViewNew)findViewById(R.id.seekbar);

        getMoneyGroup = (RelativeLayout)findViewById(R.id.group_get_money_val);
        getMoneyLabel = (TextView) findViewById(R.id.tv_get_money);
        getMoneyValue = (TextView)findViewById(R.id.tv_get_money_val);
        getMoneyIcon = (ImageView)findViewById(R.id.iv_get_money_val);
        feeLabel = (TextView)findViewById(R.id.tv_fee_lixi);
        feeValue = (TextView)findViewById(R.id.tv_fee_lixi_value);
        feeIcon = (ImageView)findViewById(R.id.iv_fee_lixi);
        repayLabel = (TextView)findViewById(R.id.tv_repayment_money);
        repayValue = (TextView)findViewById(R.id.tv_repayment_money_value);
        loanSuccText = (TextView)findViewById(R.id.tv_fangkuan_styleb);
        dayFeeText = (TextView)findViewById(R.id.tv_day_feee);
        passRateText = (TextView)findViewById(R.id.tv_pass_rate_styleb);
        reloanCard = (LinearLayout) findViewById(R.id.ll_reloan_card);
        reloanText = (TextView) findViewById(R.id.tv_reloan_styleb);
        fudaiDesc = (TextView) findViewById(R.id.tv_fudai_des);
        activityArea = (LinearLayout) findViewById(R.id.ll_activity_area);
        tagList = (ListViewForScrollView) findViewById(R.id.lvs_tag);
        lineDivider = findViewById(R.id.ll_line);
        couponLayout = (RelativeLayout)findViewById(R.id.rl_coupon);
        couponTitle = (TextView)findViewById(R.id.tv_coupon_title);
        coupon1Text = (TextView)findViewById(R.id.tv_coupon1);
        coupon2Text = (TextView)findViewById(R.id.tv_coupon2);
        coupon3Text = (TextView)findViewById(R.id.tv_coupon3);
        receiveButton = (TextView)findViewById(R.id.iv_receive);
        couponArrow = (ImageView)findViewById(R.id.iv_arrow);

        termValueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTermWheel(1);
            }
        });
        termArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTermWheel(1);
            }
        });
        // Amount field of layout version 1. A fixed amount opens the one-entry wheel. Zero or one
        // quota option (size <= 1 includes empty) just shows the cursor for typing. Two or more
        // options open the wheel.
        moneyEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(applyVerifyInfo != null){
                    if(applyVerifyInfo.loan_quota_max!= null && applyVerifyInfo.loan_quota_min != null && applyVerifyInfo.loan_quota_max.equals(applyVerifyInfo.loan_quota_min)){
                        showSingleQuotaWheel(applyVerifyInfo.loan_quota_max,1);
                    }else if(loanQuotaAnswers() != null && loanQuotaAnswers().size()<=1){  // 只有一个额度可选时可以手动输入
                        moneyEdit.setCursorVisible(true);
                    }else{
                        showQuotaWheel(1);
                    }
                }
            }
        });
        // The unit text and the arrow share onMoneyClicked, which also forces the keyboard open
        // when typing is allowed.
        moneyUnitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoneyClicked();
            }
        });
        moneyArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoneyClicked();
            }
        });

        limitCardContent = (LinearLayout)findViewById(R.id.ll_limit_card_content_detil);
        noLimitLayout = (RelativeLayout)findViewById(R.id.rl_nothas_limit);
// 卡片信息
        limitMoneyLabel = (TextView)findViewById(R.id.tv_get_money_limit_style);
        limitMoneyValue = (TextView)findViewById(R.id.tv_get_money_val_limit_style);
        limitFeeLabel = (TextView)findViewById(R.id.tv_fee_lixi_limit_style);
        limitFeeValue = (TextView)findViewById(R.id.tv_fee_lixi_value_limit_style);
        limitFeeIcon = (ImageView)findViewById(R.id.iv_fee_lixi_limit_style);
        limitRepayLabel = (TextView)findViewById(R.id.tv_repayment_money_limit_style);
        limitRepayValue = (TextView)findViewById(R.id.tv_repayment_money_value_limit_style);
        limitTipText = (TextView)findViewById(R.id.tv_limit_tip_style);
        limitMoneyText = (TextView)findViewById(R.id.tv_limit_money_style);
        limitEvaluateButton = (TextView)findViewById(R.id.tv_limit_evaluate);
        limitNotApplyText = (TextView)findViewById(R.id.tv_limit_not_apply);
        // Login state at page start. markPageUpdated compares it with the state at each load, so a
        // login during the visit marks the page as updated.
        if (AccountManager.getInstance().isLogined()) {
            loginAtStart = "login";
        } else {
            loginAtStart = "unlogin";
        }
        showLoadingView();


    }

    /**
     * Handles the apply button and the version-2 evaluate button, and does nothing without a
     * response or with the agreement box unchecked. Status "1" or "3" runs the booking flow. Any
     * other status sends a logged-out user to login. Logged-in users submit the order when the
     * policy, ID-card and add-info sections are complete; otherwise the first unverified item is
     * opened.
     */
    private void submitApply() {
        if(applyVerifyInfo==null || !mRongCBox.isChecked()){
            return;
        }

        // The first contract's URL is reported as read against intentOrderId before the tap is
        // acted on.
        if(applyVerifyInfo.contract_pop!=null && mRongCBox.isChecked()&& applyVerifyInfo.contract_pop.size()>0){
            reportContractRead(applyVerifyInfo.contract_pop.get(0).url,intentOrderId);
        }
        if ("1".equals(applyVerifyInfo.product_status) || "3".equals(applyVerifyInfo.product_status)) {
            Map<String, String> params = new HashMap<>();
            params.put("productID", productId);
            params.put("apply_status", applyStatus);
            RLog.d("taojinyun_index_prodetail", "prodetail_prevent_toast", params);
            // Booking flow: a logged-out user with booking offered ("1") must log in first, a
            // logged-in user books, and product_click_desc is toasted unless booking is already
            // set ("2").
            if (!AccountManager.getInstance().isLogined() && !TextUtils.isEmpty(applyVerifyInfo.booking_status) && "1".equals(applyVerifyInfo.booking_status)) {
                if ("1".equals(SharePManager.getInstance().getString("is_using_new_login"))) {
                    LoginActivityNew.invoke(GCProductDesVerifyActivity.this, 0, -1, "taojinyun");
                } else {
                    LoginActivity.invoke(GCProductDesVerifyActivity.this, 1000);
                }
            } else if (!TextUtils.isEmpty(applyVerifyInfo.booking_status) && "1".equals(applyVerifyInfo.booking_status)) {
                Map<String, String> params2 = new HashMap<>();
                RLog.d("taojinyun_index_prodetail", "set_booking", params2);
                verifyControl.bookProduct(productId);
            } else if(TextUtils.isEmpty(applyVerifyInfo.booking_status) || !"2".equals(applyVerifyInfo.booking_status)){
                UIUtil.INSTANCE.showToast(applyVerifyInfo.product_click_desc);
            }
        } else if (!AccountManager.getInstance().isLogined()) {
            if ("1".equals(SharePManager.getInstance().getString("is_using_new_login"))) {
                LoginActivityNew.invoke(GCProductDesVerifyActivity.this, 0, -1, "taojinyun");
            } else {
                LoginActivity.invoke(GCProductDesVerifyActivity.this, 1000);
            }
        } else {
            String buttonStatus = "0";
            Map<String, String> params = new HashMap<>();
            params.put("productID", productId);

            // buttonStatus records what the tap did: "2" submitted, "0" opened the basic-info
            // item, "1" opened another pending item. It stays "0" when nothing is pending and
            // nothing was submitted.
            if (policyComplete && idcardPassed && addendPassed) {
                verifyControl.submitOrder(orderId, productId);
                buttonStatus = "2";
            } else if (pendingBasicVerify != null) {
                buttonStatus = VerifyCode.BASICINFO.getCode().equals(pendingBasicVerify.wdname) ? "0" : "1";
                // Makes the add-info and ID-card openers call checkVerifyApply (with false) once
                // before opening their screens; the flag is cleared after that call.
                pendingVerifyReport = true;
                onVerifyItemClick(pendingBasicVerify);
            }
            params.put("buttonStatus", buttonStatus);
            RLog.d("taojinyun_index_prodetail", "apply_click", params);
        }
    }

    /**
     * Same choice as the amount field's own tap. When typing is allowed, it also moves focus to
     * the field and forces the soft keyboard up, so commitMoneyInput runs once the keyboard
     * listener reports the keyboard hidden.
     */
    private void onMoneyClicked(){
        if(applyVerifyInfo != null){
            if(applyVerifyInfo.loan_quota_max!= null && applyVerifyInfo.loan_quota_min != null && applyVerifyInfo.loan_quota_max.equals(applyVerifyInfo.loan_quota_min)){
                showSingleQuotaWheel(applyVerifyInfo.loan_quota_max,1);
            }else if(loanQuotaAnswers() != null && loanQuotaAnswers().size()<=1){  // 只有一个额度可选时可以手动输入
                moneyEdit.requestFocus();
                moneyEdit.setCursorVisible(true);
                //强制弹出输入键盘
                InputMethodManager inputManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0,InputMethodManager.SHOW_FORCED);
            }else{
                showQuotaWheel(1);
            }
        }
    }

    /**
     * Amount bounds for the default layout, reset to 0 and then parsed in bindDefaultView. If the
     * minimum fails to parse, both stay 0; if only the maximum fails, only the maximum stays 0.
     */
    private int minQuota,maxQuota;//随机额度的上下限

    /**
     * Runs when the keyboard hides in any layout other than version 1. Clamps the typed amount
     * into [minQuota, maxQuota], writes the clamped value back and toasts the range. With bounds
     * 1000 to 5000, "800" becomes "1000" and "7000" becomes "5000". Empty or non-numeric text
     * parses as 0 and becomes "1000". A reload happens only when the result differs from
     * quotaPrev, which then takes the field's final text.
     */
    private void commitLoanLimit(){
        String quota = loanLimitEdit.getText().toString().trim();
        quotaRaw = quota;

        // Empty text is replaced by "0", so the block below always runs and an empty field always
        // ends up at the minimum.
        if(TextUtils.isEmpty(quota)) quota = "0";
        if(!TextUtils.isEmpty(quota)) {

            // Any parse failure (decimals, letters, values past the int range) leaves 0, which the
            // clamp then lifts to minQuota.
            int quoata=0;
            try{
                quoata = Integer.parseInt(quota.toString());
            } catch(Exception e){

            }
            loanQuotaValue = quota.toString();
            if(quoata < minQuota){
                loanQuotaValue = String.valueOf(minQuota);
                if(minQuota == maxQuota){
                    UIUtil.INSTANCE.showToast("该产品申请额度为"+minQuota+"元,已为您自动变更为"+loanQuotaValue+"元");
                }else{
                    UIUtil.INSTANCE.showToast("该产品申请额度为"+minQuota+"-"+maxQuota+"元,已为您自动变更为"+loanQuotaValue+"元");
                }

                loanLimitEdit.setText(loanQuotaValue);
            }
            if(quoata>maxQuota){
                loanQuotaValue = String.valueOf(maxQuota);
                if(minQuota == maxQuota){
                    UIUtil.INSTANCE.showToast("该产品申请额度为"+minQuota+"元,已为您自动变更为"+loanQuotaValue+"元");
                }else{
                    UIUtil.INSTANCE.showToast("该产品申请额度为"+minQuota+"-"+maxQuota+"元,已为您自动变更为"+loanQuotaValue+"元");
                }

                loanLimitEdit.setText(loanQuotaValue);
            }
            // Logs an adjustment event unless the parsed value equals a bound exactly. An in-range
            // value such as 3000, which the clamp leaves alone, is logged too.
            if(quoata!= minQuota && quoata != maxQuota){
                Map<String, String> params = new HashMap<>();
                params.put("productID", productId);
                params.put("apply_status", applyStatus);
                RLog.d("taojinyun_index_prodetail", "prodetail_change_toast", params);
            }
        }

        // quotaPrev is null until bindDefaultView has run, so a commit before the first bind never
        // reloads.
        if(quotaPrev!=null && !quotaPrev.equals(loanQuotaValue) ){//金额产生改变的时候
            verifyControl.loadVerifyInfo(productId,applyFrom,intentOrderId,loanQuotaValue,loanTermValue);
        }

        quotaNow=loanLimitEdit.getText().toString().trim();

        Map<String, String> params1 = new HashMap<>();
        params1.put("productID", productId);
        params1.put("apply_status", applyStatus);
        params1.put("limit1", quotaPrev);
        params1.put("limit2", quotaRaw);
        params1.put("limit3", quotaNow);
        // limit1, limit2 and limit3 record the previous committed text, the raw typed text and the
        // clamped result, in that order.
        RLog.d("taojinyun_index_prodetail", "quick_loan_prodetail_limit", params1);
        quotaPrev = quotaNow;


    }
    /**
     * Version-1 counterpart of commitLoanLimit. It applies the same clamp, toast, reload and
     * logging, but against minMoney/maxMoney and moneyEdit, with moneyPrev as the change baseline.
     */
    private void commitMoneyInput(){
        String money = moneyEdit.getText().toString().trim();
        moneyRaw = money;

        if(TextUtils.isEmpty(money)) money = "0";
        if(!TextUtils.isEmpty(money)) {

            int quoata=0;
            try{
                quoata = Integer.parseInt(money.toString());
            } catch(Exception e){

            }
            loanQuotaValue = money.toString();
            if(quoata < minMoney){
                loanQuotaValue = String.valueOf(minMoney);
                if(minMoney == maxMoney){
                    UIUtil.INSTANCE.showToast("该产品申请额度为"+minMoney+"元,已为您自动变更为"+loanQuotaValue+"元");
                }else{
                    UIUtil.INSTANCE.showToast("该产品申请额度为"+minMoney+"-"+maxMoney+"元,已为您自动变更为"+loanQuotaValue+"元");
                }

                moneyEdit.setText(loanQuotaValue);
            }
            if(quoata>maxMoney){
                loanQuotaValue = String.valueOf(maxMoney);
                if(minMoney == maxMoney){
                    UIUtil.INSTANCE.showToast("该产品申请额度为"+minMoney+"元,已为您自动变更为"+loanQuotaValue+"元");
                }else{
                    UIUtil.INSTANCE.showToast("该产品申请额度为"+minMoney+"-"+maxMoney+"元,已为您自动变更为"+loanQuotaValue+"元");
                }

                moneyEdit.setText(loanQuotaValue);
            }
            if(quoata!= minMoney && quoata != maxMoney ) {
                Map<String, String> params = new HashMap<>();
                params.put("productID", productId);
                params.put("apply_status", applyStatus);
                RLog.d("taojinyun_index_prodetail", "prodetail_change_toast", params);
            }
        }
        if(moneyPrev!=null && !moneyPrev.equals(loanQuotaValue) ){//金额产生改变的时候
            verifyControl.loadVerifyInfo(productId,applyFrom,intentOrderId,loanQuotaValue,loanTermValue);
        }

        moneyNow=moneyEdit.getText().toString().trim();

        Map<String, String> params1 = new HashMap<>();
        params1.put("productID", productId);
        params1.put("apply_status", applyStatus);
        params1.put("limit1", moneyPrev);
        params1.put("limit2", moneyRaw);
        params1.put("limit3", moneyNow);
        RLog.d("taojinyun_index_prodetail", "quick_loan_prodetail_limit", params1);
        moneyPrev = moneyNow;

    }

    /**
     * Turns loan_term_map into wheel entries, using key as the label and val as the value. Returns
     * null before the first response and an empty list when the map is missing or empty; callers
     * check both. A new list is built on every call.
     */
    private List<BaseInfoAnswer> loanTermAnswers() {
        if (applyVerifyInfo == null){
            return null;
        }
        List<BaseInfoAnswer> answers = new ArrayList<>();
        List<GoldApplyVerifyInfo.ProductTerm> terms = applyVerifyInfo.loan_term_map;
        if (terms != null && !terms.isEmpty()) {
            for (GoldApplyVerifyInfo.ProductTerm productTerm : terms) {
                BaseInfoAnswer answer = new BaseInfoAnswer();
                answer.setDesc(productTerm.key);
                answer.setValue(productTerm.val);
                answers.add(answer);

            }
        }
        return answers;
    }
    /**
     * Same conversion for loan_quota_map. Its size decides between wheel and typed input: one
     * option or fewer means typing in layout version 1.
     */
    private List<BaseInfoAnswer> loanQuotaAnswers() {
        if (applyVerifyInfo == null){
            return null;
        }
        List<BaseInfoAnswer> answers = new ArrayList<>();
        List<GoldApplyVerifyInfo.ProductTerm> terms = applyVerifyInfo.loan_quota_map;
        if (terms != null && !terms.isEmpty()) {
            for (GoldApplyVerifyInfo.ProductTerm productTerm : terms) {
                BaseInfoAnswer answer = new BaseInfoAnswer();
                answer.setDesc(productTerm.key);
                answer.setValue(productTerm.val);
                answers.add(answer);

            }
        }
        return answers;
    }

    /**
     * Builds a one-entry list whose label and value are both the given amount, for the
     * fixed-amount wheel.
     */
    private List<BaseInfoAnswer> buildSingleAnswers(String amount) {
        List<BaseInfoAnswer> applyList = new ArrayList<>();
        BaseInfoAnswer answer = new BaseInfoAnswer();
        answer.setDesc(amount);
        answer.setValue(amount);
        applyList.add(answer);
        return applyList;
    }

    /**
     * wheelAlert is reused by the quota and term wheels and replaced each time one is shown;
     * singleWheelAlert holds the fixed-amount wheel.
     */
    private SelectInfoWheelAlert  wheelAlert,singleWheelAlert;

    /**
     * Shows a one-entry wheel holding the amount. A pick writes it into loanLimitEdit (type 0,
     * default layout) or moneyEdit (type 1, layout version 1), stores it in loanQuotaValue and the
     * layout's tracking fields, and logs the limit event.
     */
    private void showSingleQuotaWheel(String amout,final int type) {
        final List<BaseInfoAnswer> baseInfoAnswerList = buildSingleAnswers(amout);
        final ArrayList<BaseInfoAnswer> applyList = new ArrayList<>();
        applyList.addAll(baseInfoAnswerList);
        singleWheelAlert = new SelectInfoWheelAlert(this,applyList,0);
        singleWheelAlert.setData(applyList);
        singleWheelAlert.setOnLimitSeletListener(new SelectInfoWheelAlert.OnLimitSeletListener() {
            @Override
            public void onSelect(int selectIndex) {
                BaseInfoAnswer answer = applyList.get(selectIndex);
                if(type == 0){
                    loanLimitEdit.setText(answer.getDesc());
                    loanQuotaValue = answer.getValue();
                    loanTermMid = loanQuotaValue;
                    loanTermNow = loanQuotaValue;
                    if(loanTermPrev!=null && !loanTermPrev.equals(loanTermValue) ){
                        verifyControl.loadVerifyInfo(productId,applyFrom,intentOrderId,loanQuotaValue,loanTermValue);
                    }
                    Map<String, String> params1 = new HashMap<>();
                    params1.put("productID", productId);
                    params1.put("apply_status", applyStatus);
                    params1.put("limit1", quotaPrev);
                    params1.put("limit2", quotaRaw);
                    params1.put("limit3", quotaNow);
                    RLog.d("taojinyun_index_prodetail", "quick_loan_prodetail_limit", params1);
                    loanTermPrev = loanQuotaValue;
                }else{
                    moneyEdit.setText(answer.getDesc());
                    loanQuotaValue = answer.getValue();
                    termMid = loanQuotaValue;
                    termNow = loanQuotaValue;
                    if(termPrev!=null && !termPrev.equals(loanTermValue) ){
                        verifyControl.loadVerifyInfo(productId,applyFrom,intentOrderId,loanQuotaValue,loanTermValue);
                    }

                    Map<String, String> params1 = new HashMap<>();
                    params1.put("productID", productId);
                    params1.put("apply_status", applyStatus);
                    params1.put("limit1", moneyPrev);
                    params1.put("limit2", moneyRaw);
                    params1.put("limit3", moneyNow);
                    RLog.d("taojinyun_index_prodetail", "quick_loan_prodetail_limit", params1);
                    termPrev = loanQuotaValue;


                }


            }
        });
        if(!singleWheelAlert.isShowing()){
            singleWheelAlert.show();
        }

    }


    /**
     * Does nothing when there are no quota options. In layout version 1 (type other than 0) with
     * exactly one option, no wheel is shown; the amount field is locked and its arrow hidden
     * instead. Otherwise all options are listed, and a pick writes the entry's desc into the
     * visible field and its value into loanQuotaValue.
     */
    private void showQuotaWheel(final int type) {
        if (loanQuotaAnswers() == null || loanQuotaAnswers().isEmpty()) {
            return;
        }
        if(type!=0 && loanQuotaAnswers().size() ==1){

            moneyEdit.setFocusable(false);
            moneyEdit.setCursorVisible(false);
            moneyArrow.setVisibility(View.GONE);
        }else{

            final List<BaseInfoAnswer> baseInfoAnswerList = loanQuotaAnswers();
            final ArrayList<BaseInfoAnswer> applyList = new ArrayList<>();
            applyList.addAll(baseInfoAnswerList);
            wheelAlert = new SelectInfoWheelAlert(this,applyList,0);
            wheelAlert.setData(applyList);
            wheelAlert.setOnLimitSeletListener(new SelectInfoWheelAlert.OnLimitSeletListener() {
                @Override
                public void onSelect(int selectIndex) {
                    BaseInfoAnswer answer = applyList.get(selectIndex);
                    if(type == 0){
                        loanLimitEdit.setText(answer.getDesc());
                        loanQuotaValue = answer.getValue();
                        loanTermMid = loanQuotaValue;
                        loanTermNow = loanQuotaValue;
                        if(loanTermPrev!=null && !loanTermPrev.equals(loanTermValue) ){
                            verifyControl.loadVerifyInfo(productId,applyFrom,intentOrderId,loanQuotaValue,loanTermValue);
                        }

                        Map<String, String> params1 = new HashMap<>();
                        params1.put("productID", productId);
                        params1.put("apply_status", applyStatus);
                        params1.put("limit1", quotaPrev);
                        params1.put("limit2", quotaRaw);
                        params1.put("limit3", quotaNow);
                        RLog.d("taojinyun_index_prodetail", "quick_loan_prodetail_limit", params1);
                        loanTermPrev = loanQuotaValue;
                    }else{
                        moneyEdit.setText(answer.getDesc());
                        loanQuotaValue = answer.getValue();
                        termMid = loanQuotaValue;
                        termNow = loanQuotaValue;
                        if(termPrev!=null && !termPrev.equals(loanTermValue) ){
                            verifyControl.loadVerifyInfo(productId,applyFrom,intentOrderId,loanQuotaValue,loanTermValue);
                        }

                        Map<String, String> params1 = new HashMap<>();
                        params1.put("productID", productId);
                        params1.put("apply_status", applyStatus);
                        params1.put("limit1", moneyPrev);
                        params1.put("limit2", moneyRaw);
                        params1.put("limit3", moneyNow);
                        RLog.d("taojinyun_index_prodetail", "quick_loan_prodetail_limit", params1);
                        termPrev = loanQuotaValue;



                    }

                }
            });
            if(!wheelAlert.isShowing()){
                wheelAlert.show();
            }
        }

    }
    // 额度期限单选器弹出
    private void showTermWheel(final int type) {
        // Lists loan_term_map entries. A pick writes the label into loanTermText (type 0) or
        // termValueText (type 1) and the value into loanTermValue. It reloads only when the value
        // differs from the last committed term (loanTermPrev or termPrev). Either way it logs
        // previous, picked and current terms, then makes the pick the new baseline.
        if (loanTermAnswers() == null || loanTermAnswers().isEmpty()) {
            return;
        }
        final ArrayList<BaseInfoAnswer> applyList = new ArrayList<>();
        applyList.addAll(loanTermAnswers());
        wheelAlert = new SelectInfoWheelAlert(this,applyList,1);
        wheelAlert.setData(applyList);
        wheelAlert.setOnLimitSeletListener(new SelectInfoWheelAlert.OnLimitSeletListener() {
            @Override
            public void onSelect(int selectIndex) {
                BaseInfoAnswer answer = applyList.get(selectIndex);
                if(type == 0){
                    loanTermText.setText(answer.getDesc());
                    loanTermValue = answer.getValue();
                    loanTermMid = loanTermValue;
                    loanTermNow = loanTermValue;
                    if(loanTermPrev!=null && !loanTermPrev.equals(loanTermValue)){
                        verifyControl.loadVerifyInfo(productId,applyFrom,intentOrderId,loanQuotaValue,loanTermValue);
                    }

                    Map<String, String> params1 = new HashMap<>();
                    params1.put("productID", productId);
                    params1.put("apply_status", applyStatus);
                    params1.put("term1", loanTermPrev);
                    params1.put("term2", loanTermMid);
                    params1.put("term3", loanTermNow);
                    RLog.d("taojinyun_index_prodetail", "quick_loan_prodetail_term", params1);
                    loanTermPrev = loanTermValue;

                }else{
                    termValueText.setText(answer.getDesc());
                    loanTermValue = answer.getValue();
                    termMid = loanTermValue;
                    termNow = loanTermValue;
                    if(termPrev!=null && !termPrev.equals(loanTermValue) ){
                        verifyControl.loadVerifyInfo(productId,applyFrom,intentOrderId,loanQuotaValue,loanTermValue);
                    }
                    Map<String, String> params1 = new HashMap<>();
                    params1.put("productID", productId);
                    params1.put("apply_status", applyStatus);
                    params1.put("term1", termPrev);
                    params1.put("term2", termMid);
                    params1.put("term3", termNow);
                    RLog.d("taojinyun_index_prodetail", "quick_loan_prodetail_term", params1);
                    termPrev = loanTermValue;


                }

            }
        });
        if(!wheelAlert.isShowing()){
            wheelAlert.show();
        }


    }

    @Override
    protected void onResume() {
        // Every resume reloads the page with the current amount and term, so results from item
        // screens, logins and dialogs appear on return. An open amount/term edit dialog is
        // dismissed first.
        paused = false;
        super.onResume();
        if (!firstResume) {
            showProgressDialog();
        }
        if(limitEditDialog != null ){
            limitEditDialog.dismiss();
        }
        firstResume = false;
        verifyControl.loadVerifyInfo(productId,applyFrom,intentOrderId,loanQuotaValue,loanTermValue);//重新进行更新
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops event delivery and clears the three marquee views and their animations.
        super.onDestroy();
        dataHandler.unregister();
        resetMarquee();
    }

    /**
     * Used when a response has can_recommend "1": opens plugin page 321 with is_reason and this
     * product id, then closes the page.
     */
    private void jumpToRecommend() {
        Intent intent = new Intent();
        intent.putExtra("is_reason", true);
        intent.putExtra("product_id", productId);
        intent.putExtra("apply_from", "apply_fail_recommend");
        InVokePluginUtils.inVokeActivity(GCProductDesVerifyActivity.this,321,intent);
        finish();
    }

    /**
     * Chooses the header for a response. tjy_product_type "1" shows the instalment head and skips
     * the rest of this method: the scroll listener, the per-version bind and the keyboard
     * listener. Otherwise layout version 2 shows the limit card, version 1 the scrolling head with
     * progress and amount/term cards, and any other version the default head. The matching bind
     * method then fills the fields, and currentVersion records which one ran.
     */
    private void bindVerifyInfo(final GoldApplyVerifyInfo info) {
        if("1".equals(info.tjy_product_type))  {

            headStyleA.setVisibility(View.GONE);
            headStyleB.setVisibility(View.GONE);
            instalmentHead.setVisibility(View.VISIBLE);
            initInstalmentTitleBar();
            instalmentHead.setData(info);
            setPageTitle(info.name);
        }else{
            scrollView.setScrollViewListener(GCProductDesVerifyActivity.this);
            if(info.show_view_version == 2){
                headStyleA.setVisibility(View.VISIBLE);
                headStyleB.setVisibility(View.GONE);
                limitCardContent.setVisibility(View.VISIBLE);
                noLimitLayout.setVisibility(View.VISIBLE);
                scrollView.smoothScrollTo(0,0);
            }else if(info.show_view_version == 1){
                headStyleA.setVisibility(View.GONE);
                headStyleB.setVisibility(View.VISIBLE);
                limitCardContent.setVisibility(View.GONE);
                scrollView.smoothScrollTo(0,0);
                initScrollTitleBar();
                /*进度为空或者进度小于0%或者进度大于100%的时候不显示进度卡片*/
                if(!TextUtils.isEmpty(info.overplus) && Integer.parseInt(info.overplus) >= 0 && Integer.parseInt(info.overplus) <= 100){
                    // Shown only when overplus is between 0 and 100; a non-empty, non-numeric
                    // overplus makes parseInt throw. The description is split into its non-digit
                    // text and its digits, and the digits are shown in red with a percent sign,
                    // e.g. digits 35 become a red "35%" after the text.
                    progressCard.setVisibility(View.VISIBLE);
                    String descNotnumber = StringNumberUtil.splitNotNumber(info.overplus_desc);
                    String numberDesc =  StringNumberUtil.getNumbers(info.overplus_desc)+"%";
                    progressText.setText(Html.fromHtml(descNotnumber+"<font color='#fa5d5d' >"+numberDesc+"</font>"));
                    progressView.setMaxCount(100.0F);
                    progressView.setCurrentCount(Integer.parseInt(info.overplus));
                }
                // 期限金额调整
                GoldApplyVerifyInfo.ProductTerm term = findTermByValue(info.loan_term_real,info.all_term_map);
                // Either amount-term map replaces the separate amount and term rows with one
                // combined row: the server amount, "元,", then the matching term's key. The key is
                // left out when loan_term_real matches no entry in all_term_map.
                if((info.quota_range_term_map != null && info.quota_range_term_map.size() > 0) || (info.quota_term_map !=null && info.quota_term_map.size() > 0)){
                    termCard.setVisibility(View.GONE);
                    termCard1.setVisibility(View.VISIBLE);
                    String termName = "";
                    if(term != null){
                        termName = term.key;
                    }
                    termMoneyValue.setText(info.loan_quota_real+"元"+","+termName);
                }else{
                    termCard.setVisibility(View.VISIBLE);
                    termCard1.setVisibility(View.GONE);
                }
                // With a range map, the response's amount and term become the current values, and
                // tapping the row opens the edit dialog seeded with them. Its result reloads only
                // when the amount or term actually changed, and it ignores results without a term.
                if(info.quota_range_term_map !=null && info.quota_range_term_map.size() > 0){
                    loanQuotaValue = info.loan_quota_real;
                    loanTermValue = info.loan_term_real;
                    termCard1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            limitEditDialog = new LimitEditSelectTermDialog(GCProductDesVerifyActivity.this, info, new LimitEditSelectTermDialog.ResultBack() {
                                @Override
                                public void onResult(String money,GoldApplyVerifyInfo.ProductTerm term) {
                                    if(term != null){
                                        if(!loanQuotaValue.equals(money) || !loanTermValue.equals(term.val)){
                                            loanQuotaValue = money;
                                            loanTermValue = term.val;
                                            termMoneyValue.setText(loanQuotaValue+"元"+","+term.key);
                                            verifyControl.loadVerifyInfo(productId,applyFrom,intentOrderId,loanQuotaValue,loanTermValue);
                                        }
                                    }
                                }
                            },loanQuotaValue,findTermByValue(loanTermValue,info.all_term_map));
                            limitEditDialog.show();
                        }
                    });

                }
                // With a fixed amount-term map, the picker dialog is built for each response. Its
                // row listener is installed after the range-map one, so it is the one that stays
                // when both maps are present.
                if(info.quota_term_map !=null && info.quota_term_map.size() > 0){
                    limitTermDialog = new LimitTermDialog(this, info.quota_term_map, new LimitTermDialog.ITimePicker() {
                        @Override
                        public void onTimePicked(String money, GoldApplyVerifyInfo.ProductTerm term) {
                            if(term != null) {
                                if (!loanQuotaValue.equals(money) || !loanTermValue.equals(term.val)) {
                                    loanQuotaValue = money;
                                    loanTermValue = term.val;
                                    termMoneyValue.setText(loanQuotaValue + "元" + "," + term.key);
                                    verifyControl.loadVerifyInfo(productId, applyFrom, intentOrderId, loanQuotaValue, loanTermValue);

                                }
                            }
                        }
                    },info.loan_quota_real,term);
                    termCard1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            limitTermDialog.show();
                        }
                    });
                }
            }else{
                headStyleA.setVisibility(View.VISIBLE);
                headStyleB.setVisibility(View.GONE);
                noLimitLayout.setVisibility(View.GONE);
                limitCardContent.setVisibility(View.GONE);
            }
            if (info.show_view_version == 2) {
                bindVersion2View(info);
                currentVersion = 2;
            } else if (info.show_view_version == 1) {
                bindVersion1View(info);
                currentVersion = 1;
            } else{
                bindDefaultView(info);
                currentVersion = 0;
            }
            // Installed on every non-instalment bind. State -3 hides the money arrow. State -2
            // shows the arrow again, drops focus and commits the typed amount with the current
            // layout's commit method (commitMoneyInput for version 1, commitLoanLimit otherwise);
            // an open edit dialog also gets onKeyboardHide. Other states are ignored.
            keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
                @Override
                public void onKeyboardStateChange(int state) {
                    switch (state) {
                        case -3:
                            moneyArrow.setVisibility(View.GONE);

                            break;
                        case -2:
                            moneyArrow.setVisibility(View.VISIBLE);
                            moneyEdit.clearFocus();
                            moneyEdit.setCursorVisible(false);
                            if(currentVersion == 1){
                                commitMoneyInput();
                            }else{
                                commitLoanLimit();
                            }

                            if(limitEditDialog != null && limitEditDialog.isShowing()){
                                limitEditDialog.onKeyboardHide();
                            }

                            break;
                        default:
                            break;

                    }
                }
            });
        }

    }
    /**
     * Linear search for the term whose val equals loanTerm. Returns null for an empty list, an
     * empty key or no match.
     */
    private GoldApplyVerifyInfo.ProductTerm findTermByValue(String loanTerm,ArrayList<GoldApplyVerifyInfo.ProductTerm> list){
        if(list == null || list.size() == 0 || TextUtils.isEmpty(loanTerm)){
            return null;
        }
        for(int i =0;i<list.size();i++){
            GoldApplyVerifyInfo.ProductTerm term = list.get(i);
            if(loanTerm.equals(term.val)){
                return term;
            }
        }
        return null;
    }

    /**
     * Stores response-level state before anything is bound, because the binders and checkReloan
     * read applyVerifyInfo, orderId and canModify. product_id is overwritten with this page's id
     * so rows and the fee card report it. A null product_status keeps the previous productStatus.
     */
    private void saveVerifyInfo(GoldApplyVerifyInfo info){
        if (info == null) {
            return;
        }
        if (info.product_status != null) {
            productStatus = info.product_status;
        }
        orderId = info.order_id;
        actionInfo = info.action_info;
        duobaoActivityOn = info.isDuobaoActivityOn;
        activityShareUrl = info.activityShareUrl;
        applyVerifyInfo = info;
        applyVerifyInfo.product_id = productId;
        if (actionInfo != null) {
            orderId = actionInfo.order_id;
        }
        showViewVersion = info.show_view_version;
        applyStatus = info.apply_status;
        canModify = "1".equals(info.can_modify);
    }

    /**
     * 再借一笔
     */
    private void checkReloan() {
        // Called after every successful load, right after the header bind; can_reloan "1" shows
        // the premium dialog. applyVerifyInfo is non-null here because saveVerifyInfo has just set
        // it.
        if ("1".equals(applyVerifyInfo.can_reloan)) {
            showPremiumDialog(applyVerifyInfo.name);
        }
    }

    /**
     * Shows the agreement area and logs its exposure only when the response lists at least one
     * contract; otherwise the area is hidden.
     */
    private void bindContracts(GoldApplyVerifyInfo info){
        if(info == null){
            return;
        }
        if (info.contract_pop != null  && info.contract_pop.size()>0 ) {
            Map<String, String> params = new HashMap<>();
            RLog.d("taojinyun_index_prodetail", "prodetail_item_show", params);
            contractLayout.setVisibility(View.VISIBLE);
            bindContractCheckboxes(info);
        }else{
            contractLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Runs only for the default layout with show_applied_marquee "1". The first text is filled at
     * once, and 2 seconds later startMarquee begins the sliding chain from the view's current left
     * edge to one screen width off the left. marqueeReady is cleared inside that delayed step.
     */
    private void bindMarquee(final GoldApplyVerifyInfo info){
        if(info == null){
            return;
        }
        if (!TextUtils.isEmpty(info.show_applied_marquee) && "1".equals(info.show_applied_marquee) && info.show_view_version == 0) {
            marqueeLayout.setVisibility(View.VISIBLE);
            if (marqueeReady) {

                marqueeTextFirst.setVisibility(View.VISIBLE);
                marqueeTextSecond.setVisibility(View.GONE);
                marqueeTextForever.setVisibility(View.GONE);
                marqueeTextFirst.setText(buildMarqueeText(info));
                marqueeTextFirst.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        marqueeReady = false;
                        DisplayMetrics displayMetrics = CommonUtil.getDisplayMetrics();
                        startMarquee(marqueeTextFirst, marqueeTextSecond, marqueeTextFirst.getLeft() - 10, -displayMetrics.widthPixels, info);
                    }
                }, 2000);

            }
        } else {
            marqueeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the five verification sections in a fixed order. Basic goes first: its basicPassed
     * decides whether items in later sections are clickable, and it resets the analytics strings
     * and hasPendingVerify that later sections add to. unableApplyShown is cleared so the
     * can't-apply dialog may show again for this response. policy_info must be non-null.
     */
    private void bindPolicyInfo(GoldApplyVerifyInfo info){
        if (info == null) {
            return;
        }
        unableApplyShown = false;
        bindBasicVerifies(info.policy_info.basic);
        // Set before bindPolicyVerify, which shows the qualified dialog when this is true and
        // user_group_type is "3".
        policyComplete = "1".equals(info.policy_complete);
        userGroupType = info.user_group_type;
        bindPolicyVerify(info.policy_info);
        bindIdcardVerifies(info.policy_info.idcard);
        bindImageVerifies(info.policy_info.policy_info_image);
        bindAddendVerifies(info.policy_info.addend);
    }
    /**
     * On the first response, both snapshots get the same item states and the starting order status
     * is recorded. Later responses refresh only verifyValuesPrev and latestOrderStatus, so
     * markPageUpdated always compares the first response with the latest. currentProductStatus
     * follows only statuses "1" and "3".
     */
    private void bindVerifyLists(GoldApplyVerifyInfo info){
        if (firstLoad) {
            collectVerifyValues(info, verifyValuesNow);
            collectVerifyValues(info, verifyValuesPrev);
            if (info.product_status != null && ("1".equals(info.product_status) || "3".equals(info.product_status))) {
                currentProductStatus = info.product_status;
            }
            if (TextUtils.isEmpty(initialProductStatus)) {
                initialProductStatus = "0";
                currentProductStatus = initialProductStatus;
            }
            // Flips to false, so this branch runs once per activity.
            firstLoad = !firstLoad;
            if (info.action_info != null && info.action_info.main_order_status != null) {
                initialOrderStatus = info.action_info.main_order_status;
                latestOrderStatus = info.action_info.main_order_status;
            }
        } else {
            collectVerifyValues(info, verifyValuesPrev);
            if (info.product_status != null && ("1".equals(info.product_status) || "3".equals(info.product_status))) {
                currentProductStatus = info.product_status;
            }
            if (info.action_info != null && info.action_info.main_order_status != null) {
                latestOrderStatus = info.action_info.main_order_status;
            }

        }
    }
    /**
     * Version 2 uses the limit-card labels and status codes; every other layout uses the standard
     * labels.
     */
    private void bindApplyButton(GoldApplyVerifyInfo info){
        if (info.show_view_version == 2) {
            updateApplyButtonEdu();
        } else {
            updateApplyButton();
        }
    }
    /**
     * A current_code above 0 means a credit-report, fund or insurance screen has just returned, so
     * the matching in-progress toast is checked. loan_limit_term_pop 1 shows the pick-amount
     * prompt only once per activity. cancelAutoCreateOrder is read later by the back handlers.
     */
    private void bindOrderFlags(GoldApplyVerifyInfo info){
        if (SharePManager.getInstance().getInt("current_code") > 0) {
            showVerifyWarnings(info.policy_info.policy);
        }
        cancelAutoCreateOrder = info.cancel_auto_create_order;
        if(info.loan_limit_term_pop == 1&& loanLimitPopPending){
            loanLimitPopPending = false;
            showPickAmountDialog();
        }
    }
    /**
     * Hides all three marquee views, stops their animations and allows bindMarquee to start a new
     * chain.
     */
    public void resetMarquee() {

        marqueeTextFirst.setVisibility(View.GONE);
        marqueeTextSecond.setVisibility(View.GONE);
        marqueeTextForever.setVisibility(View.GONE);
        marqueeTextFirst.clearAnimation();
        marqueeTextSecond.clearAnimation();
        marqueeTextForever.clearAnimation();
        marqueeReady = true;
    }

    /**
     * First leg of the marquee. Slides currentTv left by its right-edge position over 7 seconds,
     * after a start offset of currentTv.getLeft() milliseconds. One second after this leg starts,
     * the second view is shown and continueMarquee takes over; when the leg ends, the first view
     * is hidden and its animation cleared.
     */
    public void startMarquee(final TextView currentTv, final TextView nextTv, float startPos, float endPos,final GoldApplyVerifyInfo info) {

        TranslateAnimation transAnim = new TranslateAnimation(0, -currentTv.getRight(), 0, 0);
        transAnim.setDuration(7 * 1000);
        transAnim.setStartOffset(currentTv.getLeft());
        transAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                nextTv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DisplayMetrics displayMetrics = CommonUtil.getDisplayMetrics();
                        nextTv.setVisibility(View.VISIBLE);
                        continueMarquee(marqueeTextSecond, marqueeTextForever, displayMetrics.widthPixels - 50, -currentTv.getWidth(), info);
                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation){}

            @Override
            public void onAnimationEnd(Animation arg0) {
                currentTv.setVisibility(View.GONE);
                marqueeTextFirst.clearAnimation();
            }
        });
        currentTv.startAnimation(transAnim);
    }

    /**
     * Slides currentTv from the parent's right edge (1.0) to one parent width off the left (-1.0)
     * over 14 seconds, with fresh random text. Six seconds after it starts, restartMarquee runs
     * with the two views swapped, so marqueeTextSecond and marqueeTextForever take turns, each leg
     * scheduling the next.
     */
    public void continueMarquee(final TextView currentTv, final TextView nextTv, final float startPos, final float endPos, final GoldApplyVerifyInfo info) {
        TranslateAnimation transAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        transAnim.setDuration(14 * 1000);
        // startPos is a pixel value used as a delay in milliseconds: from startMarquee it is
        // screen width minus 50, so a 1080-pixel screen waits 1030 ms.
        transAnim.setStartOffset((long) startPos);
        final DisplayMetrics displayMetrics = CommonUtil.getDisplayMetrics();
        marqueeTextFirst.setVisibility(View.GONE);
        currentTv.setText(buildMarqueeText(info));

        transAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                nextTv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nextTv.setVisibility(View.VISIBLE);
                        restartMarquee(nextTv, currentTv, displayMetrics.widthPixels, -currentTv.getWidth(), info);
                    }
                }, 6 * 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation){

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // At the end of a leg the view is moved by endPos - startPos and made invisible
                // until its next turn.
                resetMarqueeView(currentTv, startPos, endPos);
                marqueeTextSecond.clearAnimation();
            }
        });
        currentTv.startAnimation(transAnim);
    }

    /**
     * Mirror of continueMarquee for the other view. Six seconds after it starts, it hands back to
     * continueMarquee with the views swapped again, and the chain keeps running this way.
     */
    public void restartMarquee(final TextView currentTv, final TextView nextTv, final float startPos, final float endPos, final GoldApplyVerifyInfo info) {
        TranslateAnimation transAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        transAnim.setDuration(14 * 1000);
        transAnim.setStartOffset((long) startPos);
        marqueeTextFirst.setVisibility(View.GONE);
        currentTv.setText(buildMarqueeText(info));
        final DisplayMetrics displayMetrics = CommonUtil.getDisplayMetrics();
        transAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                nextTv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nextTv.setVisibility(View.VISIBLE);
                        continueMarquee(nextTv, currentTv, displayMetrics.widthPixels, -currentTv.getWidth(), info);
                    }
                }, 6 * 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation arg0) {
                resetMarqueeView(currentTv, startPos, endPos);
                marqueeTextForever.clearAnimation();
            }
        });
        currentTv.startAnimation(transAnim);
    }

    /**
     * Moves the view's laid-out bounds horizontally by endPos - startPos, keeping its size, and
     * hides it. Example: startPos 1080 and endPos -400 shift it 1480 pixels to the left.
     */
    public void resetMarqueeView(TextView tv, float startPos, float endPos) {
        int left = tv.getLeft() + (int) (endPos - startPos);
        int top = tv.getTop();
        int right = tv.getWidth() + left;
        int bottom = tv.getHeight() + top;
        tv.clearAnimation();
        tv.layout(left, top, right, bottom);
        tv.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds one marquee line from random values: a phone-style string from getTel, a minute count
     * from 1 to 59, and an amount from getNumDivide100 over the product's minimum and maximum.
     * Both bounds must be integer strings, or parseInt throws.
     */
    private String buildMarqueeText(GoldApplyVerifyInfo info) {
        int loan = RandomValueUtil.getNumDivide100(Integer.parseInt(info.loan_quota_min), Integer.parseInt(info.loan_quota_max));
        return RandomValueUtil.getTel() + " " + RandomValueUtil.getNum(1, 59) + "分钟前 " + "放款了" + loan + "元";
    }

    /**
     * Layout bound by the last response (0, 1 or 2). The keyboard listener uses it to choose
     * commitMoneyInput for version 1 and commitLoanLimit for the rest.
     */
    private int currentVersion = 0;




    /*
     * 绑定合同数据
     */
    private void bindContractCheckboxes(GoldApplyVerifyInfo info) {
        // Adds one tappable title per contract, tagged with its position so contractClickListener
        // can look up the URL. Checking the box turns the apply button blue and unchecking turns
        // it grey. Without contracts, the box and the title area are hidden.
        if (info.contract_pop != null && info.contract_pop.size() > 0) {
            mRongCBox.setVisibility(View.VISIBLE);
            mRongCBox.setOnAgreeItemClickListener(new RongCheckBoxWithUrl.OnAgreeItemClickListener() {
                @Override
                public void onAgreeItemClick() {
                    if (mRongCBox.isChecked()) {
                        applyButton.setBackgroundResource(R.drawable.btn_main_blue);
                    } else {
                        applyButton.setBackgroundResource(R.drawable.pi_bg_btn_half_grey);
                    }
                }
            });
            // Cleared first so reloads do not stack duplicate title views.
            agreementContainer.removeAllViews();
            mRongCBox.setCheckBoxContent("");
            for (int i = 0; i < info.contract_pop.size(); i++) {
                contractTitle = info.contract_pop.get(i).title;
                if (TextUtils.isEmpty(contractTitles)) {
                    contractTitles = contractTitle;
                } else {
                    contractTitles = contractTitles + "," + contractTitle;
                }
                mRongCBox.refreshContent();

                TextView tv = new TextView(this);
                tv.setTag(i);
                tv.setTextSize(13);
                tv.setText(info.contract_pop.get(i).title);
                tv.setTextColor(getResources().getColor(R.color.load_main_bule));
                tv.setOnClickListener(contractClickListener);
                agreementContainer.addView(tv);
            }
        }else{
            mRongCBox.setVisibility(View.GONE);
            agreementContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the tapped contract in a web view. The position comes from the tag set in
     * bindContractCheckboxes and indexes the current response's contract_pop.
     */
    private View.OnClickListener contractClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (Integer) v.getTag();
            if (applyVerifyInfo.contract_pop.size() > 0) {

                Map<String, String> params = new HashMap<>();
                RLog.d("taojinyun_index_prodetail", "prodetail_item_click", params);

                Intent i = WebViewActivity.newIntent(getApplicationContext(),applyVerifyInfo.contract_pop.get(pos).url,
                        applyVerifyInfo.contract_pop.get(pos).title);
                startActivity(i);
            }
        }
    };

    /**
     * Sets the shared verify_page_have_update flag when anything changed during this visit: login
     * state since onCreate, product status, main order status, or any item state between the first
     * and the latest response. It only ever writes true. The per-item check compares only keys
     * from the first snapshot.
     */
    private void markPageUpdated() {
        if (AccountManager.getInstance().isLogined()) {
            loginNow = "login";
        } else {
            loginNow = "unlogin";
        }
        if (!loginAtStart.equals(loginNow)) {
            SharePManager.getInstance().put("verify_page_have_update", true);
            return;
        } else if (!initialProductStatus.equals(currentProductStatus)) {
            SharePManager.getInstance().put("verify_page_have_update", true);
            return;
        } else if (initialOrderStatus.equals(latestOrderStatus)) {
            for (Iterator<Map.Entry<String, String>> iterator = verifyValuesNow.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, String> entry = iterator.next();
                // Null on either side counts as "", so an item first seen with wd "0" and now "2"
                // sets the flag, while null against "" does not.
                String value = entry.getValue() == null ? "" : entry.getValue();
                String prevValue = verifyValuesPrev.get(entry.getKey()) == null ? "" : verifyValuesPrev.get(entry.getKey());
                if (!value.equals(prevValue)) {
                    SharePManager.getInstance().put("verify_page_have_update", true);
                    break;
                }
            }
        } else {
            SharePManager.getInstance().put("verify_page_have_update", true);
            return;
        }
    }


    /**
     * Checks current_code, stored by onActivityResult, against the three request codes, and toasts
     * only when the matching item is still in progress.
     */
    private void showVerifyWarnings(List<ArrayList<GoldApplyVerifyInfo.GApplyVerify>> policyGroups) {
        if (SharePManager.getInstance().getInt("current_code") == 668) {
            if (isVerifyPending("zx", policyGroups)) {
                UIUtil.INSTANCE.showToast("您的征信正在认证中, 可以先完成其他认证项");
            }
        } else if (SharePManager.getInstance().getInt("current_code") == 669) {
            if (isVerifyPending("fund", policyGroups)) {
                UIUtil.INSTANCE.showToast("您的公积金正在认证中, 可以先完成其他认证项");
            }
        } else if (SharePManager.getInstance().getInt("current_code") == 670) {
            if (isVerifyPending("insure", policyGroups)) {
                UIUtil.INSTANCE.showToast("您的社保正在认证中, 可以先完成其他认证项");
            }
        }
        // Cleared whatever happened, so each return from those screens toasts at most once.
        SharePManager.getInstance().put("current_code", 0);
    }

    /**
     * Scans the groups for items with this wdname and reports whether any of them has wd "1". A
     * null or empty group ends the scan at once with false, even when an earlier group had a
     * match.
     */
    private boolean isVerifyPending(String wdName, List<ArrayList<GoldApplyVerifyInfo.GApplyVerify>> policyGroups) {
        boolean isPending = false;
        for (int i = 0; i < policyGroups.size(); i++) {
            ArrayList<GoldApplyVerifyInfo.GApplyVerify> group = policyGroups.get(i);
            if (group == null || group.size() <= 0) {
                return false;
            }
            for (int j = 0; j < group.size(); j++) {
                if (wdName.equals(group.get(j).wdname)) {
                    if ("1".equals(group.get(j).wd)) {
                        isPending = true;
                    }
                }
            }
        }
        return isPending;
    }

    /* 构造教育贷款的界面 */
    private void bindVersion2View(final GoldApplyVerifyInfo info) {
        // Layout version 2 is the default layout plus the limit card. calc_data must be present:
        // each label and value comes from it, and each value gets a 元 suffix. The fee icon opens
        // the interest detail overlay with the title and status bars hidden.
        bindDefaultView(info);
        limitMoneyLabel.setText(info.calc_data.confirm_amount_txt);
        limitMoneyValue.setText(info.calc_data.confirm_amount_val+"元");
        limitFeeLabel.setText(info.calc_data.loan_fee_txt);
        limitFeeValue.setText(info.calc_data.loan_fee_val+"元");
        limitRepayLabel.setText(info.calc_data.repay_amount_txt);
        limitRepayValue.setText(info.calc_data.repay_amount_val+"元");

        limitFeeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lixiDetailView.setVisibility(View.VISIBLE);
                hideTitleBar();
                hideStatusBar();
            }
        });
        if(!TextUtils.isEmpty(info.edu_quota_unit_str)){
            limitTipText.setVisibility(View.VISIBLE);
            limitTipText.setText(info.edu_quota_unit_str);
        }else{
            limitTipText.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(info.edu_quota_str)){
            limitMoneyText.setVisibility(View.VISIBLE);
            limitMoneyText.setText(info.edu_quota_str);
            // The quota text is drawn at 42 when it is a number and at 30 when it is a phrase.
            if(StringCheckUtils.isNumber(info.edu_quota_str)){
                limitMoneyText.setTextSize(42);
            }else{
                limitMoneyText.setTextSize(30);
            }
        }else{
            limitMoneyText.setVisibility(View.GONE);
        }

        // Status "3" replaces the evaluate button with static text. Otherwise the button logs the
        // tap and runs submitApply.
        if ("3".equals(info.product_status)) {
            limitNotApplyText.setVisibility(View.VISIBLE);
            limitEvaluateButton.setVisibility(View.GONE);
            limitNotApplyText.setText(info.edu_button_desc);
        } else {
            limitNotApplyText.setVisibility(View.GONE);
            limitEvaluateButton.setVisibility(View.VISIBLE);
            limitEvaluateButton.setText(info.edu_button_desc);
            limitEvaluateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> params = new HashMap<>();
                    params.put("productID", productId);
                    params.put("productStatus", productStatus);
                    params.put("limit", info.edu_quota_str);
                    // Read when tapped, so it holds the code set by updateApplyButtonEdu, which
                    // runs later in the same event.
                    params.put("buttonStatus", "" + applyStatusCode);
                    RLog.d("taojinyun_index_prodetail", "limit_approve_click", params);
                    submitApply();
                }
            });
        }
    }



    /*-------教育贷款申请end----------------*/

    // 找到期限的text
    private void setLoanTermText(int verisonType) {
        // Shows the label of the term whose val equals loan_term_real: in loanTermText for the
        // default layout (0) or termValueText for version 1 (1). The field is left unchanged when
        // nothing matches. Every term's val must be non-null for the equals call.
        List<GoldApplyVerifyInfo.ProductTerm> terms = applyVerifyInfo.loan_term_map;
        if (terms != null && !terms.isEmpty()) {
            for (GoldApplyVerifyInfo.ProductTerm mTerm : terms) {
                if (mTerm.val.equals(applyVerifyInfo.loan_term_real)) {
                    if(verisonType == 0){
                        loanTermText.setText(mTerm.key);
                    }else{
                        termValueText.setText(mTerm.key);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Splits the fee text on newlines: the first line goes to lilvDesc1 and the remaining lines,
     * rejoined with newlines, to lilvDesc2. For "A\nB\nC", lilvDesc1 shows "A" and lilvDesc2 shows
     * "B\nC".
     */
    private void bindLixiDesc(String desc){
        if (!TextUtils.isEmpty(desc)) {


            String[] words = desc.split("\\n");
            if (words != null && words.length > 0) {
                lilvDesc1.setText(words[0]);
            }
            if (words != null && words.length > 1) {
                StringBuffer swords = new StringBuffer();
                for (int i = 1; i < words.length; i++) {
                    if (i == words.length - 1) {
                        swords.append(words[i]);
                    } else {
                        swords.append(words[i] + "\n");
                    }
                }
                lilvDesc2.setText(swords.toString());
            }
            // Texts of 35 characters or fewer in total are shown in full with both toggles hidden;
            // longer ones keep the current collapsed or expanded state.
            if(desc.length() <=35){
                lilvDesc2.setVisibility(View.VISIBLE);
                expandText.setVisibility(View.GONE);
                collapseText.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Rebuilds the fee card on every call: the old card is removed and a new one as wide as the
     * screen is added. Tapping its chart logs the product status and id and opens the detail
     * overlay full screen.
     */
    private void showLixiCard(int type) {
        newLilvContainer.removeAllViews();
        PiegraphViewCard.PieClickListener pieClickListener = new PiegraphViewCard.PieClickListener() {
            @Override
            public void onPieClick() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("product_status", applyVerifyInfo.product_status);
                params.put("product_ID", applyVerifyInfo.product_id);
                RLog.d("taojinyun_index_prodetail", "taojinyun_feedetail_click", params);
                lixiDetailView.setVisibility(View.VISIBLE);
                hideTitleBar();
                hideStatusBar();
            }
        };
        PieceIncomeNewLilvDesCard pieceIncomeNewLilvDesCard = new PieceIncomeNewLilvDesCard(this, applyVerifyInfo, pieClickListener, productStatus,type);
        int screenWitdh = UIUtil.INSTANCE.getmScreenWidth();
        pieceIncomeNewLilvDesCard.setLayoutParams(new LinearLayout.LayoutParams(screenWitdh, LinearLayout.LayoutParams.WRAP_CONTENT));
        newLilvContainer.addView(pieceIncomeNewLilvDesCard);
    }

    /**
     * Builds the version-1 amount line when there is a goods fee: confirmed amount, a small "元+",
     * the goods fee in grey, then a small "元" with goods_fee_txt. With amount 5000 and fee 200 it
     * reads "5000元+200元" followed by the fee text. Fee and repay values come from
     * applyVerifyInfo.calc_data, which is the same object as data when called from
     * bindVersion1View.
     */
    private void bindCalcData(final GoldApplyVerifyInfo.CalculateData data) {

        getMoneyValue.setText("");
        feeValue.setText("");
        repayValue.setText("");

        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)getMoneyGroup.getLayoutParams();
        param.weight = (float)0.7;
        SpannableString span = new SpannableString("元");
        // Unit text is set at 10 dp; the same span object is appended to both the fee and the
        // repay value.
        span.setSpan(new AbsoluteSizeSpan(10, true), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        feeValue.append(applyVerifyInfo.calc_data.loan_fee_val);
        feeValue.append(span);
        repayValue.append(applyVerifyInfo.calc_data.repay_amount_val);
        repayValue.append(span);


        getMoneyIcon.setVisibility(View.VISIBLE);
        // The icon opens goods_fee_url in a web view with an empty title.
        getMoneyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.invoke(GCProductDesVerifyActivity.this,data.goods_fee_url,"");

            }
        });

        getMoneyValue.append(data.confirm_amount_val);

        String spanStr = "元+";
        SpannableString span2 = new SpannableString(spanStr);
        span2.setSpan(new AbsoluteSizeSpan(10, true), 0, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getMoneyValue.append(span2);

        // goods_fee is non-empty here, because bindVersion1View only calls this method in that
        // case.
        SpannableString spanPrice = new SpannableString(data.goods_fee);
        spanPrice.setSpan(new ForegroundColorSpan(0xFF999999), 0, data.goods_fee.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getMoneyValue.append(spanPrice);

        String spanStr3 = "元"+data.goods_fee_txt;
        SpannableString span3 = new SpannableString(spanStr3);
        span3.setSpan(new AbsoluteSizeSpan(10, true), 0, spanStr3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getMoneyValue.append(span3);
    }

    /**
     * One coupon gets an inline claim button, two or three coupons show their titles with an
     * arrow, and more than three show only the first three titles. Tapping the row then opens the
     * full list. With no coupons the row and its divider are hidden.
     */
    private void bindCouponList(final GoldApplyVerifyInfo info) {
        if (info.coupon_list != null && info.coupon_list.size() > 0) {
            if (info.coupon_list.size() == 1) {
                // The single-coupon row is hidden when that coupon's status is "10003", the same
                // code receiveCoupon's failure handler shows as 己抢光.
                if (!TextUtils.isEmpty(info.coupon_list.get(0).status) && "10003".equals(info.coupon_list.get(0).status)) {
                    lineDivider.setVisibility(View.GONE);
                    couponLayout.setVisibility(View.GONE);
                    return;
                }

                couponTitle.setVisibility(View.VISIBLE);
                coupon1Text.setVisibility(View.VISIBLE);
                coupon1Text.setText(info.coupon_list.get(0).title);
                coupon2Text.setVisibility(View.GONE);
                coupon3Text.setVisibility(View.GONE);
                receiveButton.setVisibility(View.VISIBLE);
                // Status "0" shows the red claim button and "1" shows plain claimed text. Other
                // statuses keep the button's previous look.
                if (!TextUtils.isEmpty(info.coupon_list.get(0).status) && "0".equals(info.coupon_list.get(0).status)) {
                    receiveButton.setText("领取");
                    receiveButton.setTextColor(getResources().getColor(R.color.bottom_red_default));
                    receiveButton.setBackgroundResource(R.drawable.pi_oval_btn_red_bg);

                } else if ("1".equals(info.coupon_list.get(0).status)) {
                    receiveButton.setText("己领取");
                    receiveButton.setTextColor(getResources().getColor(R.color.load_txt_color_9));
                    receiveButton.setBackgroundResource(0);
                }
                couponArrow.setVisibility(View.GONE);
                receiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-out taps start login with request 1, so a successful login also
                        // clears the picked amount and term before the resume reload. Logged-in
                        // taps claim unless the coupon's status is already "1".
                        if (!AccountManager.getInstance().isLogined()) {
                            LoginActivity.invoke((Activity) context, 1);
                        } else if (!"1".equals(info.coupon_list.get(0).status)) {
                            receiveCoupon(info.coupon_list.get(0));
                        }

                    }
                });
                couponLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AccountManager.getInstance().isLogined()) {
                            LoginActivity.invoke((Activity) context, 1);
                        } else if (!"1".equals(info.coupon_list.get(0).status)) {
                            receiveCoupon(info.coupon_list.get(0));
                        }

                    }
                });

            } else if (info.coupon_list.size() == 2) {

                couponTitle.setVisibility(View.VISIBLE);
                coupon1Text.setVisibility(View.VISIBLE);
                coupon2Text.setVisibility(View.VISIBLE);
                coupon1Text.setText(info.coupon_list.get(0).title);
                coupon2Text.setText(info.coupon_list.get(1).title);
                coupon3Text.setVisibility(View.GONE);
                couponArrow.setVisibility(View.VISIBLE);
                receiveButton.setVisibility(View.GONE);

            } else if (info.coupon_list.size() >= 3) {
                couponTitle.setVisibility(View.VISIBLE);
                coupon1Text.setVisibility(View.VISIBLE);
                coupon2Text.setVisibility(View.VISIBLE);
                coupon3Text.setVisibility(View.VISIBLE);
                couponArrow.setVisibility(View.VISIBLE);
                receiveButton.setVisibility(View.GONE);

                coupon1Text.setText(info.coupon_list.get(0).title);
                coupon2Text.setText(info.coupon_list.get(1).title);
                coupon3Text.setText(info.coupon_list.get(2).title);
            }

            // With two or more coupons, the whole row opens the bottom list dialog, after login if
            // needed.
            if (info.coupon_list.size() >= 2) {
                couponLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AccountManager.getInstance().isLogined()) {
                            LoginActivity.invoke((Activity) context, 1);
                        } else {
                            showCouponDialog(info.coupon_list);
                        }

                    }
                });
            }
            lineDivider.setVisibility(View.VISIBLE);
            couponLayout.setVisibility(View.VISIBLE);


        } else {
            lineDivider.setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Fills the default amount/term layout, which layout version 2 also uses. With server quota
     * options the amount field only reacts to taps, and picks go through the wheel; without
     * options it takes typed input. It also toasts pop once, shows the failure dialog for a
     * non-"0" order_code, writes the server's amount and term, sets the change baselines and wires
     * the interest detail overlay.
     */
    private void bindDefaultView(final GoldApplyVerifyInfo info){
        if (info == null) {
            return;
        }
        if(info.loan_quota_map !=null && !info.loan_quota_map.isEmpty() ){
            loanLimitEdit.setFocusable(false);
            loanLimitEdit.setFocusableInTouchMode(false);
        }else{
            loanLimitEdit.setFocusableInTouchMode(true);
            loanLimitEdit.setFocusable(true);
        }

        if (info.calc_data != null) {

            newLilvContainer.setVisibility(View.VISIBLE);
            oldLilvContainer.setVisibility(View.GONE);
            setPageTitle(info.name);
        } else {
            bindLixiDesc(info.fee);
            newLilvContainer.setVisibility(View.GONE);
            setPageTitle("验证信息");
        }

        if (!TextUtils.isEmpty(info.pop) && !alertShown) {
            UIUtil.INSTANCE.showToast(info.pop);
            alertShown = true;
        }
        // Any order_code other than "0" opens the blocking failure dialog, whose OK closes the
        // page.
        if (!"0".equals(info.order_code)) {
            showOtherFailDialog(info.order_msg);
        }
        if (!TextUtils.isEmpty(info.loan_quota_str)) {
            limitBoundText.setText("额度范围:" + info.loan_quota_str);
        }
        if (!TextUtils.isEmpty(info.loan_term_str)) {
            termBoundText.setText("期限范围:" + info.loan_term_str);
        }
        minQuota = 0;
        maxQuota = 0;
        // A failed parse leaves the zero assigned just above.
        try {
            minQuota = Integer.parseInt(info.loan_quota_min);
            maxQuota = Integer.parseInt(info.loan_quota_max);
        } catch (Exception e) {

        }
        // The server's amount and term replace any local pick; the next request sends these.
        loanQuotaValue = info.loan_quota_real;
        loanLimitEdit.setText(info.loan_quota_real);
        loanLimitEdit.setSelection(loanLimitEdit.getText().toString().length());
        loanTermValue = info.loan_term_real;
        setLoanTermText(0);

        // 记录当前值，变化时才重新请求
        quotaPrev = loanLimitEdit.getText().toString().trim();
        // Baselines for commitLoanLimit and the term wheel. The term baseline starts as the label
        // text shown by setLoanTermText.
        loanTermPrev = loanTermText.getText().toString().trim();
        // Product not changeable: both fields only toast product_canchange_desc. These listeners
        // replace the ones from onCreate, and no later bind puts those back.
        if("0".equals(info.product_canchange)){
            loanLimitEdit.setFocusable(false);
            loanLimitEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIUtil.INSTANCE.showToast(info.product_canchange_desc);
                }
            });
            loanTermText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIUtil.INSTANCE.showToast(info.product_canchange_desc);
                }
            });
        }
        // Closing the overlay brings back the title and status bars and restores the title bar
        // style.
        lixiDetailClickListener = new GCProductVerDesLixiDetailView.InterestDetailClickListener() {
            @Override
            public void onCloseClick() {
                showTitleBar();
                showStatusBar();
                resetTitleBar();
                lixiDetailView.setVisibility(View.GONE);
            }
        };
        lixiDetailView.setInterestDetailClickListener(lixiDetailClickListener);
        lixiDetailView.setInterestData(info.calc_data);
        // Card type 1 for layout version 2 and 0 otherwise; bindVersion1View draws its own card
        // with type 1.
        if (info.calc_data != null) {
            if (info.show_view_version == 2) {
                showLixiCard(1);
            } else {
                showLixiCard(0);
            }

        }
    }

    /**
     * Fills layout version 1: amount field behaviour, fee summary, pass rate, loan speed, day fee,
     * credit-line card, promotions and coupons. calc_data must be non-null, because the label
     * lines dereference it. It repeats saveVerifyInfo's field updates, resets minMoney/maxMoney
     * and the baselines, and may show the premium dialog for can_reloan.
     */
    private void bindVersion1View(final GoldApplyVerifyInfo info) {
        if (info == null) {
            return;
        }

        // Server quota options make the field tap-only. With exactly one option, the field and the
        // unit text also ignore taps, so only the arrow reacts.
        if(info.loan_quota_map !=null && !info.loan_quota_map.isEmpty() ){
            moneyEdit.setFocusable(false);
            moneyEdit.setFocusableInTouchMode(false);
            if(info.loan_quota_map.size() ==1){
                moneyArrow.setVisibility(View.VISIBLE);
                moneyEdit.setCursorVisible(false);
                moneyEdit.setClickable(false);
                moneyUnitText.setFocusable(false);
                moneyUnitText.setFocusableInTouchMode(false);
                moneyUnitText.setClickable(false);

            }
            moneyArrow.setBackgroundResource(R.drawable.pi_arrow_down_verify);
        }else{
            // Without options, equal bounds lock the field to that amount, and the arrow opens the
            // one-entry wheel. Otherwise the field accepts typing and the arrow shows the
            // right-pointing icon. loan_quota_max must be non-null here.
            if (info.loan_quota_max.equals(info.loan_quota_min)){
                moneyEdit.setFocusable(false);
                moneyEdit.setFocusableInTouchMode(false);
                moneyEdit.setClickable(false);
                moneyArrow.setClickable(true);
                moneyArrow.setVisibility(View.VISIBLE);
                moneyEdit.setCursorVisible(false);
                moneyEdit.setClickable(false);
                moneyUnitText.setFocusable(false);
                moneyUnitText.setFocusableInTouchMode(false);
                moneyUnitText.setClickable(false);
            }else{
                moneyEdit.setFocusableInTouchMode(true);
                moneyEdit.setFocusable(true);
                moneyEdit.setCursorVisible(true);
                moneyArrow.setVisibility(View.VISIBLE);
                moneyArrow.setBackgroundResource(R.drawable.pi_icon_money_right);
            }
        }
        if (info.product_status != null) {
            productStatus = info.product_status;
        }
        if (info.calc_data != null) {
            newLilvContainer.setVisibility(View.VISIBLE);
            oldLilvContainer.setVisibility(View.GONE);
            setPageTitle(info.name);
        } else {
            bindLixiDesc(info.fee);
            newLilvContainer.setVisibility(View.GONE);
            setPageTitle("验证信息");
        }
        getMoneyLabel.setText(info.calc_data.confirm_amount_txt);
        feeLabel.setText(info.calc_data.loan_fee_txt);
        repayLabel.setText(info.calc_data.repay_amount_txt);
        // A goods fee switches the amount line to the composite form built by bindCalcData;
        // otherwise the three values are shown plainly with 元.
        if(!TextUtils.isEmpty(info.calc_data.goods_fee)){
            bindCalcData(info.calc_data);
        }else{
            getMoneyIcon.setVisibility(View.GONE);
            getMoneyValue.setText(info.calc_data.confirm_amount_val+"元");
            feeValue.setText(info.calc_data.loan_fee_val+"元");
            repayValue.setText(info.calc_data.repay_amount_val+"元");
        }
        if (!TextUtils.isEmpty(info.prob)) {
            passRateText.setVisibility(View.VISIBLE);
            passRateText.setText(info.prob);
        } else {
            passRateText.setVisibility(View.GONE);
        }
        loanSuccText.setText(info.loan_succ_str + "放款");

        if(!TextUtils.isEmpty(info.loan_rate_str_for_detail)){
            dayFeeText.setVisibility(View.VISIBLE);
            dayFeeText.setText(info.loan_rate_str_for_detail);
        }else{
            dayFeeText.setVisibility(View.GONE);
        }
        // The credit-line card appears only when creditline_enhance_str is set.
        if (!TextUtils.isEmpty(info.creditline_enhance_str)) {
            reloanCard.setVisibility(View.VISIBLE);
            fudaiDesc.setVisibility(View.VISIBLE);
            fudaiDesc.setText(info.creditline_enhance_str);
        } else {
            reloanCard.setVisibility(View.GONE);
            reloanText.setVisibility(View.GONE);
            fudaiDesc.setVisibility(View.GONE);
        }
        // The promotions list is bound only when cuxiao_list has entries; otherwise its area is
        // hidden.
        if (info.cuxiao_list != null && info.cuxiao_list.size() > 0) {
            activityArea.setVisibility(View.VISIBLE);
            tagList.setAdapter(new ProductTagsAdapter(context, info.cuxiao_list));
        } else {
            activityArea.setVisibility(View.GONE);
        }
        bindCouponList(info);

        // Same updates as saveVerifyInfo, repeated so this layout's state matches the response.
        orderId = info.order_id;

        actionInfo = info.action_info;
        duobaoActivityOn = info.isDuobaoActivityOn;
        activityShareUrl = info.activityShareUrl;
        applyVerifyInfo = info;
        applyVerifyInfo.product_id = productId;
        if (actionInfo != null) {
            orderId = actionInfo.order_id;
        }
        if (!TextUtils.isEmpty(info.pop) && !alertShown) {
            UIUtil.INSTANCE.showToast(info.pop);
            alertShown = true;
        }
        if (!"0".equals(info.order_code)) {
            showOtherFailDialog(info.order_msg);
        }
        if (!TextUtils.isEmpty(info.loan_quota_str)) {
            loanAmountTip.setText("金额 " + info.loan_quota_str + "元");
        }
        if (!TextUtils.isEmpty(info.loan_term_str)) {
            termTip.setText("期限 " + info.loan_term_str);
        }
        // Reset to 0 before parsing. A failed minimum leaves both bounds at 0; a failed maximum
        // leaves only the maximum at 0.
        minMoney = 0;
        maxMoney = 0;
        try {
            minMoney = Integer.parseInt(info.loan_quota_min);
            maxMoney = Integer.parseInt(info.loan_quota_max);
        } catch (Exception e) {

        }
        loanQuotaValue = info.loan_quota_real;
        moneyEdit.setText(info.loan_quota_real);
        moneyEdit.setSelection(moneyEdit.getText().toString().length());
        loanTermValue = info.loan_term_real;

        setLoanTermText(1);
        // Change baselines for commitMoneyInput and the version-1 term wheel.
        moneyPrev=moneyEdit.getText().toString().trim();
        termPrev = termValueText.getText().toString().trim();
        // Not changeable: arrows hidden and both fields only toast product_canchange_desc.
        if("0".equals(info.product_canchange)){
            moneyEdit.setFocusable(false);
            termArrow.setVisibility(View.GONE);
            moneyArrow.setVisibility(View.GONE);
            moneyEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIUtil.INSTANCE.showToast(info.product_canchange_desc);
                }
            });
            termValueText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIUtil.INSTANCE.showToast(info.product_canchange_desc);
                }
            });
        }

        if ("1".equals(info.can_reloan)) {
            showPremiumDialog(info.name);
        }
        // When closing the overlay in this layout, the title bar background stays hidden while the
        // page is still at the top.
        lixiDetailClickListener = new GCProductVerDesLixiDetailView.InterestDetailClickListener() {
            @Override
            public void onCloseClick() {
                resetTitleBar();
                showStatusBar();
                if (!scrollDown) {
                    titleBarBackground.setVisibility(View.GONE);
                }
                lixiDetailView.setVisibility(View.GONE);
            }
        };
        lixiDetailView.setInterestDetailClickListener(lixiDetailClickListener);
        lixiDetailView.setInterestData(info.calc_data);
        // Opening the detail overlay hides the status and title bars, and the title background too
        // while the page has not scrolled.
        feeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lixiDetailView.setVisibility(View.VISIBLE);
                hideStatusBar();
                hideTitleBar();
                if (!scrollDown) {
                    titleBarBackground.setVisibility(View.GONE);
                }
            }
        });
        if (info.calc_data != null) {
            showLixiCard(1);
        }

    }


    /*
     * 绑定基本信息认证数据
     */
    private void bindBasicVerifies(List<GoldApplyVerifyInfo.GApplyVerify> basic) {
        // Binds the basic section first and resets the shared state the other sections build on.
        // basicPassed ends true only when every item has wd "2", or when the list is empty; it
        // gates clicks in every later section. showRightBtn hides row status for products with
        // status "1" or "3".
        if (applyVerifyInfo == null) {
            return;
        }
        // These analytics strings start empty here, later sections append to them, and
        // bindAddendVerifies logs the combined result, so this method must run first.
        verifyIds = "";
        verifyWds = "";
        verifyRisks = "";
        hasPendingVerify = false;
        basicPassed = true;
        if (basic != null) {
            basicVerifies.clear();
            basicVerifies.addAll(basic);
            for (int i = 0; i < basicVerifies.size(); i++) {
                GoldApplyVerifyInfo.GApplyVerify gv = basicVerifies.get(i);
                // pendingBasicVerify was cleared by the event handler before binding. Across all
                // sections this keeps the first wd "0" item in binding order: basic, policy, ID
                // card, image, add-info.
                if ("0".equals(gv.wd) && pendingBasicVerify == null) {//记录第一个未认证项
                    pendingBasicVerify = gv;
                }
                if (applyVerifyInfo.product_status != null && ("1".equals(applyVerifyInfo.product_status) || "3".equals(applyVerifyInfo.product_status))) {
                    gv.showRightBtn = "0";
                } else {
                    gv.showRightBtn = "1";
                }
                verifyIds += gv.id + ",";
                verifyWds += gv.wd + ",";
                verifyRisks += gv.risk + ",";
                gv.clickEnable = true;
                // Position flags for a one-item group, the first row, the last row and middle
                // rows; basic rows never show an index.
                if (i == 0 && i == basicVerifies.size() - 1) {
                    gv.index = 0;
                    gv.showTop = false;
                    gv.showBottom = false;
                } else if (i == 0) {
                    gv.index = 0;
                    gv.showTop = false;
                    gv.showBottom = true;
                } else if (i == basicVerifies.size() - 1) {
                    gv.index = 0;
                    gv.showTop = true;
                    gv.showBottom = false;
                } else {
                    gv.index = 0;
                    gv.showTop = true;
                    gv.showBottom = true;
                }
                // A completed item with risk "1" shows the can't-apply dialog and ends the method.
                // Later basic items are skipped and the list is not refreshed for this response.
                if ("2".equals(gv.wd) && "1".equals(gv.risk)) {
                    showCannotApplyDialog();
                    return;
                } else if ("1".equals(gv.wd)) {
                    hasPendingVerify = true;
                    pendingVerifyId = gv.id;
                }
                if (!"2".equals(gv.wd)) {
                    basicPassed = false;
                }
            }
            onVerifyListUpdated();
            // The adapter wraps basicVerifies itself, so later loads only need to refill that list
            // and notify.
            if (basicAdapter == null) {
                basicAdapter = new GCProductApplyVerifyAdapter(this, basicVerifies);
                basicList.setAdapter(basicAdapter);
            } else {
                basicAdapter.notifyDataSetChanged();
            }
            scrollView.smoothScrollTo(0, 0);
        } else if (basicAdapter != null) {
            basicAdapter.getList().clear();
            basicAdapter.notifyDataSetChanged();
        }
    }


    /**
     * policyComplete is taken from the response's policy_complete ("1" means true).
     * hasIndexedPolicy is set once any group's first item carries a positive index.
     */
    private boolean policyComplete = true;
    private boolean basicPassed = true;
    private boolean hasIndexedPolicy = false;

    /**
     * Binds the alternatives section: policy is a list of groups, and the header asks the user to
     * pick one of them. Rows get numbers, position flags, a click gate from basicPassed, and a
     * name-mismatch dialog for wd "4". A second pass adds the rows to the analytics strings and
     * flags items still in progress.
     */
    private void bindPolicyVerify(GoldApplyVerifyInfo.PolicyVerify policyVerify) {
        // No groups, or an empty first group: the header is hidden and any old rows are cleared.
        if (policyVerify == null || policyVerify.policy == null || policyVerify.policy.isEmpty() || policyVerify.policy.get(0).isEmpty()) {
            netDivider.setVisibility(View.GONE);
            netRemindLayout.setVisibility(View.GONE);
            if (policyAdapter != null) {
                policyAdapter.getList().clear();
                policyAdapter.notifyDataSetChanged();
            }

            return;
        }

        // Shown once per user and order; see showQualifiedDialog.
        if (policyComplete && "3".equals(userGroupType)) {
            showQualifiedDialog();
        }

        for (int k = 0; k < policyVerify.policy.size(); k++) {
            if (policyVerify.policy.get(k).get(0).index > 0) {
                hasIndexedPolicy = true;
                break;
            }
        }
        if (policyVerify.policy.size() > 1) {
            if (hasIndexedPolicy) {
                netDivider.setVisibility(View.VISIBLE);
                secondDivider.setVisibility(View.VISIBLE);
            } else {
                netDivider.setVisibility(View.GONE);
                secondDivider.setVisibility(View.GONE);
            }
            // Three groups show "以下认证3选1" (pick one of these 3).
            netRemindText.setText("以下认证" + policyVerify.policy.size() + "选1");
            netRemindLayout.setVisibility(View.VISIBLE);
        } else if (policyVerify.policy.size() == 1) {
            if (hasIndexedPolicy) {
                netDivider.setVisibility(View.VISIBLE);
                secondDivider.setVisibility(View.VISIBLE);
            } else {
                netDivider.setVisibility(View.GONE);
                secondDivider.setVisibility(View.GONE);
            }
            netRemindLayout.setVisibility(View.GONE);
        } else {
            netDivider.setVisibility(View.GONE);
            secondDivider.setVisibility(View.GONE);
            netRemindLayout.setVisibility(View.GONE);
        }

        GoldApplyVerifyInfo.GApplyVerify gv = null;
        policyVerifies.clear();
        int index = 0;
        // index counts groups from 1, and only the first item of each group gets it, and only when
        // there is more than one group. Groups [A,B] and [C] give A index 1, B 0 and C 2.
        for (ArrayList<GoldApplyVerifyInfo.GApplyVerify> list : policyVerify.policy) {
            index++;
            for (int i = 0; i < list.size(); i++) {
                gv = list.get(i);
                if ("0".equals(gv.wd) && pendingBasicVerify == null) {
                    pendingBasicVerify = gv;
                }

                if(applyVerifyInfo == null){
                    return;
                }
                if (applyVerifyInfo.product_status != null && ("1".equals(applyVerifyInfo.product_status) || "3".equals(applyVerifyInfo.product_status))) {
                    gv.showRightBtn = "0";
                } else {
                    gv.showRightBtn = "1";
                }
                // Until every basic item is verified, these rows are greyed and a tap only leads
                // to login when logged out.
                if (basicPassed) {
                    gv.clickEnable = true;
                } else {
                    gv.clickEnable = false;
                }
                //如果选项大于1 则加序号
                if (i == 0 && policyVerify.policy.size() > 1) {
                    gv.index = index;
                } else {
                    gv.index = 0;
                }
                // Opens the mismatch dialog while binding, one per such item per load, when the
                // response allows editing the profile.
                if (canModify && "4".equals(gv.wd)) {
                    showNameMismatchDialog(gv);
                }
                if (i == 0 && i == list.size() - 1) {
                    gv.showTop = false;
                    gv.showBottom = false;
                } else if (i == 0) {
                    gv.showTop = false;
                    gv.showBottom = true;
                } else if (i == list.size() - 1) {
                    gv.showTop = true;
                    gv.showBottom = false;
                } else {
                    gv.showTop = true;
                    gv.showBottom = true;
                }

            }
            policyVerifies.addAll(list);
        }


        // Unlike the basic section, a completed item with risk "1" shows the can't-apply dialog
        // here but binding continues.
        for (int i = 0; i < policyVerifies.size(); i++) {
            gv = policyVerifies.get(i);
            verifyIds += gv.id + ",";
            verifyWds += gv.wd + ",";
            verifyRisks += gv.risk + ",";
            if ("2".equals(gv.wd) && "1".equals(gv.risk)) {
                showCannotApplyDialog();

            } else if ("1".equals(gv.wd)) {
                hasPendingVerify = true;
                pendingVerifyId = gv.id;
            }
        }
        onVerifyListUpdated();
        // The adapter wraps policyVerifies, which was cleared and refilled above, so a notify
        // refreshes it.
        if (policyAdapter == null) {
            policyAdapter = new GCProductApplyVerifyAdapter(this, policyVerifies);
            policyList.setAdapter(policyAdapter);
        } else {
            policyAdapter.notifyDataSetChanged();
        }
        scrollView.smoothScrollTo(0, 0);
    }



    private String userGroupType;

    private boolean canModify;

    /**
     * ID-card rows stand alone, without index or connecting lines. idcardPassed is true only when
     * every item has wd "2" (or the list is empty); with policyComplete and addendPassed it
     * decides whether the apply button submits.
     */
    private void bindIdcardVerifies(List<GoldApplyVerifyInfo.GApplyVerify> idcard) {
        if (applyVerifyInfo == null) {
            return;
        }

        idcardPassed = true;
        if (idcard != null) {
            idcardVerifies.clear();
            idcardVerifies.addAll(idcard);
            for (int i = 0; i < idcardVerifies.size(); i++) {
                GoldApplyVerifyInfo.GApplyVerify gv = idcardVerifies.get(i);
                if ("0".equals(gv.wd) && pendingBasicVerify == null) {
                    pendingBasicVerify = gv;
                }
                if (applyVerifyInfo.product_status != null && ("1".equals(applyVerifyInfo.product_status) || "3".equals(applyVerifyInfo.product_status))) {
                    gv.showRightBtn = "0";
                } else {
                    gv.showRightBtn = "1";
                }
                verifyIds += gv.id + ",";
                verifyWds += gv.wd + ",";
                verifyRisks += gv.risk + ",";
                if (basicPassed) {
                    gv.clickEnable = true;
                } else {
                    gv.clickEnable = false;
                }
                gv.index = 0;
                gv.showTop = false;
                gv.showBottom = false;
                if ("2".equals(gv.wd) && "1".equals(gv.risk)) {
                    showCannotApplyDialog();
                } else if ("1".equals(gv.wd)) {
                    hasPendingVerify = true;
                    pendingVerifyId = gv.id;
                }
                if (!"2".equals(gv.wd)) {
                    idcardPassed = false;
                }
            }
            onVerifyListUpdated();
            if (idcardAdapter == null) {
                idcardAdapter = new GCProductApplyVerifyAdapter(this, idcardVerifies);
                idcardlist.setAdapter(idcardAdapter);
            } else {
                idcardAdapter.notifyDataSetChanged();

            }
            scrollView.smoothScrollTo(0, 0);
        } else if (idcardAdapter != null) {
            idcardVerifies.clear();
            idcardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 绑定照片信息认证类型
     *
     * @param imageVerifies
     */

    private boolean imagePassed = true;

    /**
     * Image rows follow the same rules as the ID-card rows: standalone, clickable only after
     * basicPassed, and an in-progress item keeps polling active.
     */
    private void bindImageVerifies(List<GoldApplyVerifyInfo.GApplyVerify> imageVerifies) {
        if (applyVerifyInfo == null) {
            return;
        }

        imagePassed = true;
        if (imageVerifies != null) {
            this.imageVerifies.clear();
            this.imageVerifies.addAll(imageVerifies);
            for (int i = 0; i < this.imageVerifies.size(); i++) {
                GoldApplyVerifyInfo.GApplyVerify gv = this.imageVerifies.get(i);
                if ("0".equals(gv.wd) && pendingBasicVerify == null) {//记录第一个未认证项
                    pendingBasicVerify = gv;
                }
                if (applyVerifyInfo.product_status != null && ("1".equals(applyVerifyInfo.product_status) || "3".equals(applyVerifyInfo.product_status))) {
                    gv.showRightBtn = "0";
                } else {
                    gv.showRightBtn = "1";
                }
                verifyIds += gv.id + ",";
                verifyWds += gv.wd + ",";
                verifyRisks += gv.risk + ",";
                if (basicPassed) {
                    gv.clickEnable = true;
                } else {
                    gv.clickEnable = false;
                }
                gv.index = 0;
                gv.showTop = false;
                gv.showBottom = false;
                if ("2".equals(gv.wd) && "1".equals(gv.risk)) {
                    showCannotApplyDialog();

                } else if ("1".equals(gv.wd)) {
                    hasPendingVerify = true;
                    pendingVerifyId = gv.id;
                }
                if (!"2".equals(gv.wd)) {
                    imagePassed = false;
                }
            }
            onVerifyListUpdated();
            if (imageAdapter == null) {
                imageAdapter = new GCProductApplyVerifyAdapter(this, this.imageVerifies);
                imageList.setAdapter(imageAdapter);
            } else {
                imageAdapter.notifyDataSetChanged();

            }
            scrollView.smoothScrollTo(0, 0);
        } else if (imageAdapter != null) {
            this.imageVerifies.clear();
            imageAdapter.notifyDataSetChanged();
        }

    }
    /*
     * 绑定常填信息认证数据
     */

    private void bindAddendVerifies(List<GoldApplyVerifyInfo.GApplyVerify> addend) {
        // Last section bound. Besides its own rows and addendPassed, it logs the page_status event
        // with the id, wd and risk strings gathered from every section.
        if (applyVerifyInfo == null) {
            return;
        }

        addendPassed = true;
        if (addend != null) {
            addendVerifies.clear();
            addendVerifies.addAll(addend);
            for (int i = 0; i < addendVerifies.size(); i++) {
                GoldApplyVerifyInfo.GApplyVerify gv = addendVerifies.get(i);
                if ("0".equals(gv.wd) && pendingBasicVerify == null) {//记录第一个未认证项
                    pendingBasicVerify = gv;
                }
                if (applyVerifyInfo.product_status != null && ("1".equals(applyVerifyInfo.product_status) || "3".equals(applyVerifyInfo.product_status))) {
                    gv.showRightBtn = "0";
                } else {
                    gv.showRightBtn = "1";
                }
                verifyIds += gv.id + ",";
                verifyWds += gv.wd + ",";
                verifyRisks += gv.risk + ",";
                if (basicPassed) {
                    gv.clickEnable = true;
                } else {
                    gv.clickEnable = false;
                }
                if (i == 0 && i == basicVerifies.size() - 1) {
                    gv.index = 0;
                    gv.showTop = false;
                    gv.showBottom = false;
                } else if (i == 0) {
                    gv.index = 0;
                    gv.showTop = false;
                    gv.showBottom = true;
                } else if (i == basicVerifies.size() - 1) {
                    gv.index = 0;
                    gv.showTop = true;
                    gv.showBottom = false;
                } else {
                    gv.index = 0;
                    gv.showTop = true;
                    gv.showBottom = true;
                }
                if ("2".equals(gv.wd) && "1".equals(gv.risk)) {
                    showCannotApplyDialog();

                } else if ("1".equals(gv.wd)) {
                    hasPendingVerify = true;
                    pendingVerifyId = gv.id;
                }
                if (!"2".equals(gv.wd)) {
                    addendPassed = false;
                }
            }
            // Logged here because only now do the three strings cover all sections; the limit is
            // added for layout version 2.
            Map<String, String> params = new HashMap<>();
            params.put("productID", productId);
            params.put("verifyID", verifyIds);
            params.put("verifyStatus", verifyWds);
            params.put("virifyStatus_1", verifyRisks);
            params.put("order_id", orderId);
            params.put("apply_from", applyFrom);
            params.put("productStatus", productStatus);
            if(applyVerifyInfo.show_view_version == 2) {
                params.put("limit", applyVerifyInfo.edu_quota_str);
            }
            RLog.d("taojinyun_index_prodetail", "page_status", params);
            onVerifyListUpdated();
            if (addendAdapter == null) {
                addendAdapter = new GCProductApplyVerifyAdapter(this, addendVerifies);
                addendList.setAdapter(addendAdapter);
            } else {
                addendAdapter.notifyDataSetChanged();

            }
            scrollView.smoothScrollTo(0, 0);
        } else if (addendAdapter != null) {
            addendVerifies.clear();
            addendAdapter.notifyDataSetChanged();
            addendList.setAdapter(addendAdapter);
        }
    }

    /**
     * 更新申请按钮
     */
    private void updateApplyButton() {
        // Label priority for the standard layouts. Status "1" shows full and greys the button; a
        // logged-out user sees start; status "3" greys it. Otherwise the first pending item
        // decides (start for basic info, supplement for others), and full completion changes it to
        // complete. booking_status then overrides the label: "1" offers a reminder, "2" shows it
        // is set.
        if (applyVerifyInfo == null) {
            return;
        }
        if (applyVerifyInfo.product_status != null && "1".equals(applyVerifyInfo.product_status)) {
            applyButton.setText("人数已满");
            applyButton.setBackgroundResource(R.drawable.btn_bottom_gray);
        } else if (!AccountManager.getInstance().isLogined()) {
            applyButton.setText("开始认证");
        } else if (AccountManager.getInstance().isLogined()) {
            if (applyVerifyInfo.product_status != null && "3".equals(applyVerifyInfo.product_status)) {
                applyButton.setText("无法申请");
                applyButton.setBackgroundResource(R.drawable.btn_bottom_gray);
            } else {
                if (pendingBasicVerify != null) {
                    if (VerifyCode.BASICINFO.getCode().equals(pendingBasicVerify.wdname)) {
                        applyButton.setText("开始认证");
                    } else {
                        applyButton.setText("补充材料");
                    }
                }
                if (policyComplete && idcardPassed && addendPassed) {
                    applyButton.setText("完成申请");
                }
            }
        }

        if ("1".equals(applyVerifyInfo.booking_status)) {
            applyButton.setBackgroundResource(R.drawable.uniform_gradient_blue_color_bg);
            applyButton.setText("设置提醒");
        } else if ("2".equals(applyVerifyInfo.booking_status)) {
            applyButton.setText("已设置提醒");
            applyButton.setBackgroundResource(R.drawable.btn_bottom_gray);
        }


        // The time tip appears for any non-empty, non-"0" booking status that has a description.
        if (!TextUtils.isEmpty(applyVerifyInfo.booking_desc) && !TextUtils.isEmpty(applyVerifyInfo.booking_status) && !"0".equals(applyVerifyInfo.booking_status)) {
            timeTipLayout.setVisibility(View.VISIBLE);
            timeTipText.setText(applyVerifyInfo.booking_desc);
        } else {
            timeTipLayout.setVisibility(View.GONE);
        }

    }
    /**
     * Codes set below: 0 for estimate, 1 for raise the limit, 2 for get the money.
     */
    private int applyStatusCode; // 申请状态码
    /*教育贷款的申请相关*/
    private void updateApplyButtonEdu() {
        // Version-2 labels. Until the basic section passes, the button offers an estimate (code
        // 0). After that it offers the money when policy, ID-card and add-info are all complete
        // (code 2), and a limit raise otherwise (code 1). Status "1"/"3" and the booking overrides
        // behave as in updateApplyButton.
        if (applyVerifyInfo == null) {
            return;
        }
        if (applyVerifyInfo.product_status != null && "1".equals(applyVerifyInfo.product_status)) {
            applyButton.setText("人数已满");
            applyButton.setBackgroundResource(R.drawable.btn_bottom_gray);
        } else if (!AccountManager.getInstance().isLogined()) {
            applyButton.setText("预估额度");
            applyStatusCode = 0;
        } else if (AccountManager.getInstance().isLogined()) {
            if (applyVerifyInfo.product_status != null && "3".equals(applyVerifyInfo.product_status)) {
                applyButton.setText("无法申请");
                applyButton.setBackgroundResource(R.drawable.btn_bottom_gray);
            } else {
                if (!basicPassed) {
                    applyButton.setText("预估额度");
                    applyStatusCode = 0;
                }else{
                    if (policyComplete && idcardPassed && addendPassed) {
                        applyButton.setText("去拿钱");
                        applyStatusCode = 2;
                    }else{
                        applyButton.setText("去提额");
                        applyStatusCode = 1;
                    }

                }
            }
        }

        if ("1".equals(applyVerifyInfo.booking_status)) {
            applyButton.setBackgroundResource(R.drawable.uniform_gradient_blue_color_bg);
            applyButton.setText("设置提醒");
        } else if ("2".equals(applyVerifyInfo.booking_status)) {
            applyButton.setText("已设置提醒");
            applyButton.setBackgroundResource(R.drawable.btn_bottom_gray);
        }
        if (!TextUtils.isEmpty(applyVerifyInfo.booking_desc) && !TextUtils.isEmpty(applyVerifyInfo.booking_status) && !"0".equals(applyVerifyInfo.booking_status)) {
            timeTipLayout.setVisibility(View.VISIBLE);
            timeTipText.setText(applyVerifyInfo.booking_desc);
        } else {
            timeTipLayout.setVisibility(View.GONE);
        }

    }

     /* -----教育贷款申请end--------------------*/

    private void onVerifyListUpdated() {

    }

    /**
     * Posts a reload 3 seconds later on the apply button's handler, skipped if the page is paused
     * by then. Each successful load with an item still in progress schedules another, so the page
     * polls until none is left.
     */
    private void scheduleRefresh() {

        if(applyButton!=null){
            applyButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!paused) {
                        showProgressDialog();
                        refreshVerifyInfo();
                    }
                }
            }, 3000);
        }

    }


    /**
     * Reloads with the current amount and term; also called from MyAsyncTask's background loop.
     */
    public synchronized void refreshVerifyInfo() {
        verifyControl.loadVerifyInfo(productId,applyFrom,intentOrderId,loanQuotaValue,loanTermValue);
    }

    /**
     * Limits the can't-apply dialog to once per load; bindPolicyInfo clears it.
     */
    private boolean unableApplyShown = false;

    /**
     * Opens the screen for one verification item. Basic info, add-info, contact, ID card and bank
     * image are routed before the generic check. Every later item type with wd "1" or "2" stops at
     * the "cannot change after binding" toast, so their own status checks only see other values.
     */
    private void onVerifyItemClick(GoldApplyVerifyInfo.GApplyVerify gv) {
        if (gv == null) {
            return;
        }
        //基本信息
        if (VerifyCode.BASICINFO.getCode().equals(gv.wdname)) {
            // Opened for result with request 1 unless it is in progress. A successful return
            // clears the amount and term before the resume reload.
            if (!"1".equals(gv.wd)) {
                Intent intent = new Intent(context, GoldVerifyBaseInfoActivity.class);
                intent.putExtra("product_id", productId);
                intent.putExtra("verifyStatus", gv.wd);
                intent.putExtra("can_modify", canModify);
                startActivityForResult(intent, 1);
            }

        } else if (VerifyCode.ADDINFO.getCode().equals(gv.wdname)) {
            //常填信息
            if (!"1".equals(gv.wd)) {

                // A pending report from submitApply is sent once before the add-info screen opens.
                if (pendingVerifyReport) {
                    verifyControl.checkVerifyApply(productId,applyFrom,intentOrderId,loanQuotaValue,loanTermValue,gv.wdname, false);
                    pendingVerifyReport = false;
                }
                Intent intent = new Intent(context, AddApplyInfoActivity.class);
                intent.putExtra("intent_extra_order_id", orderId);
                intent.putExtra("product_id", productId);
                intent.putExtra("isDuobaoActivityOn", duobaoActivityOn);
                intent.putExtra("activityShareUrl", activityShareUrl);
                intent.putExtra("verifyStatus", gv.wd);
                startActivity(intent);
            }

        } else if (VerifyCode.CONTACT.getCode().equals(gv.wdname)) {
            //联系人
            Intent intent = new Intent(context, ContactVerifyActivity.class);
            // Opens regardless of the item's status.
            intent.putExtra("intent_extra_order_id", orderId);
            intent.putExtra("product_id", productId);
            intent.putExtra("verifyStatus", gv.wd);
            startActivity(intent);

        } else if (VerifyCode.IDCARD.getCode().equals(gv.wdname)) {
            // Needs the item's ext data; without it the tap does nothing.
            if (gv.ext != null) {
                openIdCardPhoto(gv.ext.list, gv.wdname);
            }


        } else if (VerifyCode.BANKIMAGE.getCode().equals(gv.wdname)) {
            // Opened by route path, passing the item id as policy_id.
            Intent intent = new Intent();
            intent.putExtra("apply_from", applyFrom);
            intent.putExtra("product_id", productId);
            intent.putExtra("policy_id", gv.id);
            SimpleRouter.getInstance().open(context, "/pieceincome/RandomPhotoUploadActivity", intent);
        } else if ("1".equals(gv.wd) || "2".equals(gv.wd)) {
            //正在认证或者认证已完成不能再跳转
            UIUtil.INSTANCE.showToast(gv.name + "绑定后无法修改哦");
        } else if (VerifyCode.IBANK.getCode().equals(gv.wdname) && !"2".equals(gv.wd)) {
            if (!"1".equals(gv.wd)) {
                Intent intent = BankListActivity.newIntent(context, null, orderId, productId);
                intent.putExtra("apply_from", "taojinyun");
                startActivity(intent);
            }
        } else if (VerifyCode.ZHIMA.getCode().equals(gv.wdname) && !"2".equals(gv.wd)) {
            if (!"1".equals(gv.wd)) {
	            /*跳转芝麻信用*/
                if(!TextUtils.isEmpty(gv.goto_url)){
                    // A goto_url opens in a web view. Without one, the item's account name and
                    // ID-card number are stored in the secure preferences and the form activity
                    // opens with orderId.
                    startActivity(new WebViewActivity.WebViewIntentBuild(this, gv.goto_url,"查询芝麻信用分").putIsZhima(true).build());
                }else{
                    SharePManager.getSecureInstance().put("pi_username",gv.account_name);
                    SharePManager.getSecureInstance().put("pi_idcard",gv.account_idcard);
                    Intent intent = ZhiMaFormActivity.newIntent(context,orderId);
                    intent.putExtra("product_id",productId);
                    startActivity(intent);
                }

            }
        } else if (VerifyCode.MOBILE.getCode().equals(gv.wdname) && !"2".equals(gv.wd) && !"5".equals(gv.wd)) {
            if (!"1".equals(gv.wd)) {
	            /*跳转运营商*/
                Intent intent = new Intent(context, CrawlerGuideActivity.class);
                intent.putExtra("type", "mobile");
                intent.putExtra("product_id", productId);
                startActivity(intent);
            }
        } else if (VerifyCode.EC.getCode().equals(gv.wdname) && !"2".equals(gv.wd)) {
            if (!"1".equals(gv.wd)) {
                //电商
                Intent intent = new Intent(context, CrawlerGuideActivity.class);
                intent.putExtra("type", "ec");
                intent.putExtra("product_id", productId);
                startActivity(intent);
            }
        } else if (VerifyCode.JD.getCode().equals(gv.wdname) && !"2".equals(gv.wd)) {
            if (!"1".equals(gv.wd)) {
                //京东
                Intent intent = new Intent(context, JDVerifyActivity.class);
                intent.putExtra("intent_extra_order_id", orderId);
                intent.putExtra("product_id", productId);
                intent.putExtra("isDuobaoActivityOn", duobaoActivityOn);
                intent.putExtra("activityShareUrl", activityShareUrl);
                startActivity(intent);
            }
        } else if (VerifyCode.ALIPAY.getCode().equals(gv.wdname) && !"2".equals(gv.wd)) {
            if (!"1".equals(gv.wd)) {
                Intent intent = new Intent(context, CrawlerGuideActivity.class);
                intent.putExtra("intent_extra_order_id", orderId);
                intent.putExtra("type", "alipay");
                intent.putExtra("product_id", productId);
                intent.putExtra("isDuobaoActivityOn", duobaoActivityOn);
                intent.putExtra("activityShareUrl", activityShareUrl);
                startActivity(intent);
            }
        } else if (VerifyCode.TAOBAO.getCode().equals(gv.wdname) && !"2".equals(gv.wd)) {
            if (!"1".equals(gv.wd)) {
                openTaobaoCrawler();
            }
        } else if (VerifyCode.ZHENXIN.getCode().equals(gv.wdname) && !"2".equals(gv.wd)) {
            if (!"1".equals(gv.wd)) {
                //征信
                Intent intent = new Intent();
                intent.putExtra("accounttype", 3);
                intent.putExtra("is_loan",true);
                // Started for result with 668. onActivityResult stores that code, and the next
                // load warns if the item is still in progress; 670 and 669 below work the same
                // way.
                InVokePluginUtils.inVokeActivityForResult(context, 15, intent, 668);
            }
        } else if (VerifyCode.INSURE.getCode().equals(gv.wdname) && !"2".equals(gv.wd)) {
            if (!"1".equals(gv.wd)) {
                //社保
                Intent intent = new Intent();
                intent.putExtra("accounttype", 2);
                intent.putExtra("is_loan",true);

                InVokePluginUtils.inVokeActivityForResult(context, 161, intent,670);
            }
        } else if (VerifyCode.FUND.getCode().equals(gv.wdname) && !"2".equals(gv.wd)) {
            if (!"1".equals(gv.wd)) {
                //公积金
                Intent intent = new Intent();
                intent.putExtra("accounttype", 1);
                intent.putExtra("is_loan",true);

                InVokePluginUtils.inVokeActivityForResult(context, 161, intent,669);
            }
        } else if (VerifyCode.ICREDIT.getCode().equals(gv.wdname)) {
            if (!"2".equals(gv.wd) && !"1".equals(gv.wd)){
                startActivity(new Intent(context, CreditNetBankVerifyActivity.class));
            }
        }
    }


    /*
     * 打开淘宝爬虫
     */
    private void openTaobaoCrawler() {
        // Started for result with 671; a successful return shows the notice that finishing takes a
        // minute or two.
        Intent intent = new Intent(context, CrawlerGuideActivity.class);
        intent.putExtra("intent_extra_order_id", orderId);
        intent.putExtra("type", "taobao");
        intent.putExtra("product_id", productId);
        intent.putExtra("isDuobaoActivityOn", duobaoActivityOn);
        intent.putExtra("activityShareUrl", activityShareUrl);
        startActivityForResult(intent, 671);

    }
    /*
     * 打开身份证上传
     */
    public void openIdCardPhoto(List<BaseInfo.PieceQask> list, String wdname) {
        // Gathers photo ids and titles from the item's question list, skipping null entries,
        // removes duplicate ids, and opens the ID-card screen with fixed front, back and face item
        // ids. pendingVerifyReport sends at most one check call, on the first non-null entry.
        ArrayList<String> photoArr = new ArrayList<String>();
        ArrayList<String> titleArr = new ArrayList<String>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                BaseInfo.PieceQask pq = list.get(i);
                if (pq != null) {
                    if (pendingVerifyReport) {
                        verifyControl.checkVerifyApply(productId,applyFrom,intentOrderId,loanQuotaValue,loanTermValue,wdname, false);
                        pendingVerifyReport = false;
                    }
                    photoArr.add(pq.id);
                    titleArr.add(pq.title);
                }


            }
        }
        String[] photoIds = dedupeIds(photoArr, titleArr);
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, IDCardActivity.class);
        intent.putExtra("item_id_front", "682");
        intent.putExtra("item_id_back", "683");
        intent.putExtra("item_id_face", "857");
        intent.putExtra("item_type", 1);
        bundle.putStringArray("photo_arr", photoIds);
        bundle.putStringArray("photo_arr_title", pickTitles(list, photoIds));
        intent.putExtras(bundle);
        intent.putExtra("order_id", orderId);
        intent.putExtra("product_id", productId);
        intent.putExtra("apply_from", "applyinfo");
        startActivity(intent);
    }

    /**
     * Keeps the first occurrence of each id in its original order: ["a","b","a"] becomes
     * ["a","b"].
     */
    public String[] dedupeIds(ArrayList<String> photoArr,ArrayList<String> titleArr) {
    /*去除相同的元素*/
        ArrayList<String> dedupe = new ArrayList<String>();
        ArrayList<String> dedupeTile = new ArrayList<String>();
        for (int i = 0; i < photoArr.size(); i++) {
            String elem = photoArr.get(i);
            if (!dedupe.contains(elem)) {
                dedupe.add(elem.toString());
                dedupeTile.add(titleArr.get(i));
            }
        }
        String dedupeIds[] = new String[dedupe.size()];
        dedupe.toArray(dedupeIds);
        return dedupeIds;
    }

    /**
     * For each id, in order, adds the title of every list entry with that id, so an id shared by
     * two entries adds two titles.
     */
    public String[] pickTitles(List<BaseInfo.PieceQask> list, String [] ids){
        // 按id顺序取出对应的标题
        ArrayList<String> dedupeTitle = new ArrayList<String>();
        for(int i=0;i<ids.length;i++){
            for(int j=0;j<list.size();j++){
                BaseInfo.PieceQask pq = list.get(j);
                if(pq != null && ids[i].equals(pq.id)){
                    dedupeTitle.add(pq.title);
                }
            }
        }
        String dedupeTitles[] = new String[dedupeTitle.size()];
        dedupeTitle.toArray(dedupeTitles);
        return dedupeTitles;
    }


    /**
     * Login state at the latest markPageUpdated call, compared with loginAtStart.
     */
    private String loginAtStart = "";
    private String loginNow = "";
    private String latestOrderStatus = "";
    private String initialOrderStatus = "";
    /**
     * verifyValuesNow holds item states (name to wd) from the first response; verifyValuesPrev
     * holds the latest. Because keys are item names, items sharing a name keep only the last value
     * written.
     */
    private Map<String, String> verifyValuesNow = new HashMap<>();
    private Map<String, String> verifyValuesPrev = new HashMap<>();
    /**
     * True until the first response has been recorded in bindVerifyLists.
     */
    private boolean firstLoad = true;
    private int retryCount = 0;
    private String pendingVerifyId;
    /**
     * Set by submitApply before it opens the first pending item; cleared once the add-info or
     * ID-card opener sends its check call.
     */
    private boolean pendingVerifyReport = false;
    /**
     * Makes the page_start event fire only on the first successful load.
     */
    private boolean firstPageStart = true;
    /**
     * From the latest response; 1 makes both back paths submit the order before leaving.
     */
    private int cancelAutoCreateOrder = 0;
    /**
     * Lets the pick-amount prompt appear at most once per activity.
     */
    private boolean loanLimitPopPending = true;

    /**
     * Logs the alert and shows order_msg, or a network-busy text when that is empty. OK closes the
     * page. Every bind of a response with a non-"0" order_code shows it again.
     */
    private void showOtherFailDialog(String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("productID", productId);
        RLog.d("taojinyun_index_prodetail", "taojinyun_index_other_fail_alert", params);

        final NormalDialog dialog = new NormalDialog(GCProductDesVerifyActivity.this, NormalDialogType.CONTAINALLBUTTON);

        if (TextUtils.isEmpty(msg)) {
            dialog.setContent("网络拥堵，请稍后再试");
        } else {
            dialog.setContent(msg);
        }
        dialog.setTitleText("提示");
        dialog.setOkText("确定");
        dialog.hideCancelButton();
        dialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                GCProductDesVerifyActivity.this.finish();
            }
        });
        dialog.showDialog();

    }

    /**
     * Shown at most once per user and order: the key is the user id joined with orderId, stored as
     * true before the dialog shows. It is skipped when the latest response has a non-"0"
     * order_code.
     */
    private void showQualifiedDialog() {
        if ((applyVerifyInfo == null || "0".equals(applyVerifyInfo.order_code)) && !SharePManager.getInstance().getBoolean(AccountManager.getInstance().getUserid()+orderId)) {
            SharePManager.getInstance().put(AccountManager.getInstance().getUserid()+orderId,true);
            final NormalDialog dialog = new NormalDialog(GCProductDesVerifyActivity.this, NormalDialogType.CONTAINALLBUTTON);
            dialog.setContent("您的资质已符合产品申请条件，只需填写其它信息认证即可完成申请");
            dialog.setTitleText("提示");
            dialog.setOkText("知道了");
            dialog.hideCancelButton();
            dialog.setOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismissDialog();

                }
            });
            dialog.showDialog();
        }
    }

    /**
     * OK opens basic-info editing with a plain start (not request 1, so the amount and term stay).
     * Cancel reruns this item's own flow. Close only logs. All three log with the item's wd as
     * verifyID.
     */
    private void showNameMismatchDialog(final GoldApplyVerifyInfo.GApplyVerify gv) {
        Map<String, String> params = new HashMap<>();
        params.put("verifyID", gv.wd);
        RLog.d("taojinyun_index_prodetail", "name_inconsistent_alert", params);

        final NormalDialog dialog = new NormalDialog(GCProductDesVerifyActivity.this, NormalDialogType.NEEDDISMISSBUTTON);
        dialog.setContent(gv.name + "认证姓名与基本信息\"" + gv.account_name + "\"不符，请保证准确且一致");
        dialog.setTitleText("");
        dialog.setIcon(R.drawable.icon_weixian);
        dialog.setOkText("修改基本信息");
        dialog.setCancelText("重新认证");
        dialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                Map<String, String> params = new HashMap<>();
                params.put("verifyID", gv.wd);
                RLog.d("taojinyun_index_prodetail", "name_inconsistent_alert_revise", params);
                Intent intent = new Intent(context, GoldVerifyBaseInfoActivity.class);
                intent.putExtra("product_id", productId);
                intent.putExtra("can_modify", canModify);
                context.startActivity(intent);
            }
        });
        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("verifyID", gv.wd);
                RLog.d("taojinyun_index_prodetail", "name_inconsistent_alert_reverify", params);
                dialog.dismissDialog();
                onVerifyItemClick(gv);
            }
        });
        dialog.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                Map<String, String> params = new HashMap<>();
                params.put("verifyID", gv.wd);
                RLog.d("taojinyun_index_prodetail", "name_inconsistent_alert_close", params);

            }


        });
        dialog.showDialog();
    }

    /**
     * Shown at most once per load, and only when order_code is "0". OK sends the
     * FastLoanProductsDesFinish broadcast and then closes this page.
     */
    private void showCannotApplyDialog() {
        if ((applyVerifyInfo == null || "0".equals(applyVerifyInfo.order_code)) && !unableApplyShown) {
            Map<String, String> params0 = new HashMap<>();
            RLog.d("taojinyun_index_prodetail", "unable_to_apply_show", params0);
            unableApplyShown = true;
            final NormalDialog dialog = new NormalDialog(GCProductDesVerifyActivity.this, NormalDialogType.CONTAINALLBUTTON);
            dialog.setContent("您无法申请该贷款\n我们帮您找到了其他可申请的贷款");
            dialog.setTitleText("提示");
            dialog.setOkText("去看看");
            dialog.hideCancelButton();
            dialog.setOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GCProductDesVerifyActivity.this.sendBroadcast(new Intent("FastLoanProductsDesFinish"));
                    dialog.dismissDialog();
                    GCProductDesVerifyActivity.this.finish();
                }
            });
            dialog.showDialog();
        }
    }

    /**
     * Informational notice after the crawler screen returns OK; only dismisses.
     */
    private void showFinishVerifyDialog() {
        final NormalDialog dialog = new NormalDialog(GCProductDesVerifyActivity.this, NormalDialogType.NOTNEEDDISMISSBUTTON);
        dialog.setContent("完成认证需要1-2分钟，您可以先填写其他认证项");
        dialog.setTitleText("提示");
        dialog.setOkText("确认");
        dialog.hideCancelButton();
        dialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }

        });
        dialog.showDialog();
    }

    /**
     * Follow-up to a successful add-info event. use_webview "1" offers card binding, an active
     * activity opens its share page, and otherwise the order status is queried after 2 seconds,
     * with the result handled in navigateByApprovalStatus.
     */
    private void continueAfterAddApply(GoldApplyVerifyInfo info) {
        if (info != null && info.action_info != null) {
            actionInfo = info.action_info;
            if ("1".equals(info.action_info.use_webview)) {
                showBindCardDialog();
            } else if (info.isDuobaoActivityOn) {
                WebViewActivity.invoke(this, info.activityShareUrl, "");
            } else {
                showProgressDialog();
                applyButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        verifyControl.queryOrderStatus(orderId);
                    }
                }, 2000);
            }
        }
    }

    /**
     * Status "1" opens the order list and then the main activity's account page (action
     * return_to_account, account_page 1). "2" opens plugin page 321 marked as a refusal. Any other
     * value opens 321 as a recommendation after completion. Each path closes this page.
     */
    private void navigateByApprovalStatus(String approvalStatus) {
        if ("1".equals(approvalStatus)) {
            Intent intent = new Intent();
            intent.setClassName(this, "com.bravirel.loans.activity.OrderListActivity");
            startActivity(intent);
            finish();
            Intent intent2 = new Intent();
            intent2.setClassName(this, "com.bravirel.app.mall.activity.MainActivity");
            intent2.setAction("return_to_account");
            intent2.putExtra("account_page", 1);
            startActivity(intent2);
            finish();
        } else if ("2".equals(approvalStatus)) {
            Intent intent = new Intent();
            intent.putExtra("is_reason", true);
            intent.putExtra("product_id", productId);
            intent.putExtra("apply_from", "order_refuse");
            InVokePluginUtils.inVokeActivity(this, 321, intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("isFromComplete", true);
            intent.putExtra("sp_type", "1");
            intent.putExtra("apply_from", "taojinyun_shenpi_recommend");
            InVokePluginUtils.inVokeActivity(this, 321, intent);
            finish();
        }
    }

    /**
     * Needs actionInfo, set by continueAfterAddApply. OK opens jumpUrl, also passed as
     * post_string, titled with buttonText, or toasts when it is empty; either way the page closes.
     */
    public void showBindCardDialog() {
        final NormalDialog dialog = new NormalDialog(GCProductDesVerifyActivity.this, NormalDialogType.CONTAINALLBUTTON);
        dialog.hideCancelButton();
        dialog.setContent("恭喜您申请成功，现在就去绑定银行卡拿贷款吧！");
        dialog.setOkText("去绑卡");
        dialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                if (!TextUtils.isEmpty(actionInfo.jumpUrl)) {
                    Intent intent = WebViewActivity.newIntent(GCProductDesVerifyActivity.this, actionInfo.jumpUrl, actionInfo.buttonText);
                    intent.putExtra("post_string", actionInfo.jumpUrl);
                    startActivity(intent);
                } else {
                    UIUtil.INSTANCE.showToast("跳转失败，请重试");
                }
                GCProductDesVerifyActivity.this.finish();
            }
        });
        dialog.showDialog();
    }

    /**
     * OK opens the one-tap loan confirmation with this product and group "0", then closes the
     * page.
     */
    public void showPremiumDialog(String productName) {
        final NormalDialog dialog = new NormalDialog(GCProductDesVerifyActivity.this, NormalDialogType.NOTNEEDDISMISSBUTTON);
        dialog.hideCancelButton();
        dialog.setContent("您已是" + productName + "优质用户，享有一键申请特权");
        dialog.setOkText("点击前往");
        dialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                Intent intent = new Intent();
                intent.putExtra("product_id", productId);
                intent.putExtra("group_id", "0");
                intent.setClassName(GCProductDesVerifyActivity.this, "com.bravirel.loans.activity.LoanConfirmFastProActivity");
                startActivity(intent);
                GCProductDesVerifyActivity.this.finish();
            }
        });
        dialog.showDialog();
    }

    /**
     * One-time prompt from bindOrderFlags; OK only dismisses.
     */
    public void showPickAmountDialog() {
        final NormalDialog dialog = new NormalDialog(GCProductDesVerifyActivity.this, NormalDialogType.NOTNEEDDISMISSBUTTON);
        dialog.hideCancelButton();
        dialog.setContent("请先选择金额，期限。拿钱更快，更准。");
        dialog.setOkText("确认");
        dialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        dialog.showDialog();
    }

    /**
     * OK reloads the page and marks it updated, so the booked state shows here and on the calling
     * page.
     */
    public void showBookingResult(String msg) {
        final NormalDialog dialog = new NormalDialog(GCProductDesVerifyActivity.this, NormalDialogType.NOTNEEDDISMISSBUTTON);
        dialog.hideCancelButton();
        dialog.setContent(msg);
        dialog.setOkText("我知道了");
        dialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                refreshVerifyInfo();
                SharePManager.getInstance().put("verify_page_have_update", true);
            }
        });
        dialog.showDialog();
    }

    /**
     * When the order was not created automatically (flag 1), it is submitted before leaving; the
     * back press is logged in every case.
     */
    @Override
    public void onBackPressed() {
        if (cancelAutoCreateOrder == 1) {
            verifyControl.submitOrder(orderId, productId);
        }
        Map<String, String> params = new HashMap<>();
        params.put("productID", productId);
        RLog.d("taojinyun_index_prodetail", "taojinyun_index_prodetail_back", params);
        super.onBackPressed();
    }

    /**
     * Same order submission for the base class's back callback.
     */
    @Override
    protected void onBackClicked() {
        if (cancelAutoCreateOrder == 1) {
            verifyControl.submitOrder(orderId, productId);
        }
    }

    /**
     * After a login with request 1000, fetches the product list and re-routes by the matching
     * product's next_btn. If no product matches, the values from the intent are kept.
     */
    private void loadFastLoanProducts() {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(applyFrom)) {
            params.put("apply_from", applyFrom);
        }
        HttpUtilNew.execute(new HttpRequest(CommonUrl.I_LOAN_JISULIST, params, true, false, false), new HttpResponseHandler<FastLoanProductInfo>() {
            @Override
            public void onSuccess(FastLoanProductInfo o) throws Exception {
                onProductsLoaded(o);
            }

            @Override
            protected void onFailure(Rong360AppException e) {
                dismissProgressDialog();
            }

            public void onProductsLoaded(FastLoanProductInfo info) throws Exception {
                dismissProgressDialog();
                // product_list must be non-null. The last entry with this product id supplies the
                // routing fields.
                for (int i = 0; i < info.product_list.size(); i++) {
                    FastLoanProductInfo.Products products = info.product_list.get(i);
                    if (productId.equals(products.product_id)) {
                        nextBtn = products.next_btn;
                        productId = products.product_id;
                        intentOrderId = products.order_id;
                        productType = products.product_type;
                        applyInfo = products.applyinfo;
                        groupId = products.group_id;
                        tjyProductType = products.tjy_product_type;
                        orderUrl = products.order_url;
                    }
                }
                // "1" opens plugin page 63; "2" and "3" close the page; "4" opens 60; "5" opens
                // 61, or the order web page for instalment types "1"/"2"; "7" opens 59. These all
                // close the page. "6" opens 47 for new applications and 34 otherwise, and stays
                // open, as does any other value.
                if ("1".equals(nextBtn)) {
                    Intent intent = new Intent();
                    intent.putExtra("apply_from", "quick_loan_express");
                    InVokePluginUtils.inVokeActivity(GCProductDesVerifyActivity.this.context, 63, intent);
                    GCProductDesVerifyActivity.this.finish();
                } else if (!"2".equals(nextBtn) && !"3".equals(nextBtn)) {
                    if ("4".equals(nextBtn)) {
                        Intent intent = new Intent();
                        intent.putExtra("product_id", productId);
                        intent.putExtra("apply_from", applyFrom);
                        InVokePluginUtils.inVokeActivity(GCProductDesVerifyActivity.this, 60, intent);
                        GCProductDesVerifyActivity.this.finish();
                    } else if ("5".equals(nextBtn)) {
                        if (!"1".equals(tjyProductType) && !"2".equals(tjyProductType)) {
                            Intent intent = new Intent();
                            intent.putExtra("order_id", intentOrderId);
                            intent.putExtra("product_type", productType);
                            InVokePluginUtils.inVokeActivity(GCProductDesVerifyActivity.this, 61, intent);
                        } else {
                            WebViewActivity.invoke(GCProductDesVerifyActivity.this.context, orderUrl, "订单详情");
                        }
                        GCProductDesVerifyActivity.this.finish();
                    } else if ("6".equals(nextBtn)) {
                        if ("new".equals(applyInfo)) {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("product_id", productId);
                            intent.putExtra("order_id", intentOrderId);
                            intent.putExtra("apply_from", applyFrom);
                            InVokePluginUtils.inVokeActivity(GCProductDesVerifyActivity.this.context, 47, intent);
                        } else {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("product_id", productId);
                            intent.putExtra("apply_from", applyFrom);
                            InVokePluginUtils.inVokeActivity(GCProductDesVerifyActivity.this.context, 34, intent);
                        }
                    } else if ("7".equals(nextBtn)) {
                        Intent intent = new Intent();
                        intent.putExtra("product_id", productId);
                        intent.putExtra("group_id", groupId);
                        InVokePluginUtils.inVokeActivity(GCProductDesVerifyActivity.this.context, 59, intent);
                        GCProductDesVerifyActivity.this.finish();
                    }
                } else {
                    GCProductDesVerifyActivity.this.finish();
                }
            }
        });
    }

    /**
     * Sends the read report and ignores both success and failure.
     */
    private void reportContractRead(String contractUrl, String contractOrderId) {
        Map<String, String> params = new HashMap<>();
        params.put("contract_url", contractUrl);
        params.put("order_id", contractOrderId);
        HttpUtilNew.execute(new HttpRequest(HttpUrl.CONTRACT_READ, params, true, false, false), new HttpResponseHandler<Object>() {
            @Override
            protected void onFailure(Rong360AppException e) {}

            @Override
            public void onSuccess(Object o) throws Exception {}
        });
    }

    /**
     * Bottom-sheet list of coupons. Closing it reloads the page so claimed coupons show their new
     * state. With three or more coupons the list height is fixed at 280 dp.
     */
    public void showCouponDialog(final List<GoldApplyVerifyInfo.Coupon> list) {
        final Dialog dialog = new Dialog(context, R.style.MMTheme_DataSheet);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                verifyControl.loadVerifyInfo(productId, applyFrom, intentOrderId, loanQuotaValue, loanTermValue);
            }
        });
        LinearLayout layout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.coupon_list_layout, null);
        layout.setMinimumWidth(UIUtil.INSTANCE.getmScreenWidth());
        ListView listView = (ListView) layout.findViewById(R.id.pop_listview);
        ((TextView) layout.findViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (list != null && list.size() >= 3) {
            listView.getLayoutParams().height = UIUtil.INSTANCE.DipToPixels(280.0F);
        }
        couponAdapter = new DialogNewAdapter(this, list);
        listView.setAdapter(couponAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("0".equals(list.get(position).status)) {}
            }
        });
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.x = 0;
        attributes.y = 0;
        // 80 is Gravity.BOTTOM, which anchors the dialog to the bottom edge.
        attributes.gravity = 80;
        dialog.onWindowAttributesChanged(attributes);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        WindowManager.LayoutParams windowAttributes = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(windowAttributes);
        dialog.show();
    }

    /**
     * Claims one coupon. Success switches the single-coupon button to claimed and disables both
     * tap targets. Failure codes 2 and 10003 toast the message and mark the button claimed or
     * gone. Any other failure changes nothing.
     */
    private void receiveCoupon(GoldApplyVerifyInfo.Coupon coupon) {
        Map<String, String> params = new HashMap<>();
        params.put("bc_id", coupon.bc_id);
        params.put("apply_from", "product_detail");
        HttpUtilNew.execute(new HttpRequest(HttpUrl.RECEIVE_COUPON, params, true, false, false), new HttpResponseHandler<ProductCoupon>() {
            @Override
            public void onSuccess(ProductCoupon o) throws Exception {
                onCouponReceived(o);
            }

            @Override
            protected void onMsgSuccess(String s) {
                couponMsg = s;
            }

            @Override
            protected void onFailure(Rong360AppException e) {
                if (e.getCode() == 2 || e.getCode() == 10003) {
                    UIUtil.INSTANCE.showToast(e.getMessage());
                    if (e.getCode() == 10003) {
                        receiveButton.setText("己抢光");
                    } else {
                        receiveButton.setText("己领取");
                    }
                    receiveButton.setTextColor(getResources().getColor(R.color.load_txt_color_9));
                    receiveButton.setBackgroundResource(0);
                    receiveButton.setClickable(false);
                    couponLayout.setClickable(false);
                }
            }

            public void onCouponReceived(ProductCoupon productCoupon) throws Exception {
                receiveButton.setText("己领取");
                receiveButton.setTextColor(getResources().getColor(R.color.load_txt_color_9));
                receiveButton.setBackgroundResource(0);
                receiveButton.setClickable(false);
                couponLayout.setClickable(false);
            }
        });
    }


    /**
     * Created on the first non-null list of each section and reused afterwards; each wraps its
     * section's list directly.
     */
    private GCProductApplyVerifyAdapter basicAdapter, policyAdapter, idcardAdapter, addendAdapter,imageAdapter;


    /**
     * marqueeTextFirst runs the opening leg; the other two alternate in the repeating legs.
     */
    private TextView marqueeTextFirst, marqueeTextSecond, marqueeTextForever;

    private DialogNewAdapter couponAdapter;
    private String couponMsg;
    private PiListViewForScrollView basicList,imageList;
    private PiListViewForScrollView idcardlist, addendList;
    /**
     * contractTitles gathers every contract title, comma-separated; contractTitle is the last one
     * added.
     */
    private String contractTitles = "", contractTitle;



 /*-----------各部分认证数据------*/
    private List<GoldApplyVerifyInfo.GApplyVerify> basicVerifies = new ArrayList<GoldApplyVerifyInfo.GApplyVerify>();
    /**
     * Owned by the activity and shown directly by the adapters; the binders clear and refill them
     * in place.
     */
    private List<GoldApplyVerifyInfo.GApplyVerify> policyVerifies = new ArrayList<GoldApplyVerifyInfo.GApplyVerify>();
    private List<GoldApplyVerifyInfo.GApplyVerify> idcardVerifies = new ArrayList<GoldApplyVerifyInfo.GApplyVerify>();
    private List<GoldApplyVerifyInfo.GApplyVerify> addendVerifies = new ArrayList<GoldApplyVerifyInfo.GApplyVerify>();

    private List<GoldApplyVerifyInfo.GApplyVerify> imageVerifies = new ArrayList<GoldApplyVerifyInfo.GApplyVerify>();
    /**
     * Completion flags for the ID-card and add-info sections; with policyComplete they decide
     * between submitting and opening a pending item.
     */
    private boolean idcardPassed = true;
    private boolean addendPassed = true;

    private RongCheckBoxWithUrl mRongCBox;

    private WarpLinearLayout agreementContainer;

    /**
     * Amount bounds for layout version 1, parsed in bindVersion1View; commitMoneyInput clamps to
     * them.
     */
    private int maxMoney,minMoney;


    /**
     * Draws one verification row per item for all five sections. Its look depends on showRightBtn,
     * wd, clickEnable and the product status. A tap either sends the user to login or starts the
     * check-then-open flow through verifyControl and the check event handler.
     */
    public class GCProductApplyVerifyAdapter extends SuperAdapter<GoldApplyVerifyInfo.GApplyVerify> {

        /**
         * Flipped on the adapter's first getView call, so only the first row ever drawn by this
         * adapter gets the long divider, even across reloads.
         */
        public boolean dividerToggle = true;  //只有第一项显示长分割线

        public GCProductApplyVerifyAdapter(Context context, List<GoldApplyVerifyInfo.GApplyVerify> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view;
            ViewHolder holder;
            // Recycled rows reuse their holder from the view tag.
            if (convertView == null) {
                view = View.inflate(mContext, R.layout.item_product_apply_verify, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            if (mList == null) {
                return view;
            }
            final GoldApplyVerifyInfo.GApplyVerify gv = mList.get(position);
            if (gv == null) {
                return view;
            }

            if (!TextUtils.isEmpty(gv.name)) {
                if (!TextUtils.isEmpty(gv.optional_text)) {
                    holder.nameText.setText(Html.fromHtml(String.format(GCProductDesVerifyActivity.this.getResources()
                            .getString(R.string.verify_remind_textfomat), gv.name, gv.optional_text)));
                } else {
                    holder.nameText.setText(Html.fromHtml(gv.name));
                }
            }


            holder.statusText.setText(gv.button_text);
            holder.rightArrow.setVisibility(View.VISIBLE);
            // Products with status "1" or "3" hide the whole status area and the arrow.
            if ("0".equals(gv.showRightBtn)) {
                holder.statusGroup.setVisibility(View.GONE);
                holder.rightArrow.setVisibility(View.GONE);
                holder.failText.setVisibility(View.GONE);
            } else {
                // Status area by wd: "1" in progress, "0" not verified, "2" done, "3" and "4" show
                // wd_failed_desc when the item has a name, "5" done-styled.
                if ("1".equals(gv.wd)) {
                    holder.statusGroup.setVisibility(View.VISIBLE);
                    holder.verifyGroup.setVisibility(View.VISIBLE);
                    holder.rightArrow.setVisibility(View.VISIBLE);
                    holder.failText.setVisibility(View.GONE);
                } else if ("0".equals(gv.wd)) {
                    // 未认证
                    holder.statusGroup.setVisibility(View.VISIBLE);
                    holder.verifyGroup.setVisibility(View.VISIBLE);
                    holder.failText.setVisibility(View.GONE);
                    holder.rightArrow.setVisibility(View.VISIBLE);
                } else if ("2".equals(gv.wd)) {
                    //已认证
                    holder.statusText.setTextColor(GCProductDesVerifyActivity.this.getResources().getColor(R.color.load_form_txt_color));
                    holder.statusGroup.setVisibility(View.VISIBLE);
                    holder.verifyGroup.setVisibility(View.VISIBLE);
                    holder.failText.setVisibility(View.GONE);
                    holder.rightArrow.setVisibility(View.VISIBLE);
                } else if ("3".equals(gv.wd)) {
                    //认证失败
                    holder.statusGroup.setVisibility(View.VISIBLE);
                    holder.verifyGroup.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(gv.name)) {

                        holder.failText.setVisibility(View.VISIBLE);
                        holder.failText.setText(gv.wd_failed_desc);
                    } else {
                        holder.failText.setVisibility(View.GONE);
                    }

                    holder.rightArrow.setVisibility(View.VISIBLE);
                } else if ("4".equals(gv.wd)) {
                    holder.statusGroup.setVisibility(View.VISIBLE);
                    holder.verifyGroup.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(gv.name)) {
                        holder.failText.setVisibility(View.VISIBLE);

                        holder.failText.setText(gv.wd_failed_desc);

                    } else {
                        holder.failText.setVisibility(View.GONE);
                    }

                    holder.rightArrow.setVisibility(View.VISIBLE);
                } else if ("5".equals(gv.wd)) {
                    holder.statusText.setTextColor(GCProductDesVerifyActivity.this.getResources().getColor(R.color.load_form_txt_color));
                    holder.statusGroup.setVisibility(View.VISIBLE);
                    holder.verifyGroup.setVisibility(View.VISIBLE);
                    holder.failText.setVisibility(View.GONE);
                    holder.rightArrow.setVisibility(View.VISIBLE);
                }
            }
            // Hidden by default; only done-styled rows (wd "2" or "5") show the status icon.
            holder.statusIcon.setVisibility(View.GONE);
            //保留原来的icon的灰色和彩色
            if (gv.clickEnable) {
                // For completed rows the arrow is hidden, except for ID card, add-info and basic
                // info rows, which onVerifyItemClick still opens for editing.
                if("2".equals(gv.wd)){
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusText.setTextColor(GCProductDesVerifyActivity.this.getResources().getColor(R.color.load_main_bule));
                    holder.statusGroup.setBackgroundColor(0x00FFFFFF);
                    holder.rightArrow.setVisibility(View.INVISIBLE);
                    GCProductDesVerifyActivity.this.loadImage(holder.logo,gv.icon,0);
                    holder.nameText.setTextColor(0xFF333333);
                    if("idcard".equals(gv.wdname) || "add_info".equals(gv.wdname) || "basic_info".equals(gv.wdname)){
                        holder.rightArrow.setVisibility(View.VISIBLE);
                    }
                }else if ("1".equals(gv.wd)) {

                    holder.statusText.setTextColor(GCProductDesVerifyActivity.this.getResources().getColor(R.color.load_main_bule));
                    holder.statusGroup.setBackgroundColor(0x00FFFFFF);
                    holder.rightArrow.setVisibility(View.INVISIBLE);
                    GCProductDesVerifyActivity.this.loadImage(holder.logo, gv.icon,0);
                    holder.nameText.setTextColor(0xFF333333);
                } else if ("3".equals(gv.wd) || "4".equals(gv.wd)) {
                    holder.statusText.setTextColor(GCProductDesVerifyActivity.this.getResources().getColor(R.color.white));
                    holder.statusGroup.setBackgroundResource(R.drawable.verify_item_red_bg);
                    GCProductDesVerifyActivity.this.loadImage(holder.logo, gv.icon,0);
                    holder.nameText.setTextColor(0xFF333333);
                } else if("5".equals(gv.wd)){
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusText.setTextColor(GCProductDesVerifyActivity.this.getResources().getColor(R.color.load_main_bule));
                    holder.statusGroup.setVisibility(View.VISIBLE);
                    holder.statusGroup.setBackgroundColor(0x00FFFFFF);
                    holder.verifyGroup.setVisibility(View.VISIBLE);
                    holder.rightArrow.setVisibility(View.VISIBLE);
                    holder.failText.setVisibility(View.GONE);
                }
                else {

                    holder.statusText.setTextColor(GCProductDesVerifyActivity.this.getResources().getColor(R.color.white));
                    holder.statusGroup.setBackgroundResource(R.drawable.gc_verify_text_bg);
                    GCProductDesVerifyActivity.this.loadImage(holder.logo, gv.icon,0);
                    holder.nameText.setTextColor(0xFF333333);

                }
                // Full or unavailable products switch every clickable row to the grey icon and
                // plain badge.
                if ("1".equals(applyVerifyInfo.product_status) || "3".equals(applyVerifyInfo.product_status)) {//人数已满或者无法申请
                    holder.statusText.setTextColor(GCProductDesVerifyActivity.this.getResources().getColor(R.color.white));
                    holder.statusGroup.setBackgroundResource(R.drawable.gc_verify_text_bg);
                    GCProductDesVerifyActivity.this.loadImage(holder.logo, gv.icon_gray,0);
                    holder.nameText.setTextColor(0xFF333333);
                }
            } else {
                //置灰之前是否为人数已满或者无法申请
                if ("1".equals(applyVerifyInfo.product_status) || "3".equals(applyVerifyInfo.product_status)) {
                    holder.statusText.setTextColor(GCProductDesVerifyActivity.this.getResources().getColor(R.color.white));
                    holder.statusGroup.setBackgroundResource(R.drawable.gc_verify_text_bg);
                    GCProductDesVerifyActivity.this.loadImage(holder.logo, gv.icon_gray,0);
                    holder.nameText.setTextColor(0xFF333333);
                } else {
                    holder.statusText.setTextColor(GCProductDesVerifyActivity.this.getResources().getColor(R.color.white));
                    holder.statusGroup.setBackgroundResource(R.drawable.gc_verify_end_text_bg);
                    GCProductDesVerifyActivity.this.loadImage(holder.logo, gv.icon_gray,0);
                    holder.nameText.setTextColor(0xFF999999);
                }
                // Completed items keep the coloured icon and done style even while greyed.
                if ("2".equals(gv.wd)) {
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusText.setTextColor(GCProductDesVerifyActivity.this.getResources().getColor(R.color.load_main_bule));
                    holder.statusGroup.setBackgroundColor(0x00FFFFFF);
                    holder.rightArrow.setVisibility(View.INVISIBLE);
                    GCProductDesVerifyActivity.this.loadImage(holder.logo, gv.icon,0);
                    holder.nameText.setTextColor(0xFF333333);
                }

            }
            //序号标识
            if (gv.index > 0) {//当这个item为多选择套餐中的一部分时，才显示序号
                // Only the first row of a policy group gets a number, and only when there are
                // several groups.
                holder.indexText.setVisibility(View.VISIBLE);
                holder.indexText.setText(String.valueOf(gv.index));
            } else {
                holder.indexText.setVisibility(View.GONE);
            }
            //上下竖线
            if (gv.showTop) {
                holder.topLine.setVisibility(View.INVISIBLE);
            } else {
                holder.topLine.setVisibility(View.INVISIBLE);
            }
            if (gv.showBottom) {
                holder.bottomLine.setVisibility(View.INVISIBLE);
            } else {
                holder.bottomLine.setVisibility(View.INVISIBLE);
            }
            if (dividerToggle) {//第一行分割线
                dividerToggle = !dividerToggle;
                holder.shortDivider.setVisibility(View.GONE);
                holder.longDivider.setVisibility(View.VISIBLE);
            } else {
                holder.shortDivider.setVisibility(View.VISIBLE);
                holder.longDivider.setVisibility(View.GONE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> params = new HashMap<>();
                    params.put("productID", productId);
                    params.put("verifyID", gv.id);
                    params.put("verifyStatus", gv.wd);
                    params.put("verifyStatus_1", gv.risk);
                    RLog.d("taojinyun_index_prodetail", "verify_click", params);
                    // Taps are logged, then ignored for full or unavailable products.
                    if ("1".equals(applyVerifyInfo.product_status) || "3".equals(applyVerifyInfo.product_status)) {
                        return;
                    }

                    // Logged-out users go to login even from greyed rows. Logged-in users need
                    // clickEnable.
                    if (gv.clickEnable || (!"1".equals(applyVerifyInfo.product_status) && !AccountManager.getInstance().isLogined())) {
                        if (!AccountManager.getInstance().isLogined()) {      // 未登录统一跳转到登录
                            if ("1".equals(SharePManager.getInstance().getString("is_using_new_login"))) {
                                LoginActivityNew.invoke(GCProductDesVerifyActivity.this, 0, -1, "taojinyun");
                            } else {
                                LoginActivity.invoke(GCProductDesVerifyActivity.this, 1000);
                            }
                        } else {                                              // 已经登录的情况下
                            // Saved for the check event handler, which opens this item when the
                            // check succeeds. Basic info skips the check.
                            clickedVerify = gv;
                            if (VerifyCode.BASICINFO.getCode().equals(gv.wdname)) {
                                GCProductDesVerifyActivity.this.onVerifyItemClick(gv);
                            } else {
                                if(!"1".equals(gv.wd) && !"2".equals(gv.wd)){
                                    // The progress dialog is shown only for items not in progress
                                    // or done; the check event handler dismisses it.
                                    showProgressDialog();
                                }
                                verifyControl.checkVerifyApply(productId,applyFrom,intentOrderId,loanQuotaValue,loanTermValue,gv.wdname,true);

                            }

                        }
                    }
                }
            });
            return view;
        }

        public class ViewHolder {
            public final ImageView logo;
            public final TextView nameText;
            public final TextView statusText;
            public final TextView failText;
            public final View verifyGroup;
            public final View topLine;
            public final View bottomLine;
            public final TextView indexText;//序号
            public final View shortDivider;//短线
            public final View longDivider;//长线
            public final LinearLayout statusGroup;
            public final ImageView statusIcon;
            public final ImageView rightArrow;

            public ViewHolder(View view) {
                logo = (ImageView) view.findViewById(R.id.logo);
                nameText = (TextView) view.findViewById(R.id.name);
                statusText = (TextView) view.findViewById(R.id.statusVerify);
                failText = (TextView) view.findViewById(R.id.verifyFail);
                verifyGroup = view.findViewById(R.id.verifyGroup);
                topLine = view.findViewById(R.id.v_top);
                bottomLine = view.findViewById(R.id.v_bottom);
                indexText = (TextView) view.findViewById(R.id.tv_index);
                shortDivider = view.findViewById(R.id.v_short_devide);
                longDivider = view.findViewById(R.id.v_long_devide);
                statusGroup = (LinearLayout) view.findViewById(R.id.status_group_view);
                statusIcon = (ImageView) view.findViewById(R.id.status_iv);
                rightArrow = (ImageView) view.findViewById(R.id.iv_right_a);
            }
        }
    }


    /**
     * pendingBasicVerify is the first unverified item of the latest bind, cleared before each bind
     * and used by submitApply and the button label. clickedVerify is the last row tapped while
     * logged in.
     */
    private GoldApplyVerifyInfo.GApplyVerify pendingBasicVerify,clickedVerify;



    public class MyAsyncTask extends AsyncTask {

        GCProductDesVerifyActivity activity;

        @Override
        protected Object doInBackground(Object[] params) {
            return waitWhilePolling((String[]) params);
        }

        /**
         * While the activity's polling flag stays true, reloads and then sleeps 3000 ms on the
         * worker thread; returns null once it turns false.
         */
        protected String waitWhilePolling(String... params) {
            while (activity.polling) {
                activity.refreshVerifyInfo();
                SystemClock.sleep(3000);
            }
            return null;
        }

    }

    /**
     * Comma-terminated id, wd and risk lists for the page_status event; two items with ids a and b
     * give "a,b,".
     */
    String verifyIds = "";
    String verifyWds = "";
    String verifyRisks = "";


    /**
     * Writes each item's name and wd into out for the basic, policy, add-info and ID-card
     * sections; image items are not collected. A later section overwrites an earlier one that uses
     * the same name. policy_info must be non-null.
     */
    private void collectVerifyValues(GoldApplyVerifyInfo info, Map<String, String> out) {

     // 收集基础认证信息
        if (info.policy_info.basic != null && info.policy_info.basic.size() > 0) {
            List<GoldApplyVerifyInfo.GApplyVerify> gv = info.policy_info.basic;
            for (int i = 0; i < gv.size(); i++) {
                out.put(gv.get(i).name,gv.get(i).wd);
            }
        }
       // 收集产品认证信息
        if (info.policy_info.policy != null && info.policy_info.policy.size() > 0) {
            for (int k = 0; k < info.policy_info.policy.size(); k++) {
                if (info.policy_info.policy != null && info.policy_info.policy.size() > 0) {

                    for (int g = 0; g < info.policy_info.policy.get(k).size(); g++) {
                        out.put(info.policy_info.policy.get(k).get(g).name,info.policy_info.policy.get(k).get(g).wd);
                    }
                }
            }
        }
     // 收集常填验证信息
        if (info.policy_info.addend != null && info.policy_info.addend.size() > 0) {
            for (int k = 0; k < info.policy_info.addend.size(); k++) {
                out.put(info.policy_info.addend.get(k).name,info.policy_info.addend.get(k).wd);
            }
        }
     // 收集身份信息验证
        if (info.policy_info.idcard != null && info.policy_info.idcard.size() > 0) {
            for (int k = 0; k < info.policy_info.idcard.size(); k++) {
                out.put(info.policy_info.idcard.get(k).name,info.policy_info.idcard.get(k).wd);
            }
        }
    }


    /**
     * Receives the controller's result events; the overload that runs is chosen by the event type.
     */
    private class DataHandler extends EventHandler {
        /**
         * Main load handler. Order matters: state is saved before the header and reload checks
         * read it, and pendingBasicVerify is cleared before the section binders refill it. The
         * button is bound after the sections that set the completion flags, and polling starts
         * only after all sections report in-progress items.
         */
        public void onEvent(GoldApplyVerifyEvent event) {
            if (event.code == ServerCode.SUCCESS && event.data != null) {
                GoldApplyVerifyInfo info = event.data;

                // page_start is logged once, with the booking status of the first successful load.
                if (firstPageStart) {
                    firstPageStart = false;
                    Map<String, String> params = new HashMap<>();
                    params.put("product_ID", productId);
                    params.put("apply_status", applyStatus);
                    params.put("booking_status", info.booking_status);
                    RLog.d("taojinyun_index_prodetail", "page_start", params);
                }
                saveVerifyInfo(info);
                bindVerifyInfo(info);
                checkReloan();
                pendingBasicVerify = null;
                if ("1".equals(info.can_recommend)) {
                    // jumpToRecommend closes the page, so the rest is skipped, including hiding
                    // the progress dialog and the loading view.
                    jumpToRecommend();
                    return;
                }

                bindContracts(info);
                bindMarquee(info);
                bindPolicyInfo(info);
                bindVerifyLists(info);
                bindApplyButton(info);
                markPageUpdated();
                if (hasPendingVerify) {
                    scheduleRefresh();
                }
                // Runs last because its warnings read the freshly bound policy groups and its
                // prompt should follow the page content.
                bindOrderFlags(info);

            } else {
                // On failure the server message is toasted, and the loading view is still removed
                // so the page does not stay blocked.
                UIUtil.INSTANCE.showToast(event.msg);
            }
            dismissProgressDialog();
            hideLoadingView();
        }

        /**
         * Result of the delayed order status query; a successful reply picks the next page by
         * approval_status.
         */
        public void onEvent(GoldOrderStatusEvent event) {
            dismissProgressDialog();
            if (event.code == ServerCode.SUCCESS && event.data != null) {
                navigateByApprovalStatus(event.data.approval_status);
            } else {
                UIUtil.INSTANCE.showToast(event.msg);
            }

        }

        /**
         * Reply to adding application info; on success continueAfterAddApply decides between card
         * binding, the share page and the status query.
         */
        public void onEvent(final GoldApplyAddNotifyEvent event) {
            dismissProgressDialog();
            if (event.code == ServerCode.SUCCESS) {
                continueAfterAddApply(event.data);
            }
        }

        /**
         * Reply to the item check started by a row tap; success opens the saved clickedVerify, and
         * failure toasts.
         */
        public void onEvent(final CheckTaojinApplyEvent event) {
            dismissProgressDialog();
            if (event.code == ServerCode.SUCCESS) {
                onVerifyItemClick(clickedVerify);
            } else {
                UIUtil.INSTANCE.showToast(event.msg);
            }
        }

        /**
         * Booking reply. error_code "0" shows the result dialog and any other code toasts the
         * message. On every successful reply the calling page is marked for refresh.
         */
        public void onEvent(final GoldOrderBookingEvent event) {
            dismissProgressDialog();
            if (event.code == ServerCode.SUCCESS && event.data != null) {
               if("0".equals(event.data.error_code)){
                   showBookingResult(event.data.msg);
               }else {
                   UIUtil.INSTANCE.showToast(event.data.msg);
               }
                SharePManager.getInstance().put("verify_page_have_update", true);
            } else {
                UIUtil.INSTANCE.showToast(event.msg);
            }

        }


    }
}
