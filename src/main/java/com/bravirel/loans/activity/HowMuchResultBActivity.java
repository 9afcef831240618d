/*
 * Shows the estimated loan-limit result page and keeps it in step with server data. While
 * pageState is 1, every onResume calls loadPageData, whose success path stores the response in the
 * static LoanConstants.muchPageData, keeps one of two questionnaire fragments and removes the
 * other. It then picks a layout style from calculator.type and fills it. updateCalculatorInfo
 * reads back that shared static data and can also be triggered through messageHandler. Bottom
 * entrance buttons come from the same response, and onDestroy clears the static data so a later
 * screen starts without it.
 */
package com.bravirel.loans.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.LoginActivity;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.SchemeUtil;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.common.widgets.GridViewInScrollView;
import com.bravirel.loans.R;
import com.bravirel.loans.adapter.LoanCalcuListAdapter;
import com.bravirel.loans.adapter.LoanEvaluateChartListAdapter;
import com.bravirel.loans.custom_view.LoanCalculateTopLayout;
import com.bravirel.loans.custom_view.NumberScrollTextView;
import com.bravirel.loans.custom_view.WaveView;
import com.bravirel.loans.domain.LoanAmountDes;
import com.bravirel.loans.domain.muchloans.MuchPageData;
import com.bravirel.loans.fragment.HowMuchQaskBFragment;
import com.bravirel.loans.fragment.HowMuchQaskFragment;
import com.bravirel.loans.loanconfig.LoanConstants;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.loans.utils.BitmapToRoundUtil;
import com.bravirel.loans.utils.LoanLog;
import com.bravirel.loans.utils.WaveHelper;
import com.bravirel.loans.widgets.NewPiegraphView;
import com.bravirel.loans.widgets.PiegraphView;
import com.bravirel.srouter.annotation.SRouter;
import com.bravirel.srouter.api.SimpleRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives the result screen through the network load in onResume. The per-style show methods switch
 * visibility among the style containers, and the two questionnaire fragments share the llContent
 * container.
 */
@SRouter
public class HowMuchResultBActivity extends LoansBaseActivity {
    /**
     * Style containers. Each show method makes one of them visible; type "4" shows only
     * style1Layout.
     */
    private RelativeLayout style1Layout, style2Layout, style4Layout, style6Layout;
    private LinearLayout style3Layout;
    private LoanCalculateTopLayout topViewLayout;
    private GridViewInScrollView basicGrid, advancedGrid;
    private TextView basicItemText, advancedItemText;
    private PiegraphView piegraph, piegraphStyle5;
    private NewPiegraphView newPiegraph, newPiegraphStyle5;
    private ListView loanList, loanListStyle5;
    private LinearLayout listLayout, listLayoutStyle5;
    private TextView applyLimitText, applyLimitStyle5Text;
    private TextView showDetailText;
    public TextView resultText;
    public TextView unitText;
    /**
     * Copied from qaFragment.hasVerifiedItem on every updateCalculatorInfo while the first
     * fragment is alive; reset to false in initData.
     */
    public boolean qaFlag;
  
    /**
     * Pie chart rows for style three, taken from calculator.piechart.
     */
    private List<LoanAmountDes.ChartList> chartList;
    /**
     * Calculator rows for style five; their limit strings are summed into the shown total.
     */
    private List<MuchPageData.calculators> calculatorList;


    /**
     * Pie palettes picked by slice count, from one colour up to five; counts above five fall back
     * to pieColorsFive.
     */
    private static int pieColorsOne[] = {Color.parseColor("#FF7EAB")};
    private static int pieColorsTwo[] = {Color.parseColor("#FF7EAB"), Color.parseColor("#FFEB62")};
    private static int pieColorsThree[] = {Color.parseColor("#FF7EAB"), Color.parseColor("#B586F6"), Color.parseColor("#FFEB62")};
    private static int pieColorsFour[] = {Color.parseColor("#FF7EAB"), Color.parseColor("#B586F6"), Color.parseColor("#86EBCD"), Color.parseColor("#FFEB62")};
    private static int pieColorsFive[] = {Color.parseColor("#FF7EAB"), Color.parseColor("#B586F6"), Color.parseColor("#4CB6FF"), Color.parseColor("#86EBCD"), Color.parseColor("#FFEB62")};
    private static int greyPieColors[] = {Color.parseColor("#d3d3d3"), Color.parseColor("#e8e8e8"), Color.parseColor("#dcdcdc")};

    /**
     * Only cleared in onDestroy, so any callbacks posted to it die with the activity.
     */
    private Handler uiHandler = new Handler();
    private ImageView rightImage;
    private LinearLayout coverLayout;
    private TextView knowButton;
    /**
     * Holds a picture of the help cover, drawn just before the cover is hidden, so the reveal
     * animation can shrink it away.
     */
    private Bitmap snapshotBitmap;
    private int screenWidth;
    private int screenHeight;
    /**
     * Set in initData, before initViews adds the fragments, because every fragment transaction
     * here goes through it.
     */
    FragmentManager fragmentManager;
    private HowMuchQaskFragment qaFragment;// 评测第一套
    private HowMuchQaskBFragment qaFragmentB;// 评测第二套
    /**
     * 1 means the questionnaire is showing, so onResume reloads and back leaves the page. 2 makes
     * back re-add the first fragment, reload and return to 1.
     */
    int pageState = 1;
    private TextView tipNewText;
    /**
     * Set by the result of the login started with request code 667.
     */
    private boolean loginResult = false;
    private String applyFrom, showType;
    private String source;

