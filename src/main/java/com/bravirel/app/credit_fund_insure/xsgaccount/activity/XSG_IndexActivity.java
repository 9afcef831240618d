/*
 * Shows the credit home page. It fetches a paged index response, rebuilds a vertical stack of
 * sections from it, and routes each tap to a target screen, or to a login screen when the user is
 * not logged in. onResume calls getUserInfo(1). A successful first page clears the list and
 * requests page 2, and each page then goes through buildView, which appends sections built from
 * the latest UnifyIndex. Most click handlers share one pattern: check login, otherwise start login
 * with a request code, which onActivityResult maps back to the intended destination on RESULT_OK.
 * Two broadcast receivers let other components close this page or force a reload.
 */
package com.bravirel.app.credit_fund_insure.xsgaccount.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravirel.android.log.RLog;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.LoginActivity;
import com.bravirel.app.common.account.LoginActivityNew;
import com.bravirel.app.common.activity.WebViewActivity;
import com.bravirel.app.common.base.BaseDialogClickListener;
import com.bravirel.app.common.base.NormalDialogType;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.config.Constants;
import com.bravirel.app.common.dialog.NormalDialog;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.http.TasksRepository;
import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.app.credit_fund_insure.credit.util.CreditReportUtil;
import com.bravirel.app.common.utils.InVokePluginUtils;
import com.bravirel.app.common.utils.PictureUtil;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.common.utils.ViewUtil;
import com.bravirel.app.common.widgets.widget.ObservableScrollView;
import com.bravirel.app.common.widgets.widget.RoundedImageView;
import com.bravirel.app.common.widgets.widget.ScrollViewListener;
import com.bravirel.app.credit_fund_insure.Insurance.activity.InsuranceBankListActivity;
import com.bravirel.app.credit_fund_insure.Insurance.activity.InsuranceListActivity;
import com.bravirel.app.credit_fund_insure.R;
import com.bravirel.app.credit_fund_insure.base.XSGBaseActivity;
import com.bravirel.app.credit_fund_insure.blacklist.activity.BlackListActivity;
import com.bravirel.app.credit_fund_insure.consumption.ConsumptionReportActivity;
import com.bravirel.app.credit_fund_insure.consumption.IncomeExpenseActivity;
import com.bravirel.app.credit_fund_insure.consumption.OperatorRiskActivity;
import com.bravirel.app.credit_fund_insure.credit.activity.ApliayReportActivity;
import com.bravirel.app.credit_fund_insure.credit.activity.CreditAccountActivity;
import com.bravirel.app.credit_fund_insure.credit.activity.CreditExplainActivity;
import com.bravirel.app.credit_fund_insure.credit.activity.CreditGuideDlg;
import com.bravirel.app.credit_fund_insure.credit.activity.PriligeDetailActivity;
import com.bravirel.app.credit_fund_insure.credit.activity.SesameCreditActivity;
import com.bravirel.app.credit_fund_insure.credit.util.UrlUtil;
import com.bravirel.app.credit_fund_insure.credit.widget.CreditGradeFrameLayout;
import com.bravirel.app.credit_fund_insure.credit.widget.SelectDialog;
import com.bravirel.app.credit_fund_insure.domain.CreditHomeReport;
import com.bravirel.app.credit_fund_insure.domain.RhyProduct;
import com.bravirel.app.credit_fund_insure.domain.UnifyIndex;
import com.bravirel.app.credit_fund_insure.gongjijin.GongJiJinDetailActivity;
import com.bravirel.app.credit_fund_insure.logic_view.EvaluationView;
import com.bravirel.app.credit_fund_insure.logic_view.LoanItemView;
import com.bravirel.app.credit_fund_insure.logic_view.XsgTopBView;
import com.bravirel.app.credit_fund_insure.logic_view.XsgTopView;
import com.bravirel.app.credit_fund_insure.socialsecurity.SocialSecurityDetailListActivity;
import com.bravirel.app.credit_fund_insure.subactivity.CreditCardHowMuchActivity;
import com.bravirel.app.credit_fund_insure.subactivity.LoanChooseActivity;
import com.bravirel.app.credit_fund_insure.subactivity.LoanIndexActivity;
import com.bravirel.app.credit_fund_insure.subactivity.LoanSuccessActivity;
import com.bravirel.app.credit_fund_insure.subactivity.NewLoanRecoActivity;
import com.bravirel.app.credit_fund_insure.subactivity.RyhAuthActivity;
import com.bravirel.app.credit_fund_insure.subactivity.XSG_CreditRiskActivity;
import com.bravirel.app.credit_fund_insure.subactivity.XsgDetailActivity;
import com.bravirel.app.credit_fund_insure.xsgaccount.config.XSGUrls;
import com.bravirel.srouter.annotation.SRouter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SRouter
public class XSG_IndexActivity extends XSGBaseActivity implements View.OnClickListener, ScrollViewListener {
    /**
     * Values of the "type" extra read in onCreate. Each one selects the "source" entry put into
     * map, and an absent extra counts as TYPE_CREDIT.
     */
    public static final int TYPE_CREDIT = 1;
    public static final int TYPE_SOUCIAL = 2;
    public static final int TYPE_FUND = 3;
    /**
     * Boolean extra read into fromCreditcard. When it is true, leaving the page through logBack
     * also starts the main tab screen.
     */
    public static final String INTNET_EXTRA_KEY_FROM_CREDIT_CARD = "from_credit_card";
    private static final String PACKAGE_NAME = "com.bravirel.app";
    public static final String INTENT_EXTRA_KEY_TYPE = "type";
    public static final String XSG_RW_FIRST_DIALOG_ = "rw_first_dialog";
    /**
     * Action sent by sendFinishBroadcast and matched by receiver, so any component can close every
     * live instance of this page.
     */
    public static final String XSG_INDEX_FINISH_ACTION = "xsg_index_finish_action";
    /**
     * Action broadcast after request 103 returns RESULT_OK, just before this page finishes.
     */
    private static final String BIGAPP_RECEIVER_ACCOUNT = "com.bigapp.event.account";
    /**
     * Latest parsed page response. It is replaced on every successful load, so page 2 overwrites
     * page 1 data and the click handlers read whichever page arrived last.
     */
    private UnifyIndex unifyIndex;
    /**
     * Main-thread handler used by scrollViewToUp. getUserInfo clears its queue on later pages to
     * cancel a pending scroll to the top.
     */
    private Handler uiHandler = new Handler();
    /**
     * Container that every build method appends to. The order of the addView calls sets the order
     * of the sections on screen.
     */
    private LinearLayout listView;
    private boolean fromCreditcard;//是否从信用卡详情页返回,是true
    /**
     * Latched flag: it is set once a response carries new_style "1" and is never reset, so later
     * pages without the flag keep the new header style.
     */
    private boolean isNewStylePage;
    /**
     * Log id of the latest request. It is attached as "stamp" to the product click logs in
     * buildRecommandLoanData.
     */
    private String stamp;
    /**
     * Finishes the activity on XSG_INDEX_FINISH_ACTION. onDestroy sets it to null after
     * unregistering, so it is unregistered at most once.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (XSG_INDEX_FINISH_ACTION.equals(intent.getAction())) {
                finish();
            }
        }
    };

    /**
     * Opens the page for one module. type should be TYPE_CREDIT, TYPE_SOUCIAL or TYPE_FUND,
     * because any other value leaves no "source" entry in map.
     */
    public static void invoke(Context context, int type) {
        Intent intent = new Intent(context, XSG_IndexActivity.class);
        intent.putExtra(INTENT_EXTRA_KEY_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Opens the page with an apply_from tag. The value "push29" makes the page act as if the ryh
     * entry were tapped once data arrives (see simulateRyhClick).
     */
    public static void invoke(Context context, String applyFrom) {
        Intent intent = new Intent(context, XSG_IndexActivity.class);
        intent.putExtra("apply_from", applyFrom);
        context.startActivity(intent);
    }

    /**
     * Closes any instance registered for XSG_INDEX_FINISH_ACTION, and has no effect if none is
     * alive.
     */
    public static void sendFinishBroadcast(Context context) {
        context.sendBroadcast(new Intent(XSG_INDEX_FINISH_ACTION));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds views, reads the extras and registers both receivers. Data loading is left to
        // onResume, so every return to the page refreshes it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xsg_index);
        creditGradeFrameLayout = (CreditGradeFrameLayout) findViewById(R.id.credit_new);
        tvGrade = (TextView) findViewById(R.id.tv_grade);
        tvGradeText = (TextView) findViewById(R.id.grade_text);
        mPullloading = (LinearLayout) findViewById(R.id.pullloading);
        lineartopb = (LinearLayout) findViewById(R.id.status_des_b);
        tvprilige = (TextView) findViewById(R.id.tvprivilege);
        tvbranking = (TextView) findViewById(R.id.tvranking);
        incondot = (ImageView) findViewById(R.id.red_dot);
        imgAccount = (ImageView) findViewById(R.id.imgAccount);
        imgAccount.setOnClickListener(this);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollview);
        scrollView.setScrollViewListener(this);
        titleView = findViewById(R.id.rlTitle);
        titleBar = findViewById(R.id.title_bk);
        titleTv = (TextView) findViewById(R.id.iv_title);
        titleDivider = findViewById(R.id.title_divider);
        findViewById(R.id.ll_back).setOnClickListener(this);
        listView = (LinearLayout) findViewById(R.id.listView);
        // A missing extra falls back to TYPE_CREDIT, which puts "source" = "credit".
        int type = getIntent().getIntExtra(INTENT_EXTRA_KEY_TYPE, TYPE_CREDIT);
        apply_from = getIntent().getStringExtra("apply_from");
        if (type == TYPE_CREDIT) {
            map.put("source", "credit");
        } else if (type == TYPE_FUND) {
            map.put("source", "funds");
        } else if (type == TYPE_SOUCIAL) {
            map.put("source", "social");
        }
        // The title bar starts fully transparent, and onScrollChanged raises its alpha as the
        // content scrolls.
        titleBar.setAlpha(0);
        RLog.d("credit_index", "page_start");
        IntentFilter intentFilter = new IntentFilter(XSG_INDEX_FINISH_ACTION);
        // Both receivers are registered here and unregistered in onDestroy, so they are active
        // only while the activity exists.
        registerReceiver(receiver, intentFilter);
        fromCreditcard = getIntent().getBooleanExtra(INTNET_EXTRA_KEY_FROM_CREDIT_CARD, false);
        SharePManager.getInstance().setCurrentModule("credit");
        // SelectDialog.ACTION makes freshReceiver reload the page, optionally showing the guide
        // dialog first.
        IntentFilter intentFilter1 = new IntentFilter(SelectDialog.ACTION);
        registerReceiver(freshReceiver, intentFilter1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and the reset to null keep receiver from being unregistered a second
        // time.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        unregisterReceiver(freshReceiver);
    }

    @Override
    public void onResume() {
        // Reloads from page 1 on every resume, so statuses changed on child screens appear when
        // the user comes back, at the cost of a full rebuild.
        super.onResume();
        // 更新个人信息
        getpagedata();


    }

    private void getpagedata() {
        getUserInfo(1);
    }

    /**
     * Acts at most once per apply_from value: "push29" is cleared before acting, so the next
     * reload does not click again. When has_diff is "1" the click is skipped, because buildView
     * shows the account SelectDialog in that case.
     */
    private void simulateRyhClick() {
        if (!TextUtils.isEmpty(apply_from) && "push29".equals(apply_from)) {
            apply_from = null;
            if (unifyIndex != null && unifyIndex.account_info != null && unifyIndex.account_info.has_diff != null
                    && unifyIndex.account_info.has_diff.equals("1")) {
                //有多个帐号，不执行
            } else //直接点击融易花
            {
                ryhClick();
            }
        }
    }

    /**
     * Login request code 801 lets onActivityResult open RyhAuthActivity once login succeeds.
     */
    private void ryhClick() {
        if (AccountManager.getInstance().isLogined()) {
            RyhAuthActivity.invoke(this);
        } else {
            LoginActivity.invoke(this, 801);
        }
    }

    private void buildView() {
        // Runs after each page arrives. It resets the title to its unscrolled colours, appends the
        // sections, may show the account picker and the simulated ryh click, and finally queues a
        // scroll to the top, which getUserInfo cancels for later pages.
        hideLoadingView();
        btnBack.setImageResource(R.drawable.ic_back);
        titleTv.setTextColor(getResources().getColor(R.color.white));
        imgAccount.setImageResource(R.drawable.credit_icon_account);
        buildlistView();
        if (unifyIndex != null && unifyIndex.account_info != null && unifyIndex.account_info.has_diff != null
                && unifyIndex.account_info.has_diff.equals("1")) {
            // A has_diff of "1" means the account info needs a choice, so the picker dialog is
            // built from account_info with this activity passed in.
            new SelectDialog(this).buildDialog(unifyIndex.account_info, this);

        }
        simulateRyhClick();
        scrollViewToUp();
    }

    private void scrollViewToUp() {
        // Posted rather than run at once, so the scroll happens after the current pass and can
        // still be cancelled with removeCallbacksAndMessages.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    /**
     * 获取个人首页信息
     *
     * @param pageno
     */
    private void getUserInfo(final int pageno) {
        // Fetches one page of index data. Page 1 shows the full-screen loader and, on success,
        // clears the list and chains a request for page 2. Page 2 appends its sections under page
        // 1 and keeps the scroll position. The city id comes from the saved "selectcityid", else
        // the current city, else an empty string.
        HashMap<String, String> mParams = new HashMap<String, String>();
        String sele = SharePManager.getInstance().getString("selectcityid");
        String cid;
        if (TextUtils.isEmpty(sele)) {
            if (Constants.CityConstants.currentCity != null) {
                cid = Constants.CityConstants.currentCity.getId();
            } else {
                cid = "";
            }
        } else {
            cid = sele;
        }
        mParams.put("crawler_city_id", cid);
        mParams.put("pageno", "" + pageno);
        if (pageno == 1) {
            showLoadingView("");
        }
        // pageno is sent twice, in the form parameters and in the query string.
        String newurl = UrlUtil.unifyIndexUrl + "?pageno=" + pageno;
        new TasksRepository.Builder().setMparams(mParams)
                .setMurl(newurl).
                createRequest().
                request(new TasksRepository.AbstractWebRequestListener<UnifyIndex>() {
                    @Override
                    public void onLogIdSuccess(String logId) {
                        // The log id is kept for later click logs; see the stamp field.
                        stamp = logId;
                    }

                    @Override
                    public void onFailed(Rong360AppException e) {
                        // On page 1, a failure replaces the content with a retry view that reloads
                        // from page 1. On page 2 it only hides the bottom loading row, leaving
                        // page 1 on screen.
                        if (pageno <= 1) {
                            showLoadFailView("点击重试", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    getpagedata();
                                }
                            });
                        } else {
                            mPullloading.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSuccess(UnifyIndex data) {
                        handleIndex(data);
                    }

                    protected void handleIndex(UnifyIndex data) {

                        synchronized (listView) {
                            try {

                                int scrolly = 0;
                                // Only page 1 clears the list. The page 2 request starts before
                                // the page 1 views are built, and the pull-loading row stays
                                // visible until page 2 succeeds or fails.
                                if (pageno == 1) {
                                    if (listView != null)
                                        listView.removeAllViews();
                                    //第一页才显示自动加载
                                    getUserInfo(2);
                                    mPullloading.setVisibility(View.VISIBLE);
                                } else {
                                    // Saves the scroll offset before the page 2 views are
                                    // appended, so it can be restored below.
                                    scrolly = scrollView.getScrollY();
                                    mPullloading.setVisibility(View.GONE);
                                }
                                unifyIndex = data;
                                if (!isNewStylePage) {
                                    // isNewStylePage can only go from false to true here.
                                    isNewStylePage = "1".equals(unifyIndex.new_style);
                                }
                                buildView();
                                if (pageno != 1) {
                                    // Drops the scroll to the top that buildView just posted, so
                                    // loading page 2 does not jump the user back to the top.
                                    uiHandler.removeCallbacksAndMessages(null);
                                }
                                // On page 1 scrolly is 0, so this also moves to the top. On page 2
                                // it restores the offset saved above.
                                scrollView.smoothScrollTo(scrollView.getScrollX(), scrolly);
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (pageno == 1) {
                                    showLoadFailView("点击重试", new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            getpagedata();
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
    }

    private void popDlg(Context context) {
        // Shows the guide dialog only once: the "pop_guide" flag is stored as 1 before the dialog
        // is shown, so later calls do nothing even if it is dismissed at once. The instance is
        // kept in popDlg and reused.
        if (SharePManager.getInstance().getInt("pop_guide") != 1) {
            SharePManager.getInstance().putInt("pop_guide", 1);
            if (popDlg != null) {
                popDlg.show();
            } else {
                popDlg = new CreditGuideDlg(context, R.style.Dialog_Fullscreen);
                popDlg.show();
            }
        }
    }

    private CreditGuideDlg popDlg;

    /**
     * Section order on screen: report grid with its ranking row and report strip, banner,
     * recommended loans, credit wallet, recommended card, card privileges, new card entry, ryh
     * card, tjy card and evaluation. buildTopView only updates the header views. Each section is
     * skipped when its part of the response is null, and a null unifyIndex adds nothing.
     */
    private void buildlistView() {
        if (unifyIndex != null) {
            buildTopView();
            if (unifyIndex.report_entry_list != null) {
                buildBItemView();
            }

            // 融易花banner
            buildRongyihuaBannerView();
            buildRecommandLoanData();
            builddaikuanView();
            if (unifyIndex.creditcard_entry_recommond != null) {
                buildCreditCardViewB();
            }
            if (unifyIndex.creditcard_entry != null) {
                RLog.d("credit_index", "credit_index_card_on");
                buildJisuCreditCardPrivilegesView(unifyIndex.creditcard_entry);
            }
            if (unifyIndex.creditcard_entry_new != null) {
                buildCreditCardView();
            }
            if (unifyIndex.ryh_data_new != null) {
                buildRongyihuaView();
            }
            if (unifyIndex.tjy_entry != null) {
                RLog.d("credit_index", "credit_index_taojinyun_on");
                buildLittleLoanView(unifyIndex.tjy_entry.loan_cycle, unifyIndex.tjy_entry.loan_limit, unifyIndex.tjy_entry.desc);
            }
            if (unifyIndex.evaluating != null) {
                EvaluationView evaluationView = new EvaluationView(this);
                evaluationView.setData(unifyIndex.evaluating);
                listView.addView(evaluationView);
            }

        }
    }

    /**
     * Adds a header plus one recommended-card item. The "more" text and arrow become visible only
     * when jump_url is non-empty, but the text's click listener is set either way.
     */
    private void buildCreditCardViewB() {
        View creditcardtitle = headerLayout(unifyIndex.creditcard_entry_recommond.top_title);
        listView.addView(creditcardtitle);
        TextView textView = (TextView) creditcardtitle.findViewById(R.id.more);
        ImageView imgView = (ImageView) creditcardtitle.findViewById(R.id.arrow);
        if (!TextUtils.isEmpty(unifyIndex.creditcard_entry_recommond.jump_url)) {
            textView.setVisibility(View.VISIBLE);
            imgView.setVisibility(View.VISIBLE);
            RLog.d("credit_index", "card_recommend_more_on");
        }
        textView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                WebViewActivity.invoke(XSG_IndexActivity.this, unifyIndex.creditcard_entry_recommond.jump_url, unifyIndex.creditcard_entry_recommond.card_title);
                RLog.d("credit_index", "card_recommend_more");
            }
        });
        View creditcarditem = LayoutInflater.from(this).inflate(R.layout.activity_xsg_creditcard_item, listView,
                false);
        ImageView icon = (ImageView) creditcarditem.findViewById(R.id.icon);
        ImageLoader.getInstance().displayImage(unifyIndex.creditcard_entry_recommond.icon, icon);
        TextView textView3 = (TextView) creditcarditem.findViewById(R.id.title);
        textView3.setText(unifyIndex.creditcard_entry_recommond.card_title);
        TextView textView2 = (TextView) creditcarditem.findViewById(R.id.desc);
        // The span runs from just after the five-character prefix "预估额度 " to just before the
        // trailing "元". With range "5000" the text is 10 characters long, and chars 5 to 9
        // ("5000") turn red and 18dp.
        String test = "预估额度 " + unifyIndex.creditcard_entry_recommond.range + "元";
        SpannableString spannableString = new SpannableString(test);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fa5d6d")),
                "预估额度 ".length(), test.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(CommonUtil.dip2px(18)),
                "预估额度 ".length(), test.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView2.setText(spannableString);
        TextView textView4 = (TextView) creditcarditem.findViewById(R.id.recommend);
        textView4.setText(unifyIndex.creditcard_entry_recommond.card_recommand);
        creditcarditem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toCreditCardDesActivity(unifyIndex.creditcard_entry_recommond.card_id_md5);
                RLog.d("credit_index", "card_recommend");
            }
        });
        listView.addView(creditcarditem);
    }

    /**
     * Dispatches a jump_type code from the header or product entries: "1" loan success, "2"
     * how-much page, "3" privilege detail at the default URL, "4" card how-much for the current
     * grade, "5" credit risk, "6" privilege detail at privilegeDetailUrl, "7" loan
     * recommendations. Login-gated branches use request codes 501, 901, 5001 and 902, which
     * onActivityResult turns into the same destinations. Unknown codes do nothing.
     */
    public void performClickProductEntry(String type) {
        if ("1".equals(type)) {
            if (AccountManager.getInstance().isLogined()) {
                LoanSuccessActivity.invoke(this);
            } else {
                LoginActivity.invoke(this, 501);
            }
        } else if ("2".equals(type)) {
            toHowMuchPage();
        } else if ("3".equals(type)) {
            toPredetailActivity(null);
        } else if ("4".equals(type)) {
            if (AccountManager.getInstance().isLogined()) {
                // Reads unifyIndex.top_info_new.grade, so type "4" needs a loaded page with
                // top_info_new present.
                CreditCardHowMuchActivity.invoke(this, unifyIndex.top_info_new.grade);
            } else {
                LoginActivity.invoke(this, 901);
            }
        } else if ("5".equals(type)) {
            if (AccountManager.getInstance().isLogined()) {
                startActivity(new Intent(this, XSG_CreditRiskActivity.class));
            } else {
                LoginActivity.invoke(this, 5001);
            }
        } else if ("6".equals(type)) {
            toPredetailActivity(UrlUtil.privilegeDetailUrl);
        } else if ("7".equals(type)) {
            if (AccountManager.getInstance().isLogined()) {
                NewLoanRecoActivity.inVoke(this);
            } else {
                LoginActivity.invoke(this, 902);
            }
        }
    }

    private void buildProductEntry() {
        // Builds a two-slot entry row from product_entry items 0 and 1. Each slot carries its item
        // as the view tag, so the listener reads jump_type from the tapped view. The row then
        // replaces the list's first child at index 0.
        View productentry = LayoutInflater.from(this).inflate(R.layout.privilege_item_layout, null);
        if (unifyIndex.product_entry.size() > 0 && unifyIndex.product_entry.get(0) != null) {
            ImageView icon1 = (ImageView) productentry.findViewById(R.id.icon1);
            ImageLoader.getInstance().displayImage(unifyIndex.product_entry.get(0).icon, icon1);
            TextView title1 = (TextView) productentry.findViewById(R.id.privilege_title_1);
            title1.setText(unifyIndex.product_entry.get(0).title);
            TextView text = (TextView) productentry.findViewById(R.id.privilege_desc_1);
            text.setText(unifyIndex.product_entry.get(0).hint);
            View v1 = productentry.findViewById(R.id.privilegeitem1);
            v1.setTag(unifyIndex.product_entry.get(0));
            v1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    UnifyIndex.creditItem item = (UnifyIndex.creditItem) v.getTag();
                    performClickProductEntry(item.jump_type);
                    RLog.d("credit_index", "credit_index_power_0_" + item.jump_type);
                }
            });
        }

        if (unifyIndex.product_entry.size() > 0 && unifyIndex.product_entry.get(1) != null) {
            ImageView icon2 = (ImageView) productentry.findViewById(R.id.icon2);
            ImageLoader.getInstance().displayImage(unifyIndex.product_entry.get(1).icon, icon2);
            TextView title2 = (TextView) productentry.findViewById(R.id.privilege_title_2);
            title2.setText(unifyIndex.product_entry.get(1).title);
            TextView text2 = (TextView) productentry.findViewById(R.id.privilege_desc_2);
            text2.setText(unifyIndex.product_entry.get(1).hint);
            View v2 = productentry.findViewById(R.id.privilegeitem2);
            v2.setTag(unifyIndex.product_entry.get(1));
            v2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    UnifyIndex.creditItem item = (UnifyIndex.creditItem) v.getTag();
                    performClickProductEntry(item.jump_type);
                    RLog.d("credit_index", "credit_index_power_1_" + item.jump_type);
                }
            });
        }
        // Removing child 0 before inserting leaves a single entry row at the top when this runs
        // again. An empty list has nothing to remove.
        if (listView.getChildCount() > 0) {
            listView.removeViewAt(0);
        }

        listView.addView(productentry, 0);

    }


    private void buildRongyihuaBannerView() {
        // Skipped when ryh_entry or its banner URL is missing. A tap opens the privilege detail
        // screen at page_url, behind login.
        if (unifyIndex.ryh_entry == null || TextUtils.isEmpty(unifyIndex.ryh_entry.banner_pic_url)) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.activity_xsg_rongyihuo_banner, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.src);
        ImageLoader.getInstance().displayImage(unifyIndex.ryh_entry.banner_pic_url, imageView);
        listView.addView(view);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RLog.d("credit_index", "credit_index_banner");
                mpredetailurl = unifyIndex.ryh_entry.page_url;
                toPredetailActivity(mpredetailurl);
            }
        });
    }

    private void builddaikuanView() {
        // Adds the "我的信用钱包" header and a card with the quota texts. The left button goes to the
        // how-much page. The right one opens plugin 13 with the querycredit extras, or starts
        // login with code 701, whose result opens the same plugin with the same extras.
        if (unifyIndex.credit_wallet != null) {
            View creditwallert = headerLayout("我的信用钱包");
            listView.addView(creditwallert);
            View creditwallertitem = LayoutInflater.from(this).inflate(R.layout.xsg_index_yushouxin, null);
            TextView textView = (TextView) creditwallertitem.findViewById(R.id.num);
            textView.setText(unifyIndex.credit_wallet.quota);
            TextView textView2 = (TextView) creditwallertitem.findViewById(R.id.desc);
            textView2.setText(unifyIndex.credit_wallet.quota_desc);

            TextView textView3 = (TextView) creditwallertitem.findViewById(R.id.promote_limit_tv);
            textView3.setText(unifyIndex.credit_wallet.btn_left);
            textView3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> extras = new HashMap<String, String>();
                    extras.put("type", unifyIndex.credit_wallet.quota_desc);
                    RLog.d("credit_index", "credit_index_limit", extras);
                    toHowMuchPage();
                }
            });
            TextView textView5 = (TextView) creditwallertitem.findViewById(R.id.apply_tv);
            textView5.setText(unifyIndex.credit_wallet.btn_right);
            textView5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    RLog.d("credit_index", "credit_index_apply");
                    if (AccountManager.getInstance().isLogined()) {
                        Intent intent = new Intent();
                        intent.putExtra("type", "querycredit");
                        intent.putExtra("apply_from", "credit");
                        intent.putExtra("entry_from", "querycredit");
                        InVokePluginUtils.inVokeActivity(XSG_IndexActivity.this, 13, intent);
                    } else {
                        LoginActivity.invoke(XSG_IndexActivity.this, 701);
                    }
                }
            });
            listView.addView(creditwallertitem);
        }
    }

    private void buildTopView() {
        // Fills the page header from either response shape. top_info together with unify uses the
        // grade frame layout, while top_info_new picks a background per grade and one of two
        // header views. When both shapes are present both blocks run, and the second background
        // wins.
        if (unifyIndex.unify != null && unifyIndex.top_info != null) {
            titleView.setBackgroundResource(R.drawable.credit_bg_galaxy);
            findViewById(R.id.top1).setVisibility(View.VISIBLE);
            findViewById(R.id.top2).setVisibility(View.INVISIBLE);
            updateHeader(unifyIndex.top_info);
            creditGradeFrameLayout.setVisibility(View.VISIBLE);
            creditGradeFrameLayout.getBackground().setAlpha(255);
            // The layout is the full screen width, 260dp tall and 64dp from the top. Example left
            // margin: with a screen 1080 px wide, mSize 600 and mMargin 20, it is (1080 - 600) / 2
            // - 20 = 220 px.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(CommonUtil.getDisplayMetrics().widthPixels, CommonUtil.dip2px(260));
            lp.topMargin = CommonUtil.dip2px(64);
            lp.leftMargin = (CommonUtil.getDisplayMetrics().widthPixels - CreditGradeFrameLayout.mSize) / 2 - CreditGradeFrameLayout.mMargin;
            creditGradeFrameLayout.setLayoutParams(lp);
            creditGradeFrameLayout.updateHeader(unifyIndex.top_info);
        }
        if (unifyIndex.top_info_new != null) {
            // Each test is true when grade is that letter, and grade must not be null here. A
            // grade that matches no letter gets the rank A background.
            if ("A".endsWith(unifyIndex.top_info_new.grade)) {
                titleView.setBackgroundResource(R.drawable.credit_rank_a);
            } else if ("B".endsWith(unifyIndex.top_info_new.grade)) {
                titleView.setBackgroundResource(R.drawable.credit_rank_b);
            } else if ("C".endsWith(unifyIndex.top_info_new.grade)) {
                titleView.setBackgroundResource(R.drawable.credit_rank_c);
            } else if ("D".endsWith(unifyIndex.top_info_new.grade)) {
                titleView.setBackgroundResource(R.drawable.credit_rank_d);
            } else if ("E".endsWith(unifyIndex.top_info_new.grade)) {
                titleView.setBackgroundResource(R.drawable.credit_rank_e);
            } else {
                titleView.setBackgroundResource(R.drawable.credit_rank_a);
            }
            titleTv.setTextColor(getResources().getColor(R.color.white));
            btnBack.setImageResource(R.drawable.ic_back);
            XsgTopView top2 = (XsgTopView) findViewById(R.id.top2);
            XsgTopBView top3 = (XsgTopBView) findViewById(R.id.top3);
            // This first lookup is replaced in both branches, so view always comes from the header
            // that is made visible.
            LinearLayout view = (LinearLayout) top2.findViewById(R.id.status_des2);
            if (isNewStylePage) {
                top2.setVisibility(View.GONE);
                top3.setVisibility(View.VISIBLE);
                top3.setData(unifyIndex.top_info_new, unifyIndex.product_entry);
                view = (LinearLayout) top3.findViewById(R.id.status_des2);
            } else {
                top2.setVisibility(View.VISIBLE);
                top3.setVisibility(View.GONE);
                top2.setData(unifyIndex.top_info_new, true);
                view = (LinearLayout) top2.findViewById(R.id.status_des2);
            }
            top2.setOnClickListener(topClickListener);
            top3.setOnClickListener(topClickListener);

            if (view != null) {
                // Child i gets credit item i as its tag, so credit must hold at least as many
                // items as status_des2 has children. The logged event joins the index and
                // jump_type: child 1 with jump_type "4" logs "credit_index_newtop_1_4".
                for (int i = 0; i < view.getChildCount(); i++) {
                    View view1 = view.getChildAt(i);
                    view1.setTag(unifyIndex.top_info_new.credit.get(i));
                    final int finalI = i;
                    view1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UnifyIndex.creditItem item = (UnifyIndex.creditItem) v.getTag();
                            HashMap<String, String> extras = new HashMap<String, String>();
                            if (!TextUtils.isEmpty(item.desc)) {
                                extras.put("type", item.desc);
                            } else {
                                extras.put("type", "?%");
                            }
                            extras.put("is_login", AccountManager.getInstance().isLogined() + "");
                            RLog.d("credit_index", "credit_index_newtop_" + finalI + "_" + item.jump_type, extras);
                            performClickProductEntry(item.jump_type);
                        }
                    });
                }
            }
        }


    }

    /**
     * Shared by both header views. It logs the first credit item's desc, or "?%" when missing,
     * with the login state, then opens the detail screen or login. This login passes no request
     * code handled in onActivityResult, so no destination follows it.
     */
    View.OnClickListener topClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            HashMap<String, String> extras = new HashMap<String, String>();
            if (unifyIndex.top_info_new != null && unifyIndex.top_info_new.credit != null && unifyIndex.top_info_new.credit.size() > 0) {
                UnifyIndex.creditItem item = unifyIndex.top_info_new.credit.get(0);
                if (item != null && !TextUtils.isEmpty(item.desc)) {
                    extras.put("type", item.desc);
                } else {
                    extras.put("type", "?%");
                }
                extras.put("is_login", AccountManager.getInstance().isLogined() + "");
                RLog.d("credit_index", "credit_index_analysis", extras);

            }
            if (AccountManager.getInstance().isLogined()) {
                XsgDetailActivity.invoke(XSG_IndexActivity.this);
            } else {
                LoginActivity.invoke(XSG_IndexActivity.this);
            }
        }
    };

    private void toHowMuchPage() {
        // Opens plugin 331 with crawler_apply_from "credit" when logged in, else starts login 601.
        // After a successful login, onActivityResult opens 331 with a null intent.
        if (AccountManager.getInstance().isLogined()) {
            Intent intent = new Intent();
            intent.putExtra("crawler_apply_from", "credit");
            InVokePluginUtils.inVokeActivity(XSG_IndexActivity.this, 331, intent);
        } else {
            LoginActivity.invoke(this, 601);
        }
    }

    private void buildBItemView() {
        // The ranking and privilege row shows only when credit_rank and rank_privilege are both
        // present, and the red dot follows unlock_redpoint "1". The click handlers, report grid
        // and report strip are set up either way.
        if (unifyIndex.top_info != null && unifyIndex.top_info.credit_info != null && unifyIndex.top_info.credit_info.credit_rank != null && unifyIndex.top_info.credit_info.rank_privilege != null) {
            lineartopb.setVisibility(View.VISIBLE);
            tvbranking.setText(unifyIndex.top_info.credit_info.credit_rank.title + unifyIndex.top_info.credit_info.credit_rank.desc);
            tvprilige.setText(unifyIndex.top_info.credit_info.rank_privilege.title + unifyIndex.top_info.credit_info.rank_privilege.desc);
            if ("1".equals(unifyIndex.top_info.credit_info.rank_privilege.unlock_redpoint)) {
                incondot.setVisibility(View.VISIBLE);
            } else {
                incondot.setVisibility(View.GONE);
            }
        }

        findViewById(R.id.privilege).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RLog.d("credit_index", "credit_index_privilege");
                toPredetailActivity(null);

            }
        });
        findViewById(R.id.ranking).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RLog.d("credit_index", "credit_index_rank");
                // Without a btn_url the URL becomes null, which toPredetailActivity passes on
                // unchanged.
                if (unifyIndex != null &&
                        unifyIndex.top_info != null &&
                        unifyIndex.top_info.credit_info != null &&
                        unifyIndex.top_info.credit_info.credit_rank != null &&
                        !TextUtils.isEmpty(unifyIndex.top_info.credit_info.credit_rank.btn_url)) {
                    mpredetailurl = unifyIndex.top_info.credit_info.credit_rank.btn_url;
                } else {
                    mpredetailurl = null;
                }
                RLog.d("credit_index", "credit_index_cardcenter");
                toPredetailActivity(mpredetailurl);
            }
        });
        View creditgrid = LayoutInflater.from(this).inflate(R.layout.credit_b_grid, listView,
                false);
        GridView gridview = (GridView) creditgrid.findViewById(R.id.gridview);
        // The row count is the item count divided by 3, rounded up: 7 items give 2 + 1 = 3 rows,
        // so the grid is 3 × credit_griditem_height tall and sized to fit every row.
        int count = unifyIndex.report_entry_list.size() / 3;
        if (unifyIndex.report_entry_list.size() % 3 > 0) {
            count++;
        }
        int height = count * getResources().getDimensionPixelOffset(R.dimen.credit_griditem_height);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        // Exactly six items (two full rows) also get 5dp margins above and below.
        if (unifyIndex.report_entry_list.size() == 6) {
            params.setMargins(0, CommonUtil.dip2px(5), 0, CommonUtil.dip2px(5));
        }
        gridview.setLayoutParams(params);
        GridViewAdapter gridAdapter = new GridViewAdapter(unifyIndex.report_entry_list);
        gridview.setAdapter(gridAdapter);
        listView.addView(creditgrid);
        buildReportView();
    }


    private void toPredetailActivity(String detailUrl) {
        // Stores detailUrl before the login check, so request 300 reopens the same URL after
        // login.
        mpredetailurl = detailUrl;
        if (AccountManager.getInstance().isLogined()) {
            PriligeDetailActivity.inVoke(this, mpredetailurl);
        } else {
            LoginActivity.invoke(this, 300);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void buildReportView() {
        if (unifyIndex.slideData != null) {
            View creditReport = LayoutInflater.from(this).inflate(R.layout.xsg_index_report, null);
            LinearLayout linearLayout = (LinearLayout) creditReport.findViewById(R.id.reportocontanier);
            for (int i = 0; i < unifyIndex.slideData.size(); i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtil.dip2px(125), CommonUtil.dip2px(90));
                if (i != unifyIndex.slideData.size() - 1) {
                    params.setMargins(0, 0, CommonUtil.dip2px(7), 0);
                }
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                PictureUtil.setCachedImage(this, imageView, unifyIndex.slideData.get(i).imageUrl, R.drawable.rong360_empty_view_img);
                final int finali = i;
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        performClick(unifyIndex.slideData.get(finali).type, unifyIndex.slideData.get(finali).account_status, null);

                    }
                });
                linearLayout.addView(imageView);
            }
            View headerView = headerLayout("信贷能力报告");
            headerView.findViewById(R.id.bottom_line).setVisibility(View.INVISIBLE);
            listView.addView(headerView);
            listView.addView(creditReport);
        }

    }

    private void buildRecommandLoanData() {
        // Adds the recommended loan section: an optional header, an optional guide item, then one
        // LoanItemView per list entry. Guide taps open LoanChooseActivity, or login 401, which
        // leads to the same screen.
        if (unifyIndex == null || unifyIndex.rec_daikuan_data == null) {
            return;
        }
        View headerView = null;
        if (!TextUtils.isEmpty(unifyIndex.rec_daikuan_data.top_title)) {
            headerView = headerLayout(unifyIndex.rec_daikuan_data.top_title);
            listView.addView(headerView);
        }
        if (unifyIndex.rec_daikuan_data.guide_data != null) {
            View view = LayoutInflater.from(this).inflate(R.layout.xsg_loan_new_item, null);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            ImageLoader.getInstance().displayImage(unifyIndex.rec_daikuan_data.guide_data.icon, icon);
            TextView textView = (TextView) view.findViewById(R.id.title);
            textView.setText(unifyIndex.rec_daikuan_data.guide_data.desc_1);
            TextView textView3 = (TextView) view.findViewById(R.id.desc2);
            textView3.setText(unifyIndex.rec_daikuan_data.guide_data.desc_2);
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    RLog.d("credit_index", "credit_index_recommend");
                    if (AccountManager.getInstance().isLogined()) {
                        LoanChooseActivity.inVoke(XSG_IndexActivity.this);
                    } else {
                        LoginActivity.invoke(XSG_IndexActivity.this, 401);
                    }
                }
            });
            listView.addView(view);

        }
        // The "more" link and arrow on the section header appear only when a product list is
        // present and the section has a header (a title).
        if (unifyIndex.rec_daikuan_data.daikuan_data != null) {
            if (headerView != null) {
                headerView.findViewById(R.id.more).setVisibility(View.VISIBLE);
                ((ImageView) headerView.findViewById(R.id.arrow)).setVisibility(View.VISIBLE);
                headerView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        RLog.d("credit_index", "credit_index_productmore");
                        LoanIndexActivity.inVoke(XSG_IndexActivity.this, "2");
                    }
                });
            }
            // daikuan_data.list must be non-null once daikuan_data is present.
            for (int i = 0; i < unifyIndex.rec_daikuan_data.daikuan_data.list.size(); i++) {
                final UnifyIndex.daikuanDataItem item = unifyIndex.rec_daikuan_data.daikuan_data.list.get(i);
                LoanItemView view = new LoanItemView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(CommonUtil.dip2px(15), 0, CommonUtil.dip2px(15), 0);
                view.setLayoutParams(layoutParams);
                // pos is 1-based, so the first product logs pos "1". stamp is read when the click
                // is logged, so it holds the log id of the latest request.
                final int pos = i + 1;
                view.setData(item, new LoanItemView.LogClick() {

                    @Override
                    public void onLogClick() {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("productid", item.product_id);
                        map.put("type", item.type);
                        map.put("stamp", stamp);
                        map.put("pos", String.valueOf(pos));
                        RLog.d("credit_index", "credit_index_product", map);

                    }
                });
                listView.addView(view);
            }
        }
    }

    private void performClick(String type, String account_status, String mloginname) {
        // Logs "credit_index_" plus the type with the status, then maps the type to its handler;
        // for example type "fund" logs "credit_index_fund" and calls fundClicked. type must be
        // non-null. Unrecognised types are only logged.
        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put("account_status", account_status);
        RLog.d("credit_index", "credit_index_" + type, extras);
        if (type.equals("zx")) {
            creditClicked(account_status, mloginname);
        } else if (type.equals("sesame")) {
            sesameClicked(false, account_status);
        } else if (type.equals("black")) {
            blacklistClicked(account_status);
        } else if (type.equals("creditbill")) {
            creditbillClicked(account_status);
        } else if (type.equals("insure")) {
            insureClicked(account_status);
        } else if (type.equals("fund")) {
            fundClicked(account_status);
        } else if (type.equals("income")) {
            incomeExpenseClicked(account_status);
        } else if (type.equals("consumption")) {
            consumptionExpenseClicked(account_status);
        } else if (type.equals("alipay")) {
            alipayClick(account_status);
        } else if (type.equals("mobile")) {
            operatorExpenseClicked(account_status);
        } else if (type.equals("bd")) {
            insuranceClicked(account_status);
        }
    }

    private void insuranceClicked(String insurance_status) {
        // A non-empty status other than "0" opens the insurance list with that status. "0" or
        // empty opens the bank list. Login uses code 998, whose result re-reads insurance_status
        // from the account's crawler info.
        if (AccountManager.getInstance().isLogined()) {
            if (!TextUtils.isEmpty(insurance_status) && !"0".equals(insurance_status)) {
                InsuranceListActivity.inVoke(this, insurance_status);
            } else {
                startActivity(new Intent(this, InsuranceBankListActivity.class));
            }
        } else {
            LoginActivity.invoke(this, 998);
        }
    }

    private View headerLayout(String heaser) {
        // Inflates a section header. An empty title hides its middle part and bottom line, leaving
        // only the outer layout.
        View headerLayout = this.getLayoutInflater().inflate(R.layout.gjj_header, null);
        TextView gjjheader = (TextView) headerLayout.findViewById(R.id.gjj_header);
        View middle = headerLayout.findViewById(R.id.middle_rl);
        View bline = headerLayout.findViewById(R.id.bottom_line);
        gjjheader.setText(heaser);
        if (!TextUtils.isEmpty(heaser)) {
            middle.setVisibility(View.VISIBLE);
            bline.setVisibility(View.VISIBLE);
        } else {
            middle.setVisibility(View.GONE);
            bline.setVisibility(View.GONE);
        }
        return headerLayout;
    }

    private void buildLittleLoanView(String loan_cycle, String loan_limit, String desc) {
        // The header title is read from unifyIndex.tjy_entry.top_title rather than from the
        // arguments, so tjy_entry must be non-null. The header is added before the card.
        int avatarId = R.drawable.credit_icon_taojinyun;
        View littleLoanView = LayoutInflater.from(this).inflate(R.layout.activity_xsg_taojinyun, listView, false);
        TextView timeView = (TextView) littleLoanView.findViewById(R.id.tv_time);
        TextView limitView = (TextView) littleLoanView.findViewById(R.id.tv_limit);
        TextView restText = (TextView) littleLoanView.findViewById(R.id.tv_recommend_reason);
        ViewUtil.setSpanText(loan_cycle, timeView, 10);
        ViewUtil.setSpanText(loan_limit, limitView, 10);
        restText.setText(desc);

        littleLoanView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RLog.d("credit_index", "credit_index_taojinyun");
                toTaojinyunClick();
            }
        });
        listView.addView(headerLayout(unifyIndex.tjy_entry.top_title));
        listView.addView(littleLoanView);
    }

    private void toTaojinyunClick() {
        // Opens plugin 32 with default_index "0" and apply_from "credit_records", without any
        // login check.
        Intent intent = new Intent();
        intent.putExtra("default_index", "0");
        intent.putExtra("apply_from", "credit_records");
        InVokePluginUtils.inVokeActivity(XSG_IndexActivity.this, 32, intent);
    }

    private void performalipayClick(String alipay_status) {
        // Statuses "0" and "4" start plugin 49 for result 200, which then opens the report with
        // the status from unifyIndex.alipay. Any other status opens the report directly with the
        // given status.
        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put("account_status", alipay_status);
        RLog.d("credit_index", "credit_index_alipay", extras);
        if ("0".equals(alipay_status) || "4".equals(alipay_status)) {
            Intent intent = new Intent();
            intent.putExtra("isofrom", "credit");
            InVokePluginUtils.inVokeActivityForResult(XSG_IndexActivity.this, 49, intent, 200);
        } else {
            ApliayReportActivity.invoke(this, alipay_status, cuid);
        }
    }

    private void alipayClick(String alipay_status) {
        // Login code 201 leads back to performalipayClick, with the status read from the account's
        // crawler info.
        if (AccountManager.getInstance().isLogined()) {
            performalipayClick(alipay_status);
        } else {
            LoginActivity.invoke(this, 201);
        }
    }

    private void buildRongyihuaView() {
        // The last character of quato is set to 11dp, so "3000元" shrinks only "元". quato must be
        // non-empty, because the span starts at length minus one. The built view is kept in
        // rongyihuaItemView, and a tap goes through ryhClick.
        if (unifyIndex.ryh_data_new != null) {
            rongyihuaItemView = LayoutInflater.from(this).inflate(R.layout.activity_xsg_rongyihua, listView, false);
            TextView rongyihuatextView = (TextView) rongyihuaItemView.findViewById(R.id.tx_rongyihua_title);
            rongyihuatextView.setVisibility(View.VISIBLE);
            rongyihuatextView.setText(unifyIndex.ryh_data_new.top_title);
            TextView title = (TextView) rongyihuaItemView.findViewById(R.id.title);
            title.setText(unifyIndex.ryh_data_new.title);

            TextView lefttitle = (TextView) rongyihuaItemView.findViewById(R.id.lefttitle);
            lefttitle.setText(unifyIndex.ryh_data_new.quato_desc);
            TextView righttitle = (TextView) rongyihuaItemView.findViewById(R.id.righttitle);
            SpannableString spannableString = new SpannableString(unifyIndex.ryh_data_new.quato);
            spannableString.setSpan(new AbsoluteSizeSpan(CommonUtil.dip2px(11)),
                    unifyIndex.ryh_data_new.quato.length() - 1, unifyIndex.ryh_data_new.quato.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            righttitle.setText(spannableString);
            TextView restText = (TextView) rongyihuaItemView.findViewById(R.id.recommend_reason);
            restText.setText(unifyIndex.ryh_data_new.bottom_text);
            ImageView icon = (ImageView) rongyihuaItemView.findViewById(R.id.icon);
            ImageLoader.getInstance().displayImage(unifyIndex.ryh_data_new.icon, icon);
            TextView statusicon = (TextView) rongyihuaItemView.findViewById(R.id.statusicon);
            statusicon.setText(unifyIndex.ryh_data_new.btn_text);

            rongyihuaItemView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    RLog.d("credit_index", "credit_index_rongyihua");
                    ryhClick();
                }
            });
            listView.addView(rongyihuaItemView);
        }


    }

    private void buildCreditCardView() {
        // Logs an impression with the entry type, then adds the header and the card. A tap logs
        // with the same extras and opens jump_url in WebViewActivity.
        if (unifyIndex.creditcard_entry_new != null) {
            final HashMap<String, String> extras = new HashMap<String, String>();
            extras.put("type", unifyIndex.creditcard_entry_new.type);
            RLog.d("credit_index", "credit_index_subject_on", extras);
            View creditcardheader = headerLayout(unifyIndex.creditcard_entry_new.top_title);
            listView.addView(creditcardheader);
            View creditcardView = LayoutInflater.from(this).inflate(R.layout.credit_xsg_creditcard, listView
                    , false);
            ImageView icon = (ImageView) creditcardView.findViewById(R.id.img);
            ImageLoader.getInstance().displayImage(unifyIndex.creditcard_entry_new.icon, icon);
            ((TextView) creditcardView.findViewById(R.id.title)).setText(unifyIndex.creditcard_entry_new.card_title);
            ((TextView) creditcardView.findViewById(R.id.desc)).setText(unifyIndex.creditcard_entry_new.card_desc);
            ((Button) creditcardView.findViewById(R.id.jump)).setText(unifyIndex.creditcard_entry_new.btn_text);
            creditcardView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    RLog.d("credit_index", "credit_index_subject_click", extras);
                    WebViewActivity.invoke(XSG_IndexActivity.this, unifyIndex.creditcard_entry_new.jump_url, unifyIndex.creditcard_entry_new.card_title);
                }
            });
            listView.addView(creditcardView);

        }
    }

    private void buildJisuCreditCardPrivilegesView(final UnifyIndex.CreditCardEntry data) {
        // The top title is hidden when empty. The card background is chosen from the card id by
        // setCardBackGround, and a tap opens the card detail plugin for data.card_id_md5.
        View view = LayoutInflater.from(this).inflate(R.layout.item_jisu_credit_card_privileges, listView
                , false);

        TextView topTitle = (TextView) view.findViewById(R.id.tx_jusu_card_title);

        TextView cardTitle = (TextView) view.findViewById(R.id.tv_card_title);
        TextView desc1 = (TextView) view.findViewById(R.id.desc1);
        TextView desc2 = (TextView) view.findViewById(R.id.desc2);
        TextView restText = (TextView) view.findViewById(R.id.tv_recommend_reason);
        RoundedImageView icon = (RoundedImageView) view.findViewById(R.id.icon);
        RelativeLayout cardimage = (RelativeLayout) view.findViewById(R.id.re_card);
        if (!TextUtils.isEmpty(data.top_title)) {
            topTitle.setVisibility(View.VISIBLE);
            topTitle.setText(data.top_title);
        } else {
            topTitle.setVisibility(View.GONE);
        }
        cardTitle.setText(data.title);
        desc1.setText(data.desc1);
        desc2.setText(data.desc2);
        restText.setText(data.bottom_text);
        setCachedImage(icon, data.card_image);
        // A transparent background under the icon lets the card background picked below show
        // around the image.
        icon.setBackgroundResource(R.drawable.transparent);
        setCardBackGround(cardimage, data.card_id_md5);
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                RLog.d("credit_index", "credit_index_card");
                toCreditCardDesActivity(data.card_id_md5);
            }
        });
        listView.addView(view);
    }

    private void toCreditCardDesActivity(String creditcardCardIdMd5) {
        // Opens plugin 22 with the card id and apply_from "credit". Both card sections call it.
        Intent intent = new Intent();
        intent.putExtra("creditCardIDMD5", creditcardCardIdMd5);
        intent.putExtra("apply_from", "credit");
        InVokePluginUtils.inVokeActivity(XSG_IndexActivity.this, 22, intent);
    }

    private void setCardBackGround(View mLayoutCardBg, String card_id_md5) {
        // Three specific card ids get the blue, green or gold background, and any other id gets
        // grey. card_id_md5 must be non-null.
        if (card_id_md5.equals("bb09b2d35d7ca0d79ab79caec973b2a1")) {
            mLayoutCardBg.setBackgroundResource(R.drawable.credit_card_bg_blue);
        } else if (card_id_md5.equals("ee6c310e0f21288e4a79dc9ffae552ce")) {
            mLayoutCardBg.setBackgroundResource(R.drawable.credit_card_bg_green);
        } else if (card_id_md5.equals("b2645a25f6215e6a627c173f1c918bbd")) {
            mLayoutCardBg.setBackgroundResource(R.drawable.credit_card_bg_gold);
        } else {
            mLayoutCardBg.setBackgroundResource(R.drawable.credit_card_bg_grey);
        }
    }

    private void creditbillClicked(String cardbill_status) {
        // Logged-in users go to plugin 29 with source "7" and apply_from "credit". Others start
        // login with code 1000.
        if (AccountManager.getInstance().isLogined()) {
            HashMap<String, String> extras = new HashMap<String, String>();
            extras.put("account_status", cardbill_status);
            RLog.d("credit_index", "credit_index_cardbill");
            Intent intent = new Intent();
            intent.putExtra("apply_from", "credit");
            intent.putExtra("source", "7");
            InVokePluginUtils.inVokeActivity(XSG_IndexActivity.this, 29, intent);
        } else {
            LoginActivity.invoke(this, 1000);
        }
    }

    private void incomeExpenseClicked(String incom_status) {
        if (AccountManager.getInstance().isLogined()) {
            performclickIncome(incom_status);
        } else {
            RLog.d("shouzhi_app_login", "page_start");
            // The login screen is chosen by the "is_using_new_login" preference. Both variants use
            // request code 99, so either one returns to the same branch in onActivityResult.
            if ("1".equals(SharePManager.getInstance().getString("is_using_new_login"))) {
                LoginActivityNew.invoke(this, 0, 99, "credit_shouzhi");
            } else {
                LoginActivity.invoke(this, 99);
            }
        }
    }

    private void consumptionExpenseClicked(String consumption_status) {
        if (AccountManager.getInstance().isLogined()) {
            performclickConsumption(consumption_status);
        } else {
            LoginActivity.invoke(this, 111);
        }
    }

    private void performclickIncome(final String incom_status) {

        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put("account_status", incom_status);
        RLog.d("credit_index", "credit_index_income", extras);
        if ("1".equals(incom_status) || "2".equals(incom_status) || "3".equals(incom_status)) {
            toIncomeExpenseActivity(incom_status);
        } else {
            Intent intent = new Intent();
            intent.putExtra("apply_from", "credit");
            InVokePluginUtils.inVokeActivityForResult(XSG_IndexActivity.this, 39, intent, 98);
        }
    }

    private void operatorExpenseClicked(String operator_status) {
        if (AccountManager.getInstance().isLogined()) {
            performclickOperator(operator_status);
        } else {
            LoginActivity.invoke(this, 112);
        }
    }

    private void performclickOperator(String operator_status) {
        // Event names follow the status: "3" logs operation01, "1" or "2" logs operation02, "4"
        // logs operation03, and anything else logs the plain event. Statuses 1 to 3 open the
        // report. Others start plugin 36 for result 113, which opens the report with the status
        // from unifyIndex.mobile.
        if ("1".equals(operator_status) || "2".equals(operator_status) || "3".equals(operator_status)) {
            if ("3".equals(operator_status)) {
                RLog.d("credit_index", "credit_index_operation01");
            } else if ("1".equals(operator_status) || "2".equals(operator_status)) {
                RLog.d("credit_index", "credit_index_operation02");
            }
            toOperatorReportActivity(operator_status);
        } else {
            if ("4".equals(operator_status)) {
                RLog.d("credit_index", "credit_index_operation03");
            } else {
                RLog.d("credit_index", "credit_index_operation");
            }
            Intent intent = new Intent();
            intent.putExtra("apply_from", "credit");
            InVokePluginUtils.inVokeActivityForResult(this, 36, intent, 113);
        }
    }

    private void performclickConsumption(final String consumption_status) {
        // Uses the same split as income: statuses 1 to 3 log a second event without extras and
        // open the report. Others start plugin 48 for result 110, which opens the report with the
        // status from unifyIndex.consumption.
        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put("account_status", consumption_status);
        RLog.d("credit_index", "credit_index_consumption", extras);
        if ("1".equals(consumption_status) || "2".equals(consumption_status) || "3".equals(consumption_status)) {
            RLog.d("credit_index", "credit_index_consumption");
            toConsumptionActivity(consumption_status);
        } else {
            Intent intent = new Intent();
            intent.putExtra("apply_from", "credit");
            intent.putExtra("hintname", true);
            InVokePluginUtils.inVokeActivityForResult(XSG_IndexActivity.this, 48, intent, 110);
        }
    }

    private void toIncomeExpenseActivity(String incom_status) {
        Intent intent = new Intent(this, IncomeExpenseActivity.class);
        // The status extra is added only when non-empty, so the null passed after result 98 opens
        // the report without it.
        if (!TextUtils.isEmpty(incom_status)) {
            intent.putExtra("account_status", incom_status);
        }
        startActivity(intent);
    }

    private void toConsumptionActivity(String consumption_status) {
        Intent intent = new Intent(this, ConsumptionReportActivity.class);
        if (!TextUtils.isEmpty(consumption_status)) {
            intent.putExtra("account_status", consumption_status);
        }
        startActivity(intent);
    }

    private void toOperatorReportActivity(String operator_status) {
        Intent intent = new Intent(this, OperatorRiskActivity.class);
        intent.putExtra("account_status", operator_status);
        startActivity(intent);
    }

    /**
     * 芝麻信用
     */
    private void sesameClicked(boolean isalipay, String sesame_status) {
        // Status "0" opens account check step 4, in "confirm" mode when isalipay is true. Any
        // other status, including null, opens SesameCreditActivity.
        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put("account_status", sesame_status);
        RLog.d("credit_index", "credit_index_sesame", extras);
        if ("0".equals(sesame_status)) {
            if (isalipay) {
                XSGAccountCheckActivity.invoke(this, 4, "confirm", null);
            } else {
                XSGAccountCheckActivity.invoke(this, 4);
            }
        } else {
            SesameCreditActivity.invoke(this, true);
        }
    }

    /**
     * 网贷逾期黑名单
     */
    private void blacklistClicked(String balck_status) {
        // Status "1" opens the list. Any other status, including null, opens account check step 5.
        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put("account_status", balck_status);
        RLog.d("credit_index", "credit_index_black", extras);
        if ("1".equals(balck_status)) {
            startActivity(new Intent(this, BlackListActivity.class));
        } else {
            XSGAccountCheckActivity.invoke(this, 5);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the page, and logBack then logs and may start the main tab
        // screen.
        super.onBackPressed();
        logBack();
    }

    private void logBack() {
        RLog.d("credit_index", "credit_index_back");
        // The main tab screen is named by string, so this code needs no compile-time reference to
        // its class.
        if (fromCreditcard) {
            Intent intent = new Intent();
            intent.setClassName(this, "com.bravirel.app.mall.activity.MainTabActivity");
            startActivity(intent);
        }

    }

    /**
     * 公积金
     */
    private void fundClicked(String fund_status) {
        // Status "0" sets the shared XSGUrls.enterType to 2 before opening the login entry chooser
        // with "1". Other statuses open the fund details.
        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put("account_status", fund_status);
        RLog.d("credit_index", "credit_index_fund", extras);
        if ("0".equals(fund_status)) {
            XSGUrls.enterType = 2;
            XSG_SelectSGLoginEnterActivity.invoke(this, "1");
        } else {
            startActivity(new Intent(this, GongJiJinDetailActivity.class));
        }
    }

    /**
     * 社保
     */
    private void insureClicked(String insure_status) {
        // Status "0" sets XSGUrls.enterType to 2 and opens the chooser with "2". Other statuses
        // open the social security list.
        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put("account_status", insure_status);
        RLog.d("credit_index", "credit_index_insure", extras);
        if ("0".equals(insure_status)) {
            XSGUrls.enterType = 2;
            XSG_SelectSGLoginEnterActivity.invoke(this, "2");
        } else {
            startActivity(new Intent(this, SocialSecurityDetailListActivity.class));
        }
    }

    /**
     * 征信报告
     */
    private void creditClicked(String creditStatus, String mloginname1) {
        // Status "0" logs the report event and opens account check step 3. Other statuses open the
        // explanation screen for mloginname1, which comes from the grid item's login_name.
        if ("0".equals(creditStatus)) {
            RLog.d("credit_index", "credit_index_report");
            XSGAccountCheckActivity.invoke(this, 3);
        } else {
            RLog.d("credit_index", "credit_index_report_done");
            CreditExplainActivity.invoke(this, mloginname1);
        }

    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x,
                                int y, int oldx, int oldy) {
        // The alpha is y / 200, so y = 100 gives 0.5 and y = 200 gives full opacity. From y = 190
        // up, the icons and title switch to dark and the divider shows. Below that the light style
        // returns, and both are applied again on every scroll event.
        titleBar.setAlpha((float) (y / 200.0));
        if (y >= 190) {
            imgAccount.setImageResource(R.drawable.credit_icon_account_dark);
            btnBack.setImageResource(R.drawable.ic_back_black);
            titleTv.setTextColor(Color.BLACK);
            titleDivider.setVisibility(View.VISIBLE);
        } else {
            imgAccount.setImageResource(R.drawable.credit_icon_account);
            btnBack.setImageResource(R.drawable.ic_back);
            titleTv.setTextColor(Color.WHITE);
            titleDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // ll_back logs and finishes directly, without going through onBackPressed. A click on
        // credit_new is only logged.
        if (v.getId() == R.id.ll_back) {
            logBack();
            finish();
        } else if (v.getId() == R.id.imgAccount) {
            RLog.d("credit_index", "credit_index_list");
            CreditAccountActivity.invoke(this);
        } else if (v.getId() == R.id.credit_new) {
            RLog.d("credit_index", "credit_index_dashboard");
        }
    }

    private CreditGradeFrameLayout creditGradeFrameLayout;
    private TextView tvGrade;
    private TextView tvGradeText;
    private LinearLayout mPullloading;
    private ImageView btnBack;
    private ImageView imgAccount;
    private ObservableScrollView scrollView;
    private View titleView;
    private View titleBar;
    private TextView titleTv;
    private View titleDivider;
    private LinearLayout lineartopb;
    private TextView tvprilige;
    private TextView tvbranking;
    private ImageView incondot;
    /**
     * Target URL of the privilege detail screen. toPredetailActivity and the ranking handler set
     * it, and request 300 reads it again.
     */
    String mpredetailurl = null;

    private String apply_from;


    /**
     * Adapter for the report grid. Items come from report_entry_list in order, and position
     * doubles as the item id.
     */
    class GridViewAdapter extends BaseAdapter {
        List<UnifyIndex.ReprotListItem> list;

        public GridViewAdapter(List<UnifyIndex.ReprotListItem> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new holder is made on every call but replaced by the tag when the view is
            // recycled, so only fresh views keep it.
            GridViewHolder holder = new GridViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(XSG_IndexActivity.this).inflate(R.layout.credit_grid_item, null, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.cornerMark = (ImageView) convertView.findViewById(R.id.jiaobiao);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.statusView = (TextView) convertView.findViewById(R.id.status);
                convertView.setTag(holder);
            } else {
                holder = (GridViewHolder) convertView.getTag();
            }
            if ("1".equals(list.get(position).has_corner_mark)) {
                holder.cornerMark.setVisibility(View.VISIBLE);
            } else {
                holder.cornerMark.setVisibility(View.GONE);
            }

            // This check runs after the has_corner_mark one and sets visibility again, so it
            // decides: a non-empty corner_url shows the mark with that image, otherwise the mark
            // is hidden.
            if (!TextUtils.isEmpty(list.get(position).corner_url)) {
                ImageLoader.getInstance().displayImage(list.get(position).corner_url, holder.cornerMark);
                holder.cornerMark.setVisibility(View.VISIBLE);
            } else {
                holder.cornerMark.setVisibility(View.GONE);
            }

            holder.titleView.setText(list.get(position).title);
            holder.statusView.setText(list.get(position).hint);

            ImageLoader.getInstance().displayImage(list.get(position).icon, holder.icon);
            // mloginname ends up as the login name of the last rendered item that has one. The
            // click passes each item's own login_name instead.
            if (!TextUtils.isEmpty(list.get(position).login_name)) {
                mloginname = list.get(position).login_name;
            }

            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    performClick(list.get(position).type, list.get(position).account_status, list.get(position).login_name);
                }
            });
            return convertView;
        }

        class GridViewHolder {
            ImageView cornerMark, icon;
            TextView titleView, statusView;
        }

    }

    private String mloginname;

    private View rongyihuaItemView;

    private void updateHeader(UnifyIndex.TopInfo data) {
        if (data != null) {
            // A grade "B" becomes "B级" with the letter styled; a null data leaves the header
            // unchanged.
            setBaseTextColor2(tvGrade, data.grade + "级");
            tvGradeText.setText(data.grade_desc);
        }

    }

    private void setBaseTextColor2(TextView tv, String str) {
        // Styles every character but the last with textStyle3, so "B级" styles only "B". An empty
        // string leaves tv unchanged, and a single character is set unstyled.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (str.length() < 2) {
            tv.setText(str);
            return;
        }
        SpannableString ss = new SpannableString(str);
        ss.setSpan(new TextAppearanceSpan(this, R.style.textStyle3), 0, str.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }


    public void topClickRongyihua(RhyProduct item) {
        // card_type "1" and "5" to "9" show a confirmation dialog built from dialog_info, which
        // must be non-null for these types. "3" and "4" go straight to itemClickedTop, and any
        // other value does nothing.
        if ("1".equals(item.card_type)) {
            showApplyDialogTop(item.card_type, item.dialog_info.hint_text, item.dialog_info.confirm_text, item.dialog_info.cancel_text);
        } else if ("3".equals(item.card_type)) {
            itemClickedTop(item);
        } else if ("4".equals(item.card_type)) {
            itemClickedTop(item);
        } else if ("5".equals(item.card_type)) {
            showApplyDialogTop(item.card_type, item.dialog_info.hint_text, item.dialog_info.confirm_text, item.dialog_info.cancel_text);
        } else if ("6".equals(item.card_type)) {
            showApplyDialogTop(item.card_type, item.dialog_info.hint_text, item.dialog_info.confirm_text, item.dialog_info.cancel_text);
        } else if ("7".equals(item.card_type)) {
            showApplyDialogTop(item.card_type, item.dialog_info.hint_text, item.dialog_info.confirm_text, item.dialog_info.cancel_text);
        } else if ("8".equals(item.card_type)) {
            showApplyDialogTop(item.card_type, item.dialog_info.hint_text, item.dialog_info.confirm_text, item.dialog_info.cancel_text);
        } else if ("9".equals(item.card_type)) {
            showApplyDialogTop(item.card_type, item.dialog_info.hint_text, item.dialog_info.confirm_text, item.dialog_info.cancel_text);
        }
    }

    public void showApplyDialogTop(final String douban_skip, String dialog_hint, String confirm_text, String cancel_text) {
        // OK routes through toTargetPageByStateTop with the same card type. Cancel logs only for
        // "1" and "7". An empty cancel_text hides the cancel button. For "1", page_start is logged
        // after the dialog is shown.
        NormalDialog normalDialog = new NormalDialog(this, NormalDialogType.NOTNEEDDISMISSBUTTON);
        normalDialog.setIconRes(R.drawable.icon_changgui);
        normalDialog.setOkText((CharSequence) confirm_text);
        normalDialog.setTitleText("提示");
        normalDialog.setMessage(dialog_hint);
        if (!TextUtils.isEmpty(cancel_text)) {
            normalDialog.setCancelText((CharSequence) cancel_text);
        } else {
            normalDialog.hideCancelButton();
        }
        normalDialog.setClickListener(new BaseDialogClickListener() {
            @Override
            public void onClickOk() {

                toTargetPageByStateTop(douban_skip);
            }

            @Override
            public void onClickCancel() {
                if ("1".equals(douban_skip)) {
                    RLog.d("credit_view01", "credit_view01_N");
                } else if ("7".equals(douban_skip)) {
                    RLog.d("credit_view03", "credit_view03_N");
                }
            }

            @Override
            public void onClickDismiss() {

            }
        });
        normalDialog.showDialog();
        if ("1".equals(douban_skip)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("page_name", "credit_view01");
            RLog.d("credit_view01", "page_start", map);
        }


    }

    public void itemClickedTop(RhyProduct data) {
        // Type "1" starts plugin 44 for result 103. "3" opens plugin 30 with fromRyh. "4" opens
        // plugin 45. Other types do nothing.
        if ("1".equals(data.card_type)) {
            Intent intent = new Intent();
            intent.putExtra("apply_from", "credit_records");
            InVokePluginUtils.inVokeActivityForResult(this, 44, intent, 103);
        } else if ("3".equals(data.card_type)) {
            Intent intent = new Intent();
            intent.putExtra("fromRyh", true);
            InVokePluginUtils.inVokeActivity(XSG_IndexActivity.this, 30, intent);

        } else if ("4".equals(data.card_type)) {
            Intent intent = new Intent();
            intent.putExtra("apply_from", "credit_records");
            InVokePluginUtils.inVokeActivity(this, 45, intent);
        }
    }

    private void toTargetPageByStateTop(String type) {
        // Same routes as itemClickedTop, plus "7", which opens account check step 3. Types "1" and
        // "7" also log the confirm event.
        if ("1".equals(type)) {
            RLog.d("credit_view01", "credit_view01_Y");
            Intent intent = new Intent();
            intent.putExtra("apply_from", "credit_records");
            InVokePluginUtils.inVokeActivityForResult(this, 44, intent, 103);
        } else if ("3".equals(type)) {
            Intent intent = new Intent();
            intent.putExtra("fromRyh", true);
            InVokePluginUtils.inVokeActivity(this, 30, intent);
        } else if ("4".equals(type)) {
            Intent intent = new Intent();
            intent.putExtra("apply_from", "credit_records");
            InVokePluginUtils.inVokeActivity(this, 45, intent);
        } else if ("7".equals(type)) {
            RLog.d("credit_view03", "credit_view03_Y");
            XSGAccountCheckActivity.invoke(this, 3);
        }
    }

    private void saveFirstTime() {
        // Stores today's date formatted as yyyy-MM-dd under "first_currenttime". getFirstTime
        // reads it back and getCurrentTime formats now the same way, so getDaysInterval can parse
        // both.
        long currenttime = System.currentTimeMillis();//获取系统日期
        Date data = new Date(currenttime);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String currentTime = formatter.format(data);
        SharePManager.getInstance().putString("first_currenttime", currentTime);
    }

    private String getFirstTime() {
        return SharePManager.getInstance().getString("first_currenttime");
    }

    private String getCurrentTime() {
        long currenttime = System.currentTimeMillis();//获取系统日期
        Date data = new Date(currenttime);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String currentTime = formatter.format(data);
        return currentTime;
    }

    private int getDaysInterval(String str1, String str2) {
        // Counts whole days from str1 to str2: dates three days apart give 3 in that order and -3
        // reversed, with partial days truncated by the integer division. A null or malformed
        // string is caught, printed, and gives 0.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        int interval = 0;
        try {
            Date date1 = formatter.parse(str1);
            Date date2 = formatter.parse(str2);
            long diff = date2.getTime() - date1.getTime();
            interval = (int) (diff / (1000 * 60 * 60 * 24));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return interval;
    }

    private void updateReportRequest(String mLoginname1) {
        // Posts login_name to creditreportDel. On success the active account's step is reset, to
        // VERIFY when a password is stored and INIT otherwise, then account check step 3 opens and
        // this page finishes. On failure the server message is toasted and the progress dialog
        // dismissed.
        Map<String, String> para = CreditReportUtil.getRequestPara();
        para.put("login_name", mLoginname1);
        HttpUtilNew.execute(new HttpRequest(UrlUtil.baseUrl + "creditreportDel", para, true, false, false), new HttpResponseHandler<CreditHomeReport>() {

            @Override
            protected void onFailure(Rong360AppException arg0) {
                UIUtil.INSTANCE.showToast(arg0.getServerMsg());
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(CreditHomeReport arg1) throws Exception {
                handleReport(arg1);
            }

            public void handleReport(CreditHomeReport data) throws Exception {
                //更新DB
                CreditReportUtil.CreditReportAccountDB accountDB = CreditReportUtil.CreditReportAccountDB.instance(XSG_IndexActivity.this);
                CreditReportUtil.CreditReportAccountInfo mActiveAccount = accountDB.getActiveAccount();
                if (mActiveAccount != null) {
                    if (!TextUtils.isEmpty(mActiveAccount.userPwd)) {
                        mActiveAccount.userStep = CreditReportUtil.CreditReportAccountInfo.STEP_VERIFY;
                    } else {
                        mActiveAccount.userStep = CreditReportUtil.CreditReportAccountInfo.STEP_INIT;
                    }
                    accountDB.updateAccountInfo(mActiveAccount);
                }
                XSGAccountCheckActivity.invoke(XSG_IndexActivity.this, 3);
                XSG_IndexActivity.this.finish();
            }
        });
    }


    /**
     * Request parameters; onCreate puts a "source" entry derived from the type extra.
     */
    private HashMap<String, String> map = new HashMap<String, String>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code continues the action that started a login or plugin step, and only
        // RESULT_OK acts. Codes 99, 111, 112, 201 and 998 re-read the status from the account
        // info. Codes 98, 110, 113 and 200 use the loaded unifyIndex status, or null. super runs
        // last.
        if (requestCode == 99) {
            if (resultCode == RESULT_OK) {
                // After login for the income report, the status is taken from the fresh account
                // info, not from the page data. It is also written back into unifyIndex.income, when
                // present, so the page matches until the next reload.
                String bigappstatus = AccountManager.getInstance().getAccountInfo().crawler_info.income_status;
                if ("1".equals(bigappstatus) || "2".equals(bigappstatus) || "3".equals(bigappstatus)) {
                    if (unifyIndex != null && unifyIndex.income != null) {
                        unifyIndex.income.account_status = bigappstatus;
                    }
                    toIncomeExpenseActivity(bigappstatus);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("apply_from", "credit");
                    InVokePluginUtils.inVokeActivityForResult(XSG_IndexActivity.this, 39, intent, 98);
                }
            }
        } else if (requestCode == 98) {
            if (resultCode == RESULT_OK) {
                toIncomeExpenseActivity(null);
            }
        } else if (requestCode == 101) {
            // Request 101 opens plugin 32 with apply_from "credit_records".
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent();
                intent.putExtra("apply_from", "credit_records");
                InVokePluginUtils.inVokeActivity(XSG_IndexActivity.this, 32, intent);
            }
        } else if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                // Request 103 comes from card type "1": on success the account event is broadcast
                // and this page closes.
                Intent intent = new Intent();
                intent.setAction(BIGAPP_RECEIVER_ACCOUNT);
                sendBroadcast(intent);
                finish();
            }
        } else if (requestCode == 110) {
            if (resultCode == RESULT_OK) {
                toConsumptionActivity(unifyIndex != null && unifyIndex.consumption != null ? unifyIndex.consumption.account_status : null);
            }
        } else if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                performclickConsumption(AccountManager.getInstance().getAccountInfo().crawler_info.consumption_status);
            }
        } else if (requestCode == 112) {
            if (resultCode == RESULT_OK) {
                performclickOperator(AccountManager.getInstance().getAccountInfo().crawler_info.mobile_status);
            }
        } else if (requestCode == 113) {
            if (resultCode == RESULT_OK) {
                toOperatorReportActivity(unifyIndex != null && unifyIndex.mobile != null ? unifyIndex.mobile.account_status : null);
            }
        } else if (requestCode == 201) {
            if (resultCode == RESULT_OK) {
                performalipayClick(AccountManager.getInstance().getCrawlerInfo().alipay_status);
            }
        } else if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                ApliayReportActivity.invoke(this, unifyIndex != null && unifyIndex.alipay != null ? unifyIndex.alipay.account_status : null, cuid);
            }
        } else if (requestCode == 300) {
            if (resultCode == RESULT_OK) {
                PriligeDetailActivity.inVoke(this, mpredetailurl);
            }
        } else if (requestCode == 301) {
            if (resultCode == RESULT_OK) {
                // Request 301 opens credit_rank.url in WebViewActivity, only when the whole nested
                // path is present.
                if (unifyIndex != null && unifyIndex.top_info != null && unifyIndex.top_info.credit_info != null && unifyIndex.top_info.credit_info.credit_rank != null) {
                    WebViewActivity.invoke(this, unifyIndex.top_info.credit_info.credit_rank.url, unifyIndex.top_info.credit_info.credit_rank.title);
                }
            }
        } else if (requestCode == 401) {
            if (resultCode == RESULT_OK) {
                LoanChooseActivity.inVoke(this);
            }
        } else if (requestCode == 501) {
            if (resultCode == RESULT_OK) {
                LoanSuccessActivity.invoke(this);
            }
        } else if (requestCode == 601) {
            if (resultCode == RESULT_OK) {
                InVokePluginUtils.inVokeActivity(XSG_IndexActivity.this, 331, null);
            }
        } else if (requestCode == 701) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent();
                intent.putExtra("type", "querycredit");
                intent.putExtra("apply_from", "credit");
                intent.putExtra("entry_from", "querycredit");
                InVokePluginUtils.inVokeActivity(XSG_IndexActivity.this, 13, intent);
            }
        } else if (requestCode == 801) {
            if (resultCode == RESULT_OK) {
                RyhAuthActivity.invoke(this);
            }
        } else if (requestCode == 901) {
            if (resultCode == RESULT_OK) {
                // Reads unifyIndex.top_info_new.grade, so a page with top_info_new must be loaded.
                CreditCardHowMuchActivity.invoke(this, unifyIndex.top_info_new.grade);
            }
        } else if (requestCode == 5001) {
            if (resultCode == RESULT_OK) {
                startActivity(new Intent(this, XSG_CreditRiskActivity.class));
            }
        } else if (requestCode == 902) {
            if (resultCode == RESULT_OK) {
                NewLoanRecoActivity.inVoke(XSG_IndexActivity.this);
            }
        } else if (requestCode == 998) {
            if (resultCode == RESULT_OK) {
                // Account info is checked for null before its crawler info is read.
                if (AccountManager.getInstance().getAccountInfo() != null) {
                    insuranceClicked(AccountManager.getInstance().getCrawlerInfo().insurance_status);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reload receiver: when the "popdlg" extra is true it offers the guide dialog first (shown at
     * most once by popDlg), then reloads from page 1.
     */
    private class FreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean flag = intent.getBooleanExtra("popdlg", false);
            if (flag) {
                popDlg(XSG_IndexActivity.this);
            }
            getpagedata();
        }

    }

    /**
     * Created as a field initializer, which runs before onCreate, so it exists when onCreate
     * registers it.
     */
    private FreshReceiver freshReceiver = new FreshReceiver();


}
