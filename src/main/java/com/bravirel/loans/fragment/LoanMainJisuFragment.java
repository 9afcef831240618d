package com.bravirel.loans.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.LoginActivity;
import com.bravirel.app.common.base.NormalDialogType;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.domain.ActivityLocationListData;
import com.bravirel.app.common.domain.ShenjiaCalculator;
import com.bravirel.app.common.domain.TaojinPop;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.log.DebugLog;
import com.bravirel.app.common.resoures.CommonUrl;
import com.bravirel.app.common.service.UploadSmsService;
import com.bravirel.app.common.utils.ActivityLocalUtil;
import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.loans.R;
import com.bravirel.loans.activity.FastLoanWholeListActivity;
import com.bravirel.loans.activity.HowMuchResultBActivity;
import com.bravirel.loans.activity.LoanDerectTrainActivity;
import com.bravirel.loans.activity.LoanMainActivity;
import com.bravirel.loans.activity.RyhOrderListActivity;
import com.bravirel.loans.adapter.FastLoanListMainAdapter;
import com.bravirel.app.common.dialog.NormalDialog;
import com.bravirel.loans.domain.LoanMainData;
import com.bravirel.loans.domain.productlist.FastLoanProductList;
import com.bravirel.loans.fragment.base.LoanBaseFragment;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.loans.utils.LoanLog;
import com.bravirel.loans.utils.LoanTaojinJumpUtil;
import com.bravirel.loans.utils.ToastUtil;
import com.bravirel.loans.widgets.LoanFastPanelHeader;
import com.bravirel.loans.widgets.LoanJisuWaveLimitView;
import com.bravirel.loans.widgets.LoanMainJisuGuideLayout;
import com.bravirel.loans.widgets.LoanMainJisuShaixuanLayout;
import com.bravirel.loans.widgets.LoanMainTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoanMainJisuFragment extends LoanBaseFragment implements View.OnClickListener {
    private ListView listView;
    private List<FastLoanProductList.Products> productList;
    private FastLoanListMainAdapter adapter;
    private View footView;
    private LinearLayout moreProductLayout;
    private TextView moreProductText;
    private ImageView moreProductArrow;
    private String applyFrom;
    private String source;

    TabClickListener tabClickListener;
    private LoanTaojinJumpUtil taojinJumpUtil;

    private LoanMainTabView headerTab;
    private String sortValue = "0";
    private String loanLimitMin;
    private String loanLimitMax;
    private String repayStyle = "0";

    private View rootView;
    private int taojinProductCount = 0;

    //标签列表页header 相关
    private LinearLayout headerLayout;
    LoanFastPanelHeader panelHeader;
    LoanJisuWaveLimitView waveLimitView;
    private LoanMainJisuGuideLayout guideLayout;
    /**
     * Initial value until the pre-draw listener set in refreshList measures headerLayout. The
     * filter-bar thresholds in onScroll and onPopupOpen all derive from it.
     */
    private int headerHeight = 1000;
    private final ViewTreeObserver.OnPreDrawListener headerPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            headerHeight = headerLayout.getMeasuredHeight();
            return true;
        }
    };

    //轮播广告下面 listview headertab position y
    private int scrollTop = 0, scrollPosition = 0, scrollOffset = 0;
    private int limitValue = 0;
    private boolean selectTopFlag = false;

    private ActivityLocalUtil activityLocalUtil;
    private int productListStyle = 1;
    private int showNumber = 0;
    private boolean firstLoad = true;
    private FrameLayout adContainer;
    private LinearLayout coverLayout;
    private boolean showGuide;
    private NormalDialog normalDialog;
    private String increQuota;
    private List<FastLoanProductList.Products> taojinProducts;
    private ImageView tagImage;

    private String termRange = "0";
    /**
     * Shared by both filter bars. Every change stores the new value and refetches without the
     * full-screen loading; refreshList(false) then restores the scroll position saved at idle.
     */
    LoanMainJisuShaixuanLayout.SelectCallBack selectCallBack = new LoanMainJisuShaixuanLayout.SelectCallBack() {
        @Override
        public void onComprehensiveSelected(Map<String, String> map) {
            loanLimitMin = map.get("loan_limit_min");
            loanLimitMax = map.get("loan_limit_max");
            repayStyle = map.get("repay_style");
            fetchMainData(false);
        }

        @Override
        public void onSortSelected(String s) {
            sortValue = s;
            fetchMainData(false);
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> map = new HashMap<>();
            map.put("tjy_sort_type", "" + sortValue);
            map.put("loan_limit_min", loanLimitMin);
            map.put("loan_limit_max", loanLimitMax);
            map.put("tjy_term_range", termRange);
            map.put("tjy_incre_quota", increQuota);
            return map;
        }

        @Override
        public void onPriceRangeSelected(String lowLimit, String highLimit) {
            loanLimitMin = lowLimit;
            loanLimitMax = highLimit;
            fetchMainData(false);
        }

        @Override
        public void onTermSelected(String month) {
            termRange = month;
            fetchMainData(false);
        }

        @Override
        public void onFilter294Selected(Map<String, String> params) {
            repayStyle = params.get("repay_style");
            increQuota = params.get("tjy_incre_quota");
            fetchMainData(false);
        }

        @Override
        public void onPopupOpen() {
            if (topFilterLayout.getVisibility() != View.VISIBLE) {
                int scrollDistance = headerHeight + UIUtil.INSTANCE.DipToPixels(85) -
                        UIUtil.INSTANCE.DipToPixels(50) - UIUtil.INSTANCE.DipToPixels(45);
                int curTop = 0;
                if (headerLayout != null) {
                    curTop = headerLayout.getTop();
                }
                // While the header top is still above the pinned-bar threshold (the same one used
                // in onScroll), the part already scrolled is subtracted. With curTop -200 at
                // density 2 the distance drops by 170 + 200 = 370, from 980 to 610 px.
                if (curTop >= -(headerHeight - UIUtil.INSTANCE.DipToPixels(45) - UIUtil.INSTANCE.DipToPixels(50))) {
                    scrollDistance -= UIUtil.INSTANCE.DipToPixels(85) - curTop;
                }
                listView.smoothScrollBy(scrollDistance, 500);
            }
        }
    };
    private LoanMainJisuShaixuanLayout topFilterLayout;
    private LoanMainJisuShaixuanLayout listFilterLayout;
    private LoanMainTabView stickyTab;
    private RelativeLayout titleLayout;
    private LoanMainData mainData;

    public LoanMainJisuFragment() {
    }

    /**
     * When the framework recreates the fragment it uses the empty constructor, so these fields
     * stay null. applyFrom then falls back to "quick_loan" in initViews, and the listener checks
     * in onClick guard the null listener.
     */
    public LoanMainJisuFragment(TabClickListener tabClickListener, String applyFrom, String source) {
        this.applyFrom = applyFrom;
        this.source = source;
        this.tabClickListener = tabClickListener;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ad auto-slide stops while paused and restarts in onResume.
        activityLocalUtil.setAutoSlide(false);
        activityLocalUtil.cancelAutoSlide();
        // The pop dialog is closed on pause and is not shown again on resume.
        if (normalDialog != null && normalDialog.isShowing()) {
            normalDialog.dismiss();
        }
    }

    private View buildHeaderTab() {
        headerTab = new LoanMainTabView(getActivity());
        // headerTab scrolls with the list as header position 0. stickyTab (initTab true) is the
        // pinned copy that onScroll shows once headerTab has moved up.
        headerTab.updateLayout(false, "0");
        headerTab.setType("jisu");
        headerTab.setTabClickListener(tabClickListener);
        return headerTab;
    }

    //有计算器类型时显示计算器头部，否则显示普通头部，再加广告和列表内筛选栏
    private View buildHeaderView(ShenjiaCalculator calculatorData) {
        headerLayout = new LinearLayout(getActivity());
        headerLayout.setOrientation(LinearLayout.VERTICAL);

        // Exactly one of waveLimitView or panelHeader is created per call; refreshList uses which
        // is null to decide on a rebuild.
        if (calculatorData != null && !TextUtils.isEmpty(calculatorData.calculator_type)) {
            waveLimitView = new LoanJisuWaveLimitView(getActivity());
            waveLimitView.setLimitHeaderClickListener(new LoanJisuWaveLimitView.LimitHeaderClickListener() {
                @Override
                public void onHeaderClick() {
                    coverLayout.setVisibility(View.GONE);
                    openHowMuchResult();
                }
            });
            headerLayout.addView(waveLimitView);
        } else {
            panelHeader = new LoanFastPanelHeader(getActivity());
            panelHeader.setPanelHeaderClickkListener(new LoanFastPanelHeader.PanelHeaderClickkListener() {
                @Override
                public void onPanelHeaderClick() {
                    openHowMuchResult();
                }
            });
            headerLayout.addView(panelHeader);
        }

        headerLayout.addView(adContainer);

        listFilterLayout = new LoanMainJisuShaixuanLayout(getActivity());
        listFilterLayout.setVisibility(View.VISIBLE);
        listFilterLayout.setSub(false);
        // Each bar is given the other. initViews set topFilterLayout's partner while
        // listFilterLayout was still null, so both links are set again here.
        listFilterLayout.setOtherShaixuanLayout(topFilterLayout);
        topFilterLayout.setOtherShaixuanLayout(listFilterLayout);
        listFilterLayout.setSelectCallBack(selectCallBack);
        listFilterLayout.setShaixuanParent(rootView.findViewById(R.id.top_line));
        headerLayout.addView(listFilterLayout);

        // The in-list bar, and through onScroll the pinned bar, appears only for show_filter_bar
        // "1" or "2" and when showView is not 1. Otherwise it stays gone.
        if ("1".equals(mainData.show_filter_bar) && mainData.showView != 1) {
            listFilterLayout.setVisibility(View.VISIBLE);
            listFilterLayout.setAbTestType("1");
            topFilterLayout.setAbTestType("1");
            listFilterLayout.syncFromOther();
            LoanLog.onEvent("loan_home_page_new", "filterzone_start");
        } else if ("2".equals(mainData.show_filter_bar) && mainData.showView != 1) {
            listFilterLayout.setVisibility(View.VISIBLE);
            listFilterLayout.setAbTestType("2");
            topFilterLayout.setAbTestType("2");
            listFilterLayout.syncFromOther();
            LoanLog.onEvent("loan_home_page_new", "filterzone_start");
        } else {
            listFilterLayout.setVisibility(View.GONE);
        }
        return headerLayout;
    }


    /**
     * Each call inflates a new footer and repoints the footer fields to it.
     */
    private View buildFootView() {
        footView = LayoutInflater.from(getActivity()).inflate(
                R.layout.foot_product_mainb, null);
        moreProductLayout = (LinearLayout) footView
                .findViewById(R.id.ll_more_product);
        moreProductText = (TextView) footView.findViewById(R.id.tv_content);
        moreProductArrow = (ImageView) footView.findViewById(R.id.iv_right_arrow);

        moreProductLayout.setOnClickListener(this);
        moreProductText.setOnClickListener(this);
        moreProductArrow.setOnClickListener(this);
        return footView;
    }

    //打开计算器结果页
    private void openHowMuchResult() {
        Intent intent = new Intent(getContext(), HowMuchResultBActivity.class);
        if (!TextUtils.isEmpty(source)) {
            intent.putExtra("source", source);
        }
        intent.putExtra("apply_from", "quick_loan");
        intent.putExtra("loginType", "Direct");
        if (!AccountManager.getInstance().isLogined()) {
            startActivityForResult(intent, 1009);
        } else {
            startActivity(intent);
        }
    }

    HashMap<String, String> buildSourceParams(){
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(source)){
            params.put("source", source);
        }
        return params;
    }

    @Override
    protected int getLayoutId() {
        // Resets "dlg_select_ti_e" to "0" whenever the base class asks for the layout.
        SharePManager.getInstance().putString("dlg_select_ti_e", "0");
        return R.layout.fragment_loan_main_jisu;
    }

    @Override
    protected void initData() {
        taojinJumpUtil = new LoanTaojinJumpUtil();
        activityLocalUtil = new ActivityLocalUtil(getActivity());
        // Defaults to true, so the calculator guide can show on the first run.
        showGuide = SharePManager.getInstance().getBoolean("show_guide", true);
    }

    @Override
    protected void initView(View view) {
        rootView = view;
        view.findViewById(R.id.rl_parent).clearFocus();
        view.findViewById(R.id.rl_parent).setFocusableInTouchMode(true);
        if (TextUtils.isEmpty(applyFrom)) {
            applyFrom = "quick_loan";
        }

        topFilterLayout = (LoanMainJisuShaixuanLayout) view.findViewById(R.id.shaixuan_top);
        topFilterLayout.setSub(true);
        topFilterLayout.setOtherShaixuanLayout(listFilterLayout);
        topFilterLayout.setSelectCallBack(selectCallBack);
        topFilterLayout.setShaixuanParent(view.findViewById(R.id.top_line));

        // Cleared when the view is created, so only a later update makes onResume refetch.
        SharePManager.getInstance().putBoolean("verify_page_have_update", false);
        tagImage = (ImageView) view.findViewById(R.id.iv_tag);
        // The tag shows only on the first ever view; the flag is stored right away.
        if (!SharePManager.getInstance().getBoolean("new_loan_tagb")) {
            SharePManager.getInstance().putBoolean("new_loan_tagb", true);
            tagImage.setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.btnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The repayment button does nothing while the pinned filter bar is visible.
                // Logged-out users go to login with request code 101.
                if (topFilterLayout.getVisibility() != View.VISIBLE) {
                    RLog.d("loan_home_page_new", "loan_index_repayment");
                    SharePManager.getInstance().putBoolean("new_loan_tagb", true);
                    tagImage.setVisibility(View.GONE);
                    if (AccountManager.getInstance().isLogined()) {
                        Intent intent = new Intent(getActivity(), RyhOrderListActivity.class);
                        intent.putExtra("accountset", false);
                        intent.putExtra("needAlertDialog", false);
                        startActivity(intent);
                    } else {
                        LoginActivity.invoke(getActivity(), 101);
                    }
                }
            }
        });
        titleLayout = (RelativeLayout) view.findViewById(R.id.title);
        stickyTab = (LoanMainTabView) view.findViewById(R.id.jisu_loan_tab);
        stickyTab.setType("jisu");
        stickyTab.setTabClickListener(tabClickListener);
        stickyTab.updateLayout(true, "0");
        coverLayout = (LinearLayout) view.findViewById(R.id.cover_ll);
        productList = new ArrayList<>();
        taojinProducts = new CopyOnWriteArrayList<>();
        view.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RLog.d("loan_home_page_new", "back");
                getActivity().finish();
            }
        });
        listView = (ListView) view.findViewById(R.id.fastloan_pdv_list);
        listView.setCacheColorHint(0);
        listView.setDivider(getResources().getDrawable(R.drawable.fastloan_devide));
        listView.setSelector(R.drawable.transparent);
        listView.setVerticalScrollBarEnabled(true);
        listView.setDividerHeight(0);

        listView.addHeaderView(buildHeaderTab());
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Position and offset are saved only when scrolling stops, and are restored by
                // setSelectionFromTop after a filter refresh.
                if (scrollState == SCROLL_STATE_IDLE) {
                    //记录列表滚动位置，用于筛选条件的时候保持列表位置不动
                    scrollPosition = listView.getFirstVisiblePosition();
                    View v = listView.getChildAt(0);
                    scrollOffset = (v == null) ? 0 : v.getTop();
                }
                collapseFilter();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Title alpha is (headerTab top + 35dp) / 35dp. At density 2 (70 px) a top of 0
                // gives 1.0, -35 gives 0.5, and -70 or lower gives 0.
                int sticyPosition = CommonUtil.dip2px(35);
                if (headerTab != null) {
                    scrollTop = headerTab.getTop();
                    try {
                        if (scrollTop >= -sticyPosition) {
                            titleLayout.setAlpha((float) (headerTab.getTop() + sticyPosition) / (float) (sticyPosition));
                        } else {
                            titleLayout.setAlpha(0);
                        }
                    } catch (Exception e) {
                    }

                    // Sticky tab shows once headerTab has moved up 35dp, or once the first visible
                    // row is past the header rows (headerTab at 0, headerLayout at 1).
                    if (scrollTop <= -sticyPosition || listView.getFirstVisiblePosition() > 2) {
                        stickyTab.setVisibility(View.VISIBLE);
                    } else {
                        stickyTab.setVisibility(View.GONE);
                    }

                    if (headerLayout != null) {
                        // The pinned bar appears once the header top passes -(headerHeight - 50dp
                        // - 45dp), so that only its bottom 95dp is still on screen. With
                        // headerHeight 1000 at density 2 the threshold is -810 px. Past position 2
                        // the rows shown are products, not headers.
                        if (headerLayout.getTop() > -(headerHeight - UIUtil.INSTANCE.DipToPixels(50) - UIUtil.INSTANCE.DipToPixels(45)) &&
                                listView.getFirstVisiblePosition() <= 2) {
                            topFilterLayout.setVisibility(View.GONE);
                        } else if (listFilterLayout != null && listFilterLayout.getVisibility() == View.VISIBLE) {
                            topFilterLayout.setVisibility(View.VISIBLE);
                            stickyTab.setVisibility(View.VISIBLE);
                            titleLayout.setAlpha(0);
                        } else {
                            topFilterLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // adContainer must exist before buildHeaderView adds it to the header. The ad response
        // fills it later and may arrive before or after that.
        adContainer = new FrameLayout(getActivity());
        loadAdData();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        activityLocalUtil.setAutoSlide();
        activityLocalUtil.startAutoSlip();

        // The first resume, or a resume after another page set verify_page_have_update, refetches
        // with the full loading view and rechecks the pop.
        if (firstLoad || SharePManager.getInstance().getBoolean("verify_page_have_update")) {
            firstLoad = false;
            fetchMainData(true);
            checkTaojinPop();
        } else if (SharePManager.getInstance().getBoolean("verify_page_have_update")) {
            fetchMainData(false);
            checkTaojinPop();
        }
    }

    @Override
    public void onDestroy() {
        SharePManager.getInstance().putBoolean("verify_page_have_update", false);
        //退出主页清空 上次筛选结果
        SharePManager.getInstance().putInt("select_limit_min", -1);
        SharePManager.getInstance().putInt("select_limit_max", -1);
        SharePManager.getInstance().putInt("dlg_select_type", 0);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_fastloan) {
            RLog.d("loan_home_page_new", "tab_click_quick", buildSourceParams());
            refreshList(true);
        } else if (id == R.id.tv_tradition) {
            RLog.d("loan_home_page_new", "tab_click_bank", buildSourceParams());
            if (tabClickListener != null) {
                tabClickListener.onTraditionTabClick();
            }
        } else if (id == R.id.tv_fastloan_sub) {
            refreshList(true);
        } else if (id == R.id.tv_tradition_sub) {
            if (tabClickListener != null) {
                tabClickListener.onTraditionTabClick();
            }
        } else if (id == R.id.tv_content || id == R.id.iv_right_arrow || id == R.id.ll_more_product) {
            Intent intent = new Intent(getActivity(),
                    FastLoanWholeListActivity.class);
            intent.putExtra("apply_from", applyFrom);
            intent.putExtra("jump_from", "main");
            startActivity(intent);
        }
    }

    /**
     * Builds comma-separated id, status and label strings in product order with no trailing comma;
     * two products give "a,b".
     */
    private void reportProducts(List<FastLoanProductList.Products> products) {
        Map<String, String> param = new HashMap<>();
        String pids = "";
        String status = "";
        String labels = "";
        for (int i = 0; i < products.size(); i++) {
            FastLoanProductList.Products product = products.get(i);
            if (!TextUtils.isEmpty(product.product_id)) {
                pids += product.product_id;
            }
            if (!TextUtils.isEmpty(product.product_status)) {
                status += product.product_status;
            }
            if (!TextUtils.isEmpty(product.label + "")) {
                labels += product.label;
            } else {
                labels = "";
            }
            if (i < products.size() - 1) {
                pids += ",";
                status += ",";
                labels += ",";
            }
        }

        param.put("productID", pids);
        param.put("productStatus", status);
        param.put("apply_from", applyFrom);
        param.put("productLabel", labels);

        if (AccountManager.getInstance().isLogined()) {
            param.put("login", "1");
        } else {
            param.put("login", "0");
        }
        param.putAll(buildSourceParams());
        param.put("limit", String.valueOf(limitValue));
        RLog.d("loan_home_page_new", "page_status", param);
    }

    private void collapseFilter() {
        topFilterLayout.dismissPopups();
        if (listFilterLayout != null) listFilterLayout.dismissPopups();
    }

    //刷新筛选项 productlist 判断是否刷新header
    private void refreshList(boolean backTop) {
        collapseFilter();
        if (mainData != null) {
            listView.removeFooterView(footView);

            // shenjia_calculator must be non-null here. Only a non-empty calculator_type selects
            // the wave header; otherwise the panel header is used.
            if (!TextUtils.isEmpty(mainData.shenjia_calculator.calculator_type)) {
                if ("1".equals(mainData.shenjia_calculator.calculator_type) || "2".equals(mainData.shenjia_calculator.calculator_type)) {//浮层
                    // Types 1 and 2 add a guide overlay to coverLayout, made visible only while
                    // the guide has not been shown.
                    guideLayout = new LoanMainJisuGuideLayout(getActivity());
                    guideLayout.setGuideClickListener(new LoanMainJisuGuideLayout.GuideClickListener() {
                        @Override
                        public void onCloseClick() {
                            coverLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onEvaluateClick() {
                            coverLayout.setVisibility(View.GONE);
                            openHowMuchResult();
                        }

                        @Override
                        public void onGuideBtnClick() {
                            coverLayout.setVisibility(View.GONE);
                            openHowMuchResult();
                        }
                    });
                    coverLayout.addView(guideLayout);
                    if (showGuide) {
                        coverLayout.setVisibility(View.VISIBLE);
                    }
                } else if ("3".equals(mainData.shenjia_calculator.calculator_type)) {
                }
                // The header is rebuilt only when the current one is the other kind. On the first
                // refresh both are null, so a header is always built.
                if (waveLimitView == null) {
                    listView.removeHeaderView(headerLayout);
                    if (headerLayout != null) {
                        headerLayout.removeView(adContainer);
                    }
                    panelHeader = null;
                    listView.addHeaderView(buildHeaderView(mainData.shenjia_calculator));
                }
                waveLimitView.bindCalculator(mainData.shenjia_calculator);
                // Persisting false means the guide overlay is shown at most once, across launches
                // as well.
                SharePManager.getInstance().putBoolean("show_guide", false);
                showGuide = false;
                if (guideLayout != null) {
                    guideLayout.bindCalculator(mainData.shenjia_calculator);
                }
            } else {
                if (panelHeader == null) {
                    listView.removeHeaderView(headerLayout);
                    if (headerLayout != null) {
                        headerLayout.removeView(adContainer);
                    }
                    waveLimitView = null;
                    listView.addHeaderView(buildHeaderView(mainData.shenjia_calculator));
                }
                panelHeader.setData(mainData);
            }
            // Keeps headerHeight equal to the measured header before each draw. Returning true
            // lets the draw go ahead.
            listView.getViewTreeObserver().removeOnPreDrawListener(headerPreDrawListener);
            listView.getViewTreeObserver().addOnPreDrawListener(headerPreDrawListener);

            // The list and adapter are rebuilt only if at least one product list is present.
            // Otherwise the previous rows stay.
            if (mainData != null && (mainData.taojin_product_list != null || mainData.taojin_product_list_other != null)) {
                productList.clear();
                if (taojinProducts != null) {
                    taojinProducts.clear();
                }
                taojinProductCount = 0;

                // taojinProductCount counts only the main list; the other list is appended after
                // it. The adapter receives this count together with the merged list.
                if (mainData.taojin_product_list != null && !mainData.taojin_product_list.isEmpty()) {
                    taojinProductCount = mainData.taojin_product_list.size();
                    productList.addAll(mainData.taojin_product_list);
                }

                if (mainData.taojin_product_list_other != null && !mainData.taojin_product_list_other.isEmpty()) {
                    productList.addAll(mainData.taojin_product_list_other);
                }

                reportProducts(productList);
                // For showView 1 only showNumber products are listed, plus the "more" footer. A
                // showNumber of 0 lists everything. Example: 5 main and 3 other products with
                // showNumber 0 give 8 rows and showNumber 5; with showNumber 4 the first 4 rows of
                // the combined list show. subList needs showNumber no larger than productList's
                // size.
                if (mainData.showView == 1) {
                    showNumber = mainData.showNumber;
                    if (showNumber == 0) {//显示大展示内容数目为0
                        showNumber = taojinProductCount;
                        taojinProducts.addAll(productList);
                        listView.removeFooterView(footView);
                    } else {
                        taojinProducts.addAll(productList.subList(0, Math.min(showNumber, productList.size())));
                        if (listView.getFooterViewsCount() <= 1) {
                            listView.addFooterView(buildFootView());
                        }
                    }
                } else {
                    showNumber = taojinProductCount;
                    taojinProducts.addAll(productList);
                }

                // A new adapter is built on every refresh over taojinProducts, and it receives
                // messageHandler for row actions.
                adapter = new FastLoanListMainAdapter(getActivity(), taojinProducts, applyFrom, messageHandler, taojinProductCount, mainData.showView);
                adapter.setLogPage("loan_home_page_new");
                listView.setAdapter(adapter);
            }
            if (backTop) {
                listView.setSelection(0);
            } else {
                if (mainData.shenjia_calculator != null &&
                        "3".equals(mainData.shenjia_calculator.state) &&
                        "4".equals(mainData.shenjia_calculator.state) && selectTopFlag) {
                    listView.setSelection(0);
                } else {
                    listView.setSelectionFromTop(scrollPosition, scrollOffset);
                }
            }
        }
    }

    /**
     * showLoading true uses the full-screen loading view; false shows only the message indicator,
     * used for filter changes.
     */
    private void fetchMainData(final boolean showLoading) {
        if (showLoading) {
            showLoading(rootView, R.string.please_wait);
        } else {
            showLoadingDialog("");
        }
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(applyFrom)) {
            params.put("apply_from", applyFrom);
        }
        if (!TextUtils.isEmpty(source)) {
            params.put("entry_from", source);
        }
        // 额度区间
        if (!TextUtils.isEmpty(loanLimitMin)) {
            params.put("tjy_quota_range_a", loanLimitMin);
        }
        if (!TextUtils.isEmpty(loanLimitMax)) {
            params.put("tjy_quota_range_b", loanLimitMax);
        }
        // 期数 默认0
        params.put("tjy_term_range", termRange);
        // 排序
        params.put("tjy_sort_type", sortValue);
        // 还款类型
        params.put("tjy_filter_type", String.valueOf(repayStyle));
        if (!TextUtils.isEmpty(increQuota)) {
            params.put("tjy_incre_quota", increQuota);
        }

        HttpRequest request = new HttpRequest(HttpUrl.LOAN_MAIN_INDEX, params, true, false, false);
        HttpUtilNew.execute(request, new HttpResponseHandler<LoanMainData>() {
            @Override
            protected void onFailure(Rong360AppException e) {
                // On failure a retry view replaces the content; retry refetches with the full
                // loading view.
                showErrorView(rootView, "点击重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fetchMainData(true);
                    }
                });
                hideLoading();
            }

            public void handleMainData(final LoanMainData data) throws Exception {
                // Clearing the flag stops the next onResume from fetching again.
                firstLoad = false;
                productListStyle = data.product_list_style;
                SharePManager.getInstance().putBoolean("verify_page_have_update", false);
                // loan_index_type "0" hands over to LoanMainActivity and finishes the current
                // activity; this page's list is not filled.
                if ("0".equals(data.loan_index_type)) {
                    Intent intent = new Intent(getActivity(), LoanMainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    mainData = data;
                    refreshList(false);
                    // The loading view is hidden 200 ms after refreshList. If the fragment has no
                    // activity by then, the UI step does not run.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                        hideLoading(rootView);
                                    }
                                });
                            }
                        }
                    }).start();
                }
            }

            @Override
            public void onSuccess(LoanMainData responsedata) throws Exception {
                handleMainData(responsedata);
            }
        });
    }

    private void loadAdData() {
        Map<String, String> params = new HashMap<>();
        params.put("activity_page", ActivityLocationListData.ACTIVITY_PAGE_APP_LOAN_TAOJIN_PRODUCT_LIST + "");
        HttpUtilNew.execute(new HttpRequest(HttpUrl.ACTIVITY_LOCATION_LIST, params, true, false, false), new HttpResponseHandler<ActivityLocationListData>() {
            @Override
            protected void onFailure(Rong360AppException e) {
                ToastUtil.show(e.getServerMsg());
            }

            @Override
            protected void onMsgSuccess(String msg) {
                DebugLog.info("----------msg-------" + msg);
            }

            @Override
            public void onSuccess(ActivityLocationListData obj) throws Exception {
                handleAdData(obj);
            }

            public void handleAdData(ActivityLocationListData data) throws Exception {
                // The current ad is replaced only when a view is built from the data, and
                // auto-slide then restarts.
                View view = activityLocalUtil.getView(data);
                if (view != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(view);
                    activityLocalUtil.setAutoSlide();
                    activityLocalUtil.startAutoSlip();
                }
            }
        });
    }

    private void checkTaojinPop() {
        if (AccountManager.getInstance().isLogined()) {
            requestTaojinPop();
        }
    }

    private void requestTaojinPop() {
        HashMap<String, String> params = new HashMap<>();
        HttpUtilNew.execute(new HttpRequest(CommonUrl.I_TAOJIN_POP, params, true, false, false), new HttpResponseHandler<TaojinPop>() {
            @Override
            protected void onFailure(Rong360AppException e) {
            }

            @Override
            public void onSuccess(TaojinPop responseData) throws Exception {
                handlePop(responseData);
            }

            public void handlePop(TaojinPop pop) throws Exception {
                // Only pop_id "2" for page "loan_index" opens the dialog; any other pop is
                // ignored.
                if (pop != null && "2".equals(pop.pop_id) && "loan_index".equals(pop.pop_page)) {
                    showTaojinPopDialog(pop);
                }
            }
        });
    }

    //上报弹窗按钮点击
    private void reportPopClick(String url, String pop_id, String pop_click_btn) {
        Map<String, String> params = new HashMap<>();
        params.put("pop_id", pop_id);
        params.put("pop_click_btn", pop_click_btn);
        HttpRequest request = new HttpRequest(url, params, true, false, false);
        HttpUtilNew.execute(request, new HttpResponseHandler<Object>() {
            @Override
            protected void onFailure(Rong360AppException e) {
            }

            @Override
            public void onSuccess(Object responseData) throws Exception {
            }
        });
    }

    private void showTaojinPopDialog(final TaojinPop pop) {
        if (pop != null) {
            Map<String, String> params = new HashMap<>();
            params.put("page_from", "1");
            RLog.d("taojinyun_grap_message", "page_start", params);
            normalDialog = new NormalDialog(this.getActivity(), NormalDialogType.NOTNEEDDISMISSBUTTON);
            normalDialog.setMessage(pop.pop_desc);
            normalDialog.setConfirmText((CharSequence) pop.pop_btn_right);
            normalDialog.setCancelText((CharSequence) pop.pop_btn_left);
            normalDialog.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    normalDialog.dismiss();
                    Map<String, String> params1 = new HashMap<>();
                    params1.put("page_from", "1");
                    RLog.d("taojinyun_grap_message", "taojinyun_grap_message_Y", params1);
                    // Confirm reports button "1" and starts UploadSmsService with the pop's extra
                    // data. Cancel reports button "2" only.
                    Intent intent = new Intent(getActivity(), UploadSmsService.class);
                    intent.putExtra("extra", pop.extra);
                    reportPopClick(pop.pop_notice_url, pop.pop_id, "1");
                    getActivity().startService(intent);
                }
            });
            normalDialog.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    normalDialog.dismiss();
                    Map<String, String> params1 = new HashMap<>();
                    params1.put("page_from", "1");
                    RLog.d("taojinyun_grap_message", "taojinyun_grap_message_N", params1);
                    reportPopClick(pop.pop_notice_url, pop.pop_id, "2");
                }
            });
            normalDialog.show();
        }
    }


    public interface TabClickListener {

        void onQuickTabClick();

        void onTraditionTabClick();
    }

    /**
     * Views built earlier keep the listener they were given; only onClick reads this field.
     */
    public String getSelectedProductId() {
        return adapter == null ? "" : adapter.getSelectedProductId();
    }

    public void setTabClickListener(TabClickListener listener) {
        this.tabClickListener = listener;
    }

    public FastLoanListMainAdapter getAdapter() {
        return adapter;
    }

    /**
     * Created without a looper, it runs on the thread that builds the fragment. Message 7 opens a
     * product: next_btn "1" goes to the direct train page, "2" to the product, and any other value
     * only hides loading. Message 8 refreshes the adapter.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 7:
                    hideLoading();
                    FastLoanProductList.Products product = (FastLoanProductList.Products) msg.obj;
                    if ("1".equals(product.next_btn)) {
                        Intent intent = new Intent(getActivity(), LoanDerectTrainActivity.class);
                        intent.putExtra("apply_from", applyFrom + "_list_express");
                        intent.putExtra("source", "loan_taojinyun_index");
                        startActivity(intent);
                    } else if ("2".equals(product.next_btn)) {
                        taojinJumpUtil.jumpToProduct(product.product_id, applyFrom, getActivity());
                    }
                    break;
                case 8:
                    if (getAdapter() != null) {
                        getAdapter().notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only 1009 returns from the calculator page lead to a refetch, and only if the user is
        // now logged in.
        if (requestCode == 1009 && AccountManager.getInstance().isLogined()) {
            // 从计算器结果页登录返回后刷新
            fetchMainData(false);
        }
    }
}