    /**
     * A message whose what equals this value makes messageHandler rerun updateCalculatorInfo.
     */
    private int refreshWhat = 1;
    private TextView jisuButton;
    private View jisuLayout, bottomButtonGroup;
    private TextView creditCardApply, bankApply, onlineApply;


    private LinearLayout style5Layout;
    private TextView moneyTipStyle6Text;
    private NumberScrollTextView limitStyle6Text;
    private TextView fastGetMoneyStyle6Text;
    private WaveView waveView;
    private WaveHelper waveHelper = null;

    /**
     * Cleared when the intent's loginType is "Direct".
     */
    private boolean needLogin = true;

    /**
     * Border colour for the wave view, with the alpha byte in the top bits; used with
     * waveInitValue as the border width.
     */
    private int waveBorderColor = 0x44FFFFFF;
    private int waveInitValue = 0;

    private float waveDefaultLevel = 0f;

    /**
     * Wave fill levels for style six, picked by the numeric limit in showStyleSix.
     */
    private float waveLevelLow = 0.25f;

    private float waveLevelMid = 0.4f;

    private float waveLevelHigh = 0.6f;

    private float waveLevelFull = 0.7f;

    private ScrollView mainScroll;

    /**
     * Stays -1 if the system status_bar_height dimen can't be found, which makes the snapshot one
     * pixel taller than the screen, e.g. 1920 - (-1) = 1921.
     */
    private int statusBarHeight = -1;

    /**
     * Centre of the circular reveal, in pixels of the cover snapshot.
     */
    private int circleCenterX = 900;

    private int circleCenterY = 100;
    /**
     * Sent as a request parameter; the empty default keeps the value non-null when the intent has
     * no extra.
     */
    private String needStyleType = "";
    /**
     * Last limit string from the server, attached to the bottom-button log events; stays "0" until
     * a response carries a calculator.
     */
    private String limit = "0";


    /**
     * Only sets the title text; the base class decides where it is shown.
     */
    @Override
    protected void initTitle(Bundle savedInstanceState) throws Exception {
        pageTitle = "预估贷款额度";
    }


    /**
     * Created as a field, so it binds to the looper of the thread that builds the activity. what
     * == refreshWhat (1) refreshes the calculator views, and what == 100 re-renders the first
     * fragment with true when it still exists. It is handed to WaveHelper in showStyleSix.
     */
    public Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == refreshWhat) {
                updateCalculatorInfo();
            }
            if (msg.what == 100 && qaFragment != null) {
                qaFragment.renderItems(true);
            }
        }

    ;
    };

    /**
     * Stores the crawler apply-from source in SharePManager, using "calculator" when the extra is
     * missing or empty. It then reads the other extras that loadPageData and the fragments need,
     * so initViews must come after them.
     */
    @Override
    public void initData() {
        String stringExtra = getIntent().getStringExtra("crawler_apply_from");
        if (TextUtils.isEmpty(stringExtra)) {
            SharePManager.getInstance().setApplyFrom("calculator");
        } else {
            SharePManager.getInstance().setApplyFrom(stringExtra);
        }
        fragmentManager = getSupportFragmentManager();
        qaFlag = false;
        this.applyFrom = getIntent().getStringExtra("apply_from");
        String loginType = getIntent().getStringExtra("loginType");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("needStyleType"))) {
            needStyleType = getIntent().getStringExtra("needStyleType");
        }

        if ("Direct".equals(loginType)) {
            needLogin = false;
        }
        source = getIntent().getStringExtra("source");
        initViews();
        // The promote-method link opens the amount explanation page and marks it as reached from
        // here.
        findViewById(R.id.tv_promote_method).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HowMuchResultBActivity.this, LoanAmountDesActivity.class);
                intent.putExtra("fromHowMuch", true);
                startActivity(intent);
            }
        });
    }

    /**
     * Fills the three bottom buttons from the server list, by position. A null or empty list hides
     * the group. For entries that exist, a button takes its text and, on click, opens that entry's
     * action_type. A button without an entry keeps its layout text and opens a fixed screen
     * instead. For example, with two entries the third button still shows and opens
     * LoanMainBActivity.
     */
    private void setupBottomEntrance(final List<MuchPageData.BottomEntrance> entrances) {
        bottomButtonGroup = findViewById(R.id.ll_btngroup);
        creditCardApply = (TextView) findViewById(R.id.tv_creditcard_apply);
        bankApply = (TextView) findViewById(R.id.tv_bank_apply);
        onlineApply = (TextView) findViewById(R.id.tv_online_apply);
        // Made visible first, so a reload that brings entries shows the group again after an
        // earlier hide.
        bottomButtonGroup.setVisibility(View.VISIBLE);
        if(entrances == null){
            bottomButtonGroup.setVisibility(View.GONE);
            return;
        }else if(entrances.size() == 0){
            bottomButtonGroup.setVisibility(View.GONE);
            return;
        }
        if(entrances.size()>0) {
            creditCardApply.setText(entrances.get(0).text);
        }
        creditCardApply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click logs the current limit before it navigates.
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("limit", limit);
                RLog.d("limit_manage", "limit_manage_card", maps);
                if(entrances.size() > 0) {
                    SchemeUtil.invokeSchemeTargetPage(HowMuchResultBActivity.this, entrances.get(0).action_type);
                }
                else {
                    if (AccountManager.getInstance().isLogined()) {
                        SimpleRouter.getInstance().open(HowMuchResultBActivity.this,
                                "/Credit/XSG_CreditCardSelectCard",
                                new Intent().putExtra("apply_from", "loan_limit"));
                    } else {
                        // Request code 1001 is handled in onActivityResult, which opens the card
                        // selection page once login succeeds.
                        LoginActivity.invoke(HowMuchResultBActivity.this, 1001);
                    }
                }
            }
        });
        if(entrances.size()>1) {
            bankApply.setText(entrances.get(1).text);
        }
        bankApply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("limit", limit);
                RLog.d("limit_manage", "limit_manage_bank_loan", maps);
                if(entrances.size() > 1) {
                    SchemeUtil.invokeSchemeTargetPage(HowMuchResultBActivity.this , entrances.get(1).action_type);
                }
                else {
                    Intent intent = new Intent(HowMuchResultBActivity.this, LoanDerectTrainActivity.class);
                    startActivity(intent);
                }
            }
        });
        if(entrances.size()>2) {
            onlineApply.setText(entrances.get(2).text);
        }
        onlineApply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("limit", limit);
                RLog.d("limit_manage", "limit_manage_quick_loan", maps);
                if(entrances.size() > 2) {
                    SchemeUtil.invokeSchemeTargetPage(HowMuchResultBActivity.this, entrances.get(2).action_type);
                }
                else {
                    Intent intent = new Intent(HowMuchResultBActivity.this, LoanMainBActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Binds the views, works out the screen and status-bar sizes used by the cover snapshot, wires
     * the help cover and scroll tracking, and adds both questionnaire fragments. onPageDataLoaded
     * later keeps only one of them.
     */
    protected void initViews() {
        resultText = (TextView) findViewById(R.id.tvResult);
        unitText = (TextView) findViewById(R.id.tv_unit);
        mainScroll = (ScrollView) findViewById(R.id.svMain);

        showDetailText = (TextView) findViewById(R.id.tv_show_detail);

        style1Layout = (RelativeLayout) findViewById(R.id.ll_style1);
        style3Layout = (LinearLayout) findViewById(R.id.ll_style3);
        loanList = (ListView) findViewById(R.id.loan_list);
        piegraph = (PiegraphView) findViewById(R.id.pie_graph);
        newPiegraph = (NewPiegraphView) findViewById(R.id.pie_graph_new);
        applyLimitText = (TextView) findViewById(R.id.apply_limit_tv);
        listLayout = (LinearLayout) findViewById(R.id.ll_list);

        style2Layout = (RelativeLayout) findViewById(R.id.ll_style2);
        style5Layout = (LinearLayout) findViewById(R.id.ll_style5);
        applyLimitStyle5Text = (TextView) findViewById(R.id.apply_limit_tv_style5);
        newPiegraphStyle5 = (NewPiegraphView) findViewById(R.id.pie_graph_new_style5);
        piegraphStyle5 = (PiegraphView) findViewById(R.id.pie_graph_style5);
        listLayoutStyle5 = (LinearLayout) findViewById(R.id.ll_list_style5);
        loanListStyle5 = (ListView) findViewById(R.id.loan_list_style5);

        style6Layout = (RelativeLayout) findViewById(R.id.ll_style6);
        waveView = (WaveView) findViewById(R.id.wave);
        // Looked up inside style6Layout, so these ids resolve only within that container.
        moneyTipStyle6Text = (TextView) style6Layout.findViewById(R.id.tv_money_tip_style6);
        limitStyle6Text = (NumberScrollTextView) style6Layout.findViewById(R.id.tv_limit_style6);
        fastGetMoneyStyle6Text = (TextView) style6Layout.findViewById(R.id.tv_fast_get_money_style6);

        getResources().getDisplayMetrics();
        // getIdentifier returns 0 when the dimen is missing, and then statusBarHeight keeps -1.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        screenWidth = UIUtil.INSTANCE.getmScreenWidth();
        screenHeight = UIUtil.INSTANCE.getmScreenHeight();

        style4Layout = (RelativeLayout) findViewById(R.id.ll_style4);

        tipNewText = (TextView) findViewById(R.id.tv_tip_new);
        topViewLayout = (LoanCalculateTopLayout) findViewById(R.id.top_view_layout);
        basicGrid = (GridViewInScrollView) findViewById(R.id.basic_grid_view);
        advancedGrid = (GridViewInScrollView) findViewById(R.id.advanced_grid_view);
        basicItemText = (TextView) findViewById(R.id.basic_item_tv);
        advancedItemText = (TextView) findViewById(R.id.advanced_item_tv);

        rightImage = (ImageView) findViewById(R.id.imgRight);
        rightImage.setImageResource(R.drawable.question_icon_gray);
        // The listener reads coverLayout only on click, after the field below has been assigned.
        rightImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RLog.d("calculator", "introduction_click");
                coverLayout.setVisibility(View.VISIBLE);
            }
        });
        coverLayout = (LinearLayout) findViewById(R.id.cover_ll);
        knowButton = (TextView) findViewById(R.id.i_know_btn);
        knowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Draws the still-visible cover into an ARGB_8888 bitmap of screen width by screen
                // height minus status bar. Only then is the cover hidden and the picture animated
                // away.
                snapshotBitmap = Bitmap.createBitmap(screenWidth, screenHeight - statusBarHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(snapshotBitmap);
                coverLayout.draw(canvas);
                coverLayout.setVisibility(View.GONE);
                animateCoverReveal(snapshotBitmap);
            }
        });

        // Calls onPageScroll on each move event. It returns false so the ScrollView still handles
        // the touch and scrolls.
        mainScroll.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        onPageScroll();
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
        jisuLayout = findViewById(R.id.jisu_ll);
        jisuButton = (TextView) findViewById(R.id.jisu_btn);
        // addQaFragmentB and addQaFragment build their own new instances, so the objects created
        // here are replaced. Since showType is still null at this point, any "showtype" argument
        // they pass is null.
        if (qaFragmentB == null) {// 第二套
            qaFragmentB = new HowMuchQaskBFragment();
            addQaFragmentB();
        }
        if (qaFragment == null) {// 第一套
            qaFragment = new HowMuchQaskFragment();
            addQaFragment();
        }


    }


    /**
     * Code 667 is the login started from the fast button: success sets loginResult, while any
     * other result closes this page. Code 1001 success opens card selection. Codes 668, 669 and
     * 670 are saved in SharePManager as current_code, whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 667 && resultCode == Activity.RESULT_OK) {
            loginResult = true;
        }
        if (requestCode == 667 && resultCode != Activity.RESULT_OK) {
            loginResult = false;
            finish();
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            SimpleRouter.getInstance().open(HowMuchResultBActivity.this, "/Credit/XSG_CreditCardSelectCard", new Intent());
        }

        if(requestCode == 668){
            SharePManager.getInstance().putInt("current_code", requestCode);
        }else if(requestCode == 669){
            SharePManager.getInstance().putInt("current_code", requestCode);
        }else if(requestCode == 670){
            SharePManager.getInstance().putInt("current_code", requestCode);
        }
    }

    /**
     * Reloading on every resume refreshes the page after returning from login or any opened
     * target, but only while the questionnaire state is active.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pageState == 1) {
            loadPageData();
        }

    }

    @Override
    protected void onPrepare() {

    }

    @Override
    protected void onPostLoad() {

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_how_much_resultb);
    }

    /**
     * Posts apply_from and needStyleType to the page endpoint and hands the parsed MuchPageData to
     * onPageDataLoaded. On failure it shows a retry view whose click calls this method again, so
     * each retry is a fresh request.
     */
    private void loadPageData() {
        showLoadingView("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("apply_from", applyFrom);
        params.put("needStyleType", needStyleType);

        HttpRequest request = new HttpRequest(HttpUrl.HOW_MUCH_PAGE, params, true, false, false);
        HttpUtilNew.execute(request, new HttpResponseHandler<MuchPageData>() {
            public void onSuccess(MuchPageData result) throws Exception {

                onPageDataLoaded(result);
            }

            @Override
            protected void onFailure(Rong360AppException e) {
                showLoadFailView("获取数据失败，点击重试", new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        loadPageData();
                    }
                });
            }
        });


    }

    /**
     * Shared state and fragments change only when important_list and required_list are both
     * present. Otherwise showType keeps its earlier value, which is null on a first load, and the
     * style switch below then redirects to HowMuchResultActivity. This method can throw, for
     * example NumberFormatException from a non-numeric limit, and the exception leaves through
     * onSuccess.
     */
    private void onPageDataLoaded(MuchPageData pageData) throws Exception {
        hideLoadingView();
        if (pageData != null && pageData.important_list != null && pageData.required_list != null) {
            if (pageData.calculator!=null){
                limit = pageData.calculator.limit;
            }
            showType = pageData.calculator != null ? pageData.calculator.type : null;
            LoanConstants.muchPageData = pageData;
            LoanConstants.muchPageData.isMuchB = true;
            // One transaction hides both fragments and shows the chosen one, while the other is
            // removed in its own committed transaction and its field set to null. is_jiugongge ==
            // 1 wins over is_new_policies_style.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            hideFragments(ft);
            if (pageData.is_jiugongge == 1) {
                ft.show(qaFragmentB);
                removeQaFragment();
                Map<String, String> maps = new HashMap<String, String>();
                if (AccountManager.getInstance().isLogined()) {
                    maps.put("log_in", "1");
                } else {
                    maps.put("log_in", "0");
                }
                // A missing calculator or the "?" placeholder is logged as limit "0".
                if (LoanConstants.muchPageData.calculator == null || "?".equals(LoanConstants.muchPageData.calculator.limit)) {
                    maps.put("limit", "0");
                } else {
                    maps.put("limit", LoanConstants.muchPageData.calculator.limit);
                }
                RLog.d("limit_manage", "zhitongche_button_status", maps);
            } else if ("1".equals(pageData.is_new_policies_style)) {
                // is_new_policies_style 为1时显示第二套问答页
                ft.show(qaFragmentB);// 第二套页面
                removeQaFragment();
            } else {
                ft.show(qaFragment);// 第一套页面
                removeQaFragmentB();
            }
            // commitAllowingStateLoss lets the commit happen even after instance state has been
            // saved. The fragments are then refreshed from the new shared data.
            ft.commitAllowingStateLoss();
            updateCalculatorInfo();
        }

        // Only the first button_group entry sets the fast button's text; can_click "0" greys it at
        // once.
        if (LoanConstants.muchPageData != null && LoanConstants.muchPageData.calculator != null
                && LoanConstants.muchPageData.calculator.button_group != null
                && !TextUtils.isEmpty(LoanConstants.muchPageData.calculator.button_group.get(0).text)) {
            jisuButton.setText(LoanConstants.muchPageData.calculator.button_group.get(0).text);
            if (
                    "0".equals(LoanConstants.muchPageData.calculator.button_group.get(0).can_click)) {
                jisuButton.setBackgroundResource(R.drawable.btn_oval_gray);
            }
        }
        // Maps calculator.type to a layout. "1" goes to style two, "2" to style three with the
        // quota pie, "3" to style three with the animated pie, "4" to style1Layout alone, "5" to
        // style four plus the first-time cover, "6" to style five and "7" to style six. Any other
        // value, or null, opens HowMuchResultActivity and closes this page.
        if (showType != null && "1".equals(showType)) {
            showStyleTwo(pageData);
        } else if (showType != null && "2".equals(showType)) {
            showStyleThree(pageData, false);
        } else if (showType != null && "3".equals(showType)) {
            showStyleThree(pageData, true);
        } else if (showType != null && "4".equals(showType)) {
            style1Layout.setVisibility(View.VISIBLE);
            style2Layout.setVisibility(View.GONE);
            style3Layout.setVisibility(View.GONE);
            style4Layout.setVisibility(View.GONE);
            style5Layout.setVisibility(View.GONE);
            style6Layout.setVisibility(View.GONE);
        } else if (showType != null && "5".equals(showType)) {
            showStyleFour();
            showFirstTimeCover(pageData);// 首次进入时显示遮罩
        } else if (showType != null && "6".equals(showType)) {
            showStyleFive(pageData);
        } else if (showType != null && "7".equals(showType)) {
            showStyleSix(pageData);
        } else {
            Intent intent = new Intent(HowMuchResultBActivity.this, HowMuchResultActivity.class);
            startActivity(intent);
            finish();
        }

        // Runs on every load, even after a redirect; a null pageData hides the bottom group.
        setupBottomEntrance(pageData != null ? pageData.bottom_entrance : null);
    }

    // 样式二
    private void showStyleTwo(MuchPageData pageData) {
        style1Layout.setVisibility(View.GONE);
        style3Layout.setVisibility(View.GONE);
        style4Layout.setVisibility(View.GONE);
        style5Layout.setVisibility(View.GONE);
        style6Layout.setVisibility(View.GONE);
        style2Layout.setVisibility(View.VISIBLE);

        tipNewText.setText(pageData.calculator.desc);
        if (!TextUtils.isEmpty(pageData.calculator.desc)) {
            tipNewText.setVisibility(View.VISIBLE);
        } else {
            tipNewText.setVisibility(View.GONE);
        }
    }

    // 样式三
    private void showStyleThree(MuchPageData pageData, boolean isNewPie) {
        style1Layout.setVisibility(View.GONE);
        style2Layout.setVisibility(View.GONE);
        style4Layout.setVisibility(View.GONE);
        style5Layout.setVisibility(View.GONE);
        style6Layout.setVisibility(View.GONE);
        style3Layout.setVisibility(View.VISIBLE);
        applyLimitText.setText(pageData.calculator.limit);
        tipNewText.setText(pageData.calculator.desc);
        if (!TextUtils.isEmpty(pageData.calculator.desc)) {
            tipNewText.setVisibility(View.VISIBLE);
        } else {
            tipNewText.setVisibility(View.GONE);
        }
        topViewLayout.setData(pageData.calculators);
        chartList = pageData.calculator.piechart;
        if (pageData != null && chartList != null) {
            listLayout.setVisibility(View.VISIBLE);
            loanList.setAdapter(new LoanEvaluateChartListAdapter(HowMuchResultBActivity.this, chartList, pageData.calculator.piechart.size()));
        }
        if (isNewPie) {
            float[] values = new float[]{
                    200,
                    200,
                    100
            };
            piegraph.setVisibility(View.GONE);
            newPiegraph.setVisibility(View.VISIBLE);
            if (pageData.calculator.piechart.size() == 1) {
                newPiegraph.setColor(pieColorsOne);
            } else if (pageData.calculator.piechart.size() == 2) {
                newPiegraph.setColor(pieColorsTwo);
            } else if (pageData.calculator.piechart.size() == 3) {
                newPiegraph.setColor(pieColorsThree);
            }
            newPiegraph.setItemValues(values);
            listLayout.setVisibility(View.GONE);
            float stepScore = 0;
            // With stepScore at 0 this picks 1000 ms.
            int duration = stepScore <= 0.5 ? 1000 : 2000;
            ObjectAnimator anim = ObjectAnimator.ofFloat(this, "score", new float[]{0, 1}).setDuration(duration);
            anim.start();
            // Maps the animated 0 to 1 value onto the pie's progress, adding 0.01 until the end so
            // the last frame lands on 1. For example, 0.5 becomes 0.51, while 1 stays 1.
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    float cVal = (Float) animation.getAnimatedValue();
                    if (cVal < 1) {
                        newPiegraph.setdegressProgress(cVal + .01f);
                    } else {
                        newPiegraph.setdegressProgress(cVal);
                    }
                }
            });
        } else {
            // Five slots, so the quota path expects at most five chart entries. Slots past the
            // entry count stay 0.
            float[] values = new float[]{
                    0,
                    0,
                    0,
                    0,
                    0
            };
            int pieCount = chartList == null ? 0 : chartList.size();
            for (int i = 0; i < pieCount; i++) {
                values[i] = pageData.calculator.piechart.get(i).quota;
            }

            newPiegraph.setVisibility(View.GONE);
            piegraph.setVisibility(View.VISIBLE);
            // A count of 0 falls into the last branch and uses the five-colour palette.
            if (pieCount == 1) {
                piegraph.setColor(pieColorsOne);
            } else if (pieCount == 2) {
                piegraph.setColor(pieColorsTwo);
            } else if (pieCount == 3) {
                piegraph.setColor(pieColorsThree);
            } else if (pieCount == 4) {
                piegraph.setColor(pieColorsFour);
            } else {
                piegraph.setColor(pieColorsFive);
            }
            piegraph.setItemValues(values);
        }

    }

    // 样式四
    private void showStyleFour() {
        style1Layout.setVisibility(View.GONE);
        style2Layout.setVisibility(View.GONE);
        style3Layout.setVisibility(View.GONE);
        style6Layout.setVisibility(View.GONE);
        style4Layout.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.VISIBLE);
    }

    // 样式五
    private void showStyleFive(MuchPageData pageData) {
        style1Layout.setVisibility(View.GONE);
        style2Layout.setVisibility(View.GONE);
        style3Layout.setVisibility(View.GONE);
        style4Layout.setVisibility(View.GONE);
        style6Layout.setVisibility(View.GONE);
        style5Layout.setVisibility(View.VISIBLE);
        tipNewText.setText(pageData.calculator.desc);
        if (!TextUtils.isEmpty(pageData.calculator.desc)) {
            tipNewText.setVisibility(View.VISIBLE);
        } else {
            tipNewText.setVisibility(View.GONE);
        }
        topViewLayout.setData(pageData.calculators);
        calculatorList = pageData.calculators;
        if (calculatorList != null) {
            // Inside the outer check, so both conditions already hold here.
            if (pageData != null && calculatorList != null) {
                listLayoutStyle5.setVisibility(View.VISIBLE);
                loanListStyle5.setAdapter(new LoanCalcuListAdapter(HowMuchResultBActivity.this, calculatorList, calculatorList.size()));
            }
            float[] values = new float[]{
                    0,
                    0,
                    0,
                    0,
                    0
            };
            int total = 0;
            for (int i = 0; i < calculatorList.size() && i < values.length; i++) {
                if ("?".equals(calculatorList.get(i).limit)) {
                    continue;
                }
                values[i] = Integer.parseInt(calculatorList.get(i).limit);
                total = total + (int) values[i];
            }
            applyLimitStyle5Text.setText(total + "");

            newPiegraphStyle5.setVisibility(View.GONE);
            piegraphStyle5.setVisibility(View.VISIBLE);
            if (calculatorList.size() == 1) {
                piegraphStyle5.setColor(pieColorsOne);
            } else if (calculatorList.size() == 2) {
                piegraphStyle5.setColor(pieColorsTwo);
            } else if (calculatorList.size() == 3) {
                piegraphStyle5.setColor(pieColorsThree);
            } else if (calculatorList.size() == 4) {
                piegraphStyle5.setColor(pieColorsFour);
            } else {
                piegraphStyle5.setColor(pieColorsFive);
            }
            piegraphStyle5.setItemValues(values);
        }
    }

    // 样式六
    private void showStyleSix(MuchPageData pageData) {

        style1Layout.setVisibility(View.GONE);
        style2Layout.setVisibility(View.GONE);
        style3Layout.setVisibility(View.GONE);
        style4Layout.setVisibility(View.GONE);
        style5Layout.setVisibility(View.GONE);

        style6Layout.setVisibility(View.VISIBLE);
        if (pageData.calculator != null) {

            tipNewText.setText(pageData.calculator.desc);
            if (!TextUtils.isEmpty(pageData.calculator.desc)) {
                tipNewText.setVisibility(View.GONE);
            } else {
                tipNewText.setVisibility(View.GONE);
            }
            waveView.setBorder(waveInitValue, waveBorderColor);
            waveView.setShapeType(WaveView.ShapeType.SQUARE);
            waveView.setWaveColor(WaveView.DEFAULT_BEHIND_WAVE_COLOR, WaveView.DEFAULT_FRONT_WAVE_COLOR);

            waveBorderColor = 0x44FFFFFF;
            waveView.setBorder(waveInitValue, waveBorderColor);

            if (!TextUtils.isEmpty(pageData.calculator.limit) && !"?".equals(pageData.calculator.limit)) {
                if (Integer.parseInt(pageData.calculator.limit) == 0) {
                    waveHelper = new WaveHelper(waveView, waveLevelLow, messageHandler);

                } else if (Integer.parseInt(pageData.calculator.limit) > 0
                        && Integer.parseInt(pageData.calculator.limit) <= 10000) {
                    waveHelper = new WaveHelper(waveView, waveLevelMid, messageHandler);
                } else if (10000 < Integer.parseInt(pageData.calculator.limit)
                        && Integer.parseInt(pageData.calculator.limit) <= 50000) {
                    waveHelper = new WaveHelper(waveView, waveLevelHigh, messageHandler);
                } else if (50000 < Integer.parseInt(pageData.calculator.limit)) {
                    waveHelper = new WaveHelper(waveView, waveLevelFull, messageHandler);
                } else {
                    waveHelper = new WaveHelper(waveView, waveLevelLow, messageHandler);
                }
                limitStyle6Text.setNumberRange(0, Integer.parseInt(pageData.calculator.limit));
                limitStyle6Text.setDuration(1200);
                limitStyle6Text.startScroll();
            } else {
                waveHelper = new WaveHelper(waveView, waveLevelLow, messageHandler);
                limitStyle6Text.setNumberRange(0, 0);
                limitStyle6Text.setDuration(1200);
                limitStyle6Text.startScroll();
            }


            // Started here and stopped in onDestroy.
            waveHelper.start();


            // Without a button_group the fast button is hidden and the number and tip are pushed
            // down by fixed pixel margins of 50 and 190. The casts expect both views to sit in a
            // FrameLayout.
            if (LoanConstants.muchPageData.calculator.button_group == null) {
                fastGetMoneyStyle6Text.setVisibility(View.GONE);
                FrameLayout.LayoutParams topnum = (FrameLayout.LayoutParams) limitStyle6Text.getLayoutParams();
                topnum.topMargin = 50;
                limitStyle6Text.setLayoutParams(topnum);
                FrameLayout.LayoutParams topmoney = (FrameLayout.LayoutParams) moneyTipStyle6Text.getLayoutParams();
                topmoney.topMargin = 190;
                moneyTipStyle6Text.setLayoutParams(topmoney);
            } else {
                if (!TextUtils.isEmpty(LoanConstants.muchPageData.show_quick_loan_button) && "1".equals(LoanConstants.muchPageData.show_quick_loan_button)) {
                    fastGetMoneyStyle6Text.setVisibility(View.VISIBLE);
                } else {
                    fastGetMoneyStyle6Text.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(LoanConstants.muchPageData.calculator.button_group.get(0).text)) {
                    fastGetMoneyStyle6Text.setText(LoanConstants.muchPageData.calculator.button_group.get(0).text);
                }
                // The click checks the shared data again at click time and does nothing when the
                // buttons are gone or can_click is "0".
                fastGetMoneyStyle6Text.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (LoanConstants.muchPageData.calculator.button_group == null) {
                            return;
                        }
                        if ("0".equals(LoanConstants.muchPageData.calculator.button_group.get(0).can_click)) {
                            return;
                        }
                        SchemeUtil.invokeSchemeTargetPage(HowMuchResultBActivity.this, LoanConstants.muchPageData.calculator.button_group.get(0).action_type);
                    }
                });

            }
        }
    }

    /**
     * Refreshes views from the static shared data, so it does nothing before a successful load.
     * The fast layout shows only when show_quick_loan_button is "1" and the type isn't "7",
     * because style six has its own button. It also pushes showType to whichever fragments still
     * exist.
     */
    private void updateCalculatorInfo() {
        if (LoanConstants.muchPageData != null) {
            if ("1".equals(LoanConstants.muchPageData.show_quick_loan_button) && !"7".equals(showType)) {// 是否显示极速下款
                jisuLayout.setVisibility(View.VISIBLE);
            } else {
                jisuLayout.setVisibility(View.GONE);
            }
            jisuButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out click starts login with code 667, whose failure closes this
                    // page. A logged-in click with can_click "0" only greys the button.
                    if (!AccountManager.getInstance().isLogined()) {
                        LoginActivity.invoke(HowMuchResultBActivity.this, 667);
                    } else {
                        if (LoanConstants.muchPageData.calculator == null || LoanConstants.muchPageData.calculator.button_group == null) {
                            return;
                        }
                        if ("0".equals(LoanConstants.muchPageData.calculator.button_group.get(0).can_click)) {
                            jisuButton.setBackgroundResource(R.drawable.btn_oval_gray);
                        } else {
                            Map<String, String> maps = new HashMap<String, String>();
                            if (AccountManager.getInstance().isLogined()) {
                                maps.put("log_in", "1");
                            } else {
                                maps.put("log_in", "0");
                            }
                            if ("?".equals(LoanConstants.muchPageData.calculator.limit)) {
                                maps.put("limit", "0");
                            } else {
                                maps.put("limit", LoanConstants.muchPageData.calculator.limit);
                            }
                            RLog.d("limit_manage", "zhitongche_button_click", maps);
                            jisuButton.setText(LoanConstants.muchPageData.calculator.button_group.get(0).text);
                            SchemeUtil.invokeSchemeTargetPage(HowMuchResultBActivity.this, LoanConstants.muchPageData.calculator.button_group.get(0).action_type);

                        }
                    }
                }
            });
            if (qaFragment != null) {
                qaFragment.setShowType(showType);
                qaFragment.renderItems(false);
                // Copied after renderItems, so it reflects the items just rendered.
                qaFlag = qaFragment.hasVerifiedItem;
            }
            if (qaFragmentB != null) {
                qaFragmentB.setShowType(showType);
                qaFragmentB.refresh();
            }
            MuchPageData.Calculator calculator = LoanConstants.muchPageData.calculator;
            if (calculator != null && !TextUtils.isEmpty(calculator.limit)) {
                // Empty values leave the previous text in place instead of clearing it.
                resultText.setText(calculator.limit);
            }
            if (calculator != null && !TextUtils.isEmpty(calculator.limit_unit)) {
                unitText.setText(calculator.limit_unit);
            }

            if (calculator != null && !TextUtils.isEmpty(calculator.percent)) {
                Integer.parseInt(calculator.percent);
            }
            // INVISIBLE keeps the link's space in the layout; nothing here makes it visible again
            // on a later load.
            if (LoanConstants.muchPageData.show_detail_tip == 0) {
                findViewById(R.id.tv_promote_method).setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(LoanConstants.muchPageData.show_detail_desc)) {
                showDetailText.setVisibility(View.VISIBLE);
                showDetailText.setText(LoanConstants.muchPageData.show_detail_desc);
            }

        }
    }

    /**
     * In state 2 it logs, re-adds a fresh first fragment, reloads and returns to state 1 without
     * leaving the page.
     */
    @Override
    public void onBackPressed() {
        if (pageState == 1) {
            super.onBackPressed();
            RLog.d("loan_tools_priceNew", "loan_tools_price_back");
        } else if (pageState == 2) {
            RLog.d("loan_tools_priceNew_result", "loan_tools_priceNew_result_back");
            addQaFragment();
            loadPageData();
            pageState = 1;
        }
    }

    /**
     * Always builds a new instance and replaces the field. Arguments are attached only when source
     * is non-empty, and the fragment is added to llContent in its own transaction.
     */
    private void addQaFragment() {
        qaFragment = new HowMuchQaskFragment();
        if (!TextUtils.isEmpty(source)) {
            Bundle data = new Bundle();
            data.putString("source", source);
            data.putString("showtype", showType);
            qaFragment.setArguments(data);
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.llContent, qaFragment);
        ft.commitAllowingStateLoss();
        LoanLog.onEvent("loan_tools_price_qualification");
    }

    /**
     * Setting the field to null makes the later null checks in hideFragments, updateCalculatorInfo
     * and onDestroy skip it.
     */
    private void removeQaFragment() {
        if (qaFragment != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(qaFragment);
            ft.commitAllowingStateLoss();
            qaFragment = null;
        }
    }

    /**
     * Works the same way as addQaFragment, but for the second questionnaire, and logs the same
     * event.
     */
    private void addQaFragmentB() {
        qaFragmentB = new HowMuchQaskBFragment();
        if (!TextUtils.isEmpty(source)) {
            Bundle data = new Bundle();
            data.putString("source", source);
            data.putString("showtype", showType);
            qaFragmentB.setArguments(data);
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.llContent, qaFragmentB);
        ft.commitAllowingStateLoss();
        LoanLog.onEvent("loan_tools_price_qualification");
    }

    private void removeQaFragmentB() {
        if (qaFragmentB != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(qaFragmentB);
            ft.commitAllowingStateLoss();
            qaFragmentB = null;
        }
    }

    /**
     * Only adds hide operations; the caller commits the transaction.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (qaFragment != null) {
            ft.hide(qaFragment);
        }
        if (qaFragmentB != null) {
            ft.hide(qaFragmentB);
        }
    }

    /**
     * Removes the fragments, drops pending callbacks and stops the wave before the base teardown,
     * then clears the static page data so no other screen reads it after this page is gone.
     */
    @Override
    protected void onDestroy() {
        removeQaFragment();
        removeQaFragmentB();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }

        if (waveHelper != null) {
            waveHelper.stop();
        }

        super.onDestroy();
        LoanConstants.muchPageData = null;
    }

    /**
     * The SharePManager flag makes the help cover appear only on the first style-four visit; the
     * flag is stored as true when the cover is shown. The tip text here comes from detail_tip, not
     * calculator.desc.
     */
    private void showFirstTimeCover(MuchPageData pageData) {
        boolean notFirstIn = SharePManager.getInstance().getBoolean("not_first_in_value_cal");
        if (notFirstIn == false) {
            coverLayout.setVisibility(View.VISIBLE);
            SharePManager.getInstance().putBoolean("not_first_in_value_cal", Boolean.valueOf(true));
        } else {
            coverLayout.setVisibility(View.GONE);
        }
        if (pageData != null) {

            tipNewText.setText(pageData.detail_tip);
            topViewLayout.setData(pageData.calculators);
        }
    }


    /**
     * With the centre inside the screen, each max keeps the full screen size, so the radius is the
     * screen diagonal; for example 1080x1920 gives about 2202 px. Over 600 ms the factor falls
     * from 1 to 0. Each frame cuts a circle of factor times radius around (900, 100) out of the
     * snapshot, e.g. 1101 px at 0.5, and the overlay is hidden once the factor is below 0.01.
     */
    private void animateCoverReveal(final  Bitmap bitmap) {
        int windowWidth = Math.max(screenWidth, screenWidth - circleCenterX);
        int windowHeight = Math.max(screenHeight, screenHeight - circleCenterY);
        final int finalRadius = (int) Math.sqrt(windowWidth * windowWidth + windowHeight * windowHeight);
        ((ImageView) findViewById(R.id.anima_cover)).setVisibility(View.VISIBLE);

        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "score", new float[]{1, 0}).setDuration(600);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float percent = (Float) valueAnimator.getAnimatedValue();
                Bitmap b1 = BitmapToRoundUtil.getInstance().toRoundBitmap(bitmap, circleCenterX, circleCenterY, (int) (percent * finalRadius));
                ((ImageView) findViewById(R.id.anima_cover)).setImageBitmap(b1);
                if (Math.abs(percent - 0) < 0.01) {
                    ((ImageView) findViewById(R.id.anima_cover)).setVisibility(View.GONE);
                }
            }
        });
        anim.start();
    }
}
