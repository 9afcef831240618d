/*
 * Shows a scrolling list of loan products under a header that holds a limit indicator, an activity
 * banner and a filter bar, with a second copy of the filter bar pinned above the list. Both bars
 * report choices through one shared callback, which stores term, sort, repay style, limit range
 * and increment quota in fields and reloads the list. loadProductList sends those fields to the
 * main data endpoint, keeps the response in loanData and draws it with renderLoanData, which
 * builds the header on first use. A pre-draw listener tracks the header height, and the scroll
 * listener uses it to show the pinned bar once the in-header bar scrolls away. The list position
 * is saved whenever scrolling stops and restored after each filtered reload.
 */
package com.bravirel.loans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.domain.ActivityLocationListData;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.log.DebugLog;
import com.bravirel.app.common.utils.ActivityLocalUtil;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.common.widgets.pulltorefresh.PullToRefreshBase;
import com.bravirel.app.common.widgets.pulltorefresh.PullToRefreshListView;
import com.bravirel.app.common.widgets.widget.CreditLimitView;
import com.bravirel.loans.R;
import com.bravirel.loans.activity.base.LoanNotTabBaseActivity;
import com.bravirel.loans.adapter.FastLoanListMainAdapter;
import com.bravirel.loans.domain.LoanMainData;
import com.bravirel.loans.domain.productlist.FastLoanProductList;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.loans.utils.LoanTaojinJumpUtil;
import com.bravirel.loans.utils.ToastUtil;
import com.bravirel.loans.widgets.LoanJisuWaveLimitView;
import com.bravirel.loans.widgets.LoanMainJisuGuideLayout;
import com.bravirel.loans.widgets.LoanMainJisuShaixuanLayout;
import com.bravirel.srouter.annotation.SRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@SRouter
public class LoanByJisuActivity extends LoanNotTabBaseActivity implements View.OnClickListener {

    /**
     * Number of products counted as shown. Each render sets it from showNumber or from the size of
     * the primary list, and nothing in this class reads it.
     */
    private int displayCount = 0;
    private LoanMainData loanData;
    /**
     * The top bar comes from the layout and is marked sub. The bottom bar is built inside the
     * header, and each bar is told about the other.
     */
    private LoanMainJisuShaixuanLayout topShaixuanLayout,bottomShaixuanLayout;
    /**
     * Filter state sent with every product request. The first three start at "0". The limits and
     * increQuota start null, and they go back to null whenever a callback map lacks their key.
     */
    private String termRange = "0",sortType = "0",repayStyle = "0",limitMin, limitMax, increQuota;
    /**
     * One callback instance is shared by both bars. Each selection handler writes its fields and
     * then calls loadProductList(false), which shows the loading view and restores the scroll
     * position.
     */
    LoanMainJisuShaixuanLayout.SelectCallBack selectCallBack = new LoanMainJisuShaixuanLayout.SelectCallBack() {
        @Override
        public void onComprehensiveSelected(Map<String, String> params) {
            // Replaces the limit range and repay style together. A key missing from the map
            // becomes null, so the next request leaves out that quota bound.
            limitMin = params.get("loan_limit_min");
            limitMax = params.get("loan_limit_max");
            repayStyle = params.get("repay_style");
            loadProductList(false);
        }

        @Override
        public void onSortSelected(String sortValue) {
            sortType = sortValue;
            loadProductList(false);
        }

        @Override
        public Map<String, String> getParams() {
            // Reports the current state back to the bars. These keys differ from the request keys
            // built in loadProductList, and repay style is not included.
            Map<String, String> params = new HashMap<>();
            params.put("tjy_sort_type", sortType + "");
            params.put("loan_limit_min", limitMin);
            params.put("loan_limit_max", limitMax);
            params.put("tjy_term_range", termRange);
            params.put("tjy_incre_quota", increQuota);
            return params;
        }

        @Override
        public void onPriceRangeSelected(String min,String max) {
            limitMin = min;
            limitMax = max;
            loadProductList(false);
        }

        @Override
        public void onTermSelected(String value) {
            termRange = value;
            loadProductList(false);
        }

        @Override
        public void onFilter294Selected(Map<String, String> repayStyleIncreQuotaParams) {
            // Sets repay style and increment quota from one map. Limits, term and sort are left as
            // they were.
            repayStyle = repayStyleIncreQuotaParams.get("repay_style");
            increQuota = repayStyleIncreQuotaParams.get("tjy_incre_quota");
            loadProductList(false);
        }

        @Override
        public void onPopupOpen()   {
            // Scrolls only while the pinned bar is hidden, that is, while the in-header bar is
            // still on screen.
            if (topShaixuanLayout.getVisibility() != View.VISIBLE) {
                // The scroll distance is the header height minus 45dp, less what the header has
                // already scrolled, so the bottom filter bar
                // ends up at the top. For example, with headerHeight 1000 and 45dp at 135px, an
                // unscrolled list scrolls 865px over 500ms.
                int y = headerHeight - UIUtil.INSTANCE.DipToPixels(45f);
                // Before the first render the header does not exist, so it counts as unscrolled
                // with a top of 0.
                int top = contentLayout != null ? contentLayout.getTop() : 0;
                int defaultTop = -(headerHeight - UIUtil.INSTANCE.DipToPixels(45f));
                // When the header is partly scrolled, its top is negative and shortens the scroll.
                // With the same 865px target and a top of -300, the list scrolls 565px.
                int offsetTop = top >= defaultTop ? y + top : y;
                listView.smoothScrollBy(offsetTop, 500);
            }
        }
    };
    private PullToRefreshListView pullToRefreshList;
    private ListView listView;
    /**
     * Primary products followed by the secondary ones. Rebuilt on every render that carries a
     * primary list.
     */
    private List<FastLoanProductList.Products> productList;
    /**
     * The subset handed to the adapter. It is cleared and refilled on each render before a new
     * adapter wraps it.
     */
    private CopyOnWriteArrayList<FastLoanProductList.Products> displayedProducts;
    private FastLoanListMainAdapter adapter;
    private String applyFrom;
    private LinearLayout contentLayout;
    private CreditLimitView creditLimitView;
    private LoanJisuWaveLimitView waveLimitView;
    private LinearLayout coverLayout;
    private LoanMainJisuGuideLayout guideLayout;
    /**
     * Read from preferences with a default of true. It becomes false after the first render that
     * has taojinalone "1", so the guide overlay appears at most once.
     */
    private boolean showGuide;
    private View footerView;
    private LinearLayout moreProductLayout;
    private TextView contentText;
    private ImageView arrowImage;
    private ActivityLocalUtil activityLocalUtil;
    private FrameLayout adContainer;
    /**
     * Stays at 1000 until the pre-draw listener reports the header's measured height.
     */
    private int headerHeight = 1000;
    /**
     * Measures contentLayout on every draw pass, so headerHeight follows changes in the header's
     * size, for example when the banner loads later.
     */
    private final ViewTreeObserver.OnPreDrawListener headerPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            headerHeight = contentLayout.getMeasuredHeight();
            return true;
        }
    };
    /**
     * Position and pixel offset of the first visible row, captured when scrolling stops and used
     * with setSelectionFromTop after a filtered reload.
     */
    private int savedFirstPosition;
    private int savedTop;
    private LoanTaojinJumpUtil taojinJumpUtil;

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the banner carousel while the screen is in the background. onResume starts it
        // again.
        activityLocalUtil.setAutoSlide(false);
        activityLocalUtil.cancelAutoSlide();
    }

    @Override
    protected void onDestroy() {
        // Resets the stored "dlg_select_type" value to 0 whenever this screen is destroyed.
        SharePManager.getInstance().putInt("dlg_select_type", 0);
        super.onDestroy();
    }

    private View buildHeaderView() {
        // Each call creates a fresh header. renderLoanData calls this only while the matching
        // limit view is still null, because adContainer can have just one parent.
        contentLayout = new LinearLayout(this);
        if (loanData == null) {
            // With no data the header is an empty layout and no limit view is created.
            return contentLayout;
        }
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // 上方的额度指示view
        if ("1".equals(loanData.taojinalone)) {
            waveLimitView = new LoanJisuWaveLimitView(this);
            waveLimitView.setLimitHeaderClickListener(new LoanJisuWaveLimitView.LimitHeaderClickListener() {
                @Override
                public void onHeaderClick() {
                    // Hides the guide overlay before leaving, so it is not showing on return.
                    coverLayout.setVisibility(View.GONE);
                    openHowMuchResult();
                }
            });
            contentLayout.addView(waveLimitView);
        } else {
            creditLimitView = new CreditLimitView(this, "loan_quick_page");
            contentLayout.addView(creditLimitView);
        }
        // 顶部活动
        contentLayout.addView(adContainer);
        // 下方的筛选view
        bottomShaixuanLayout = new LoanMainJisuShaixuanLayout(this);
        // Links the two bars in both directions. topShaixuanLayout must already be set up in
        // onCreate before the header is built.
        bottomShaixuanLayout.setSub(false);
        bottomShaixuanLayout.setOtherShaixuanLayout(topShaixuanLayout);
        bottomShaixuanLayout.setSelectCallBack(selectCallBack);
        bottomShaixuanLayout.setShaixuanParent(findViewById(R.id.top_line));
        topShaixuanLayout.setOtherShaixuanLayout(bottomShaixuanLayout);
        bottomShaixuanLayout.setAbTestType("1");
        contentLayout.addView(bottomShaixuanLayout);
        // Requests the banner again. onCreate already made one request, and handleActivityLocation
        // replaces whatever adContainer holds.
        loadActivityBanner();
        return contentLayout;
    }

    private void openHowMuchResult() {
        Intent intent = new Intent(LoanByJisuActivity.this, HowMuchResultBActivity.class);
        intent.putExtra("apply_from", "quick_loan");
        intent.putExtra("loginType", "Direct");
        // A logged-out user is started with request code 1009. onActivityResult here reacts only
        // to 101, so the 1009 result takes no action in this class.
        if (!AccountManager.getInstance().isLogined())
            startActivityForResult(intent, 1009);
        else
            startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only a successful result for request 101 opens the order list, with both flags
            // false.
            if (requestCode == 101) {
                Intent intent = new Intent(this, RyhOrderListActivity.class);
                intent.putExtra("accountset", false);
                intent.putExtra("needAlertDialog", false);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_by_jisu);
        taojinJumpUtil = new LoanTaojinJumpUtil();
        // Decides whether the guide overlay may appear on the first render.
        showGuide = SharePManager.getInstance().getBoolean("show_guide", true);
        String type = "loan_quick_page";
        RLog.d(type, "page_start");
        activityLocalUtil = new ActivityLocalUtil(LoanByJisuActivity.this);
        applyFrom = getIntent().getStringExtra("apply_from");
        topShaixuanLayout = (LoanMainJisuShaixuanLayout) findViewById(R.id.shaixuan_top);
        topShaixuanLayout.setSub(true);
        topShaixuanLayout.setSelectCallBack(selectCallBack);
        topShaixuanLayout.setShaixuanParent(findViewById(R.id.top_line));
        topShaixuanLayout.setAbTestType("1");
        productList = new ArrayList<>();
        displayedProducts = new CopyOnWriteArrayList<>();
        coverLayout = (LinearLayout) findViewById(R.id.cover_ll);
        pullToRefreshList = (PullToRefreshListView) findViewById(R.id.fastloan_pdv_list);
        // Allows a pull from the end until the first render, which completes any refresh and turns
        // pulling off.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshList.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshList.setPullToRefreshOverScrollEnabled(false);//关闭下拉和底部弹性效果
        listView = pullToRefreshList.getRefreshableView();
        listView.setCacheColorHint(0);
        listView.setDivider(getResources().getDrawable(R.drawable.fastloan_devide));
        listView.setSelector(R.drawable.transparent);
        listView.setVerticalScrollBarEnabled(true);
        listView.setDividerHeight(0);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  // 点击卡片操作
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions also count header and footer rows. The type check makes taps on those
                // rows do nothing.
                Object obj = parent.getItemAtPosition(position);
                if (obj instanceof FastLoanProductList.Products) {
                    FastLoanProductList.Products cp = (FastLoanProductList.Products) obj;
                    openProduct(cp);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // State 0 means idle. Saving only then records where the user stopped rather than
                // a frame mid-fling.
                if (i == 0) { // 停止滚动时记录位置
                    savedFirstPosition = listView.getFirstVisiblePosition();
                    View view = listView.getChildAt(0);
                    savedTop = view == null ? 0 : view.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                if (contentLayout != null) {
                    // The pinned bar stays hidden while the header top is above minus
                    // (headerHeight minus 45dp) and one of the first two rows is visible. With
                    // headerHeight 1000 and 45dp at 135px, a top of -500 hides it and -900 shows
                    // it. The position check covers the header once it has scrolled out of view.
                    if (contentLayout.getTop() > -(headerHeight - UIUtil.INSTANCE.DipToPixels(45f))
                            && listView.getFirstVisiblePosition() < 2) {
                        topShaixuanLayout.setVisibility(View.GONE);
                    } else {
                        topShaixuanLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView = findViewById(R.id.activity_title);
        textView.setText("极速贷款");
        // Must exist before buildHeaderView adds it and before any banner response arrives.
        adContainer = new FrameLayout(this);
        loadActivityBanner();
        // The first load uses the progress dialog and does not restore a scroll position.
        loadProductList(true);
    }

    private void openProduct(FastLoanProductList.Products cp) {
        if (cp != null) {
            String productStatus = cp.product_status;
            String productId = cp.product_id;
            Map<String, String> map = new HashMap<>();
            map.put("productID", productId);
            map.put("productStatus", productStatus);
            // The click log sends an empty apply_from, while the jump below passes the real
            // applyFrom.
            map.put("apply_from", "");
            if (AccountManager.getInstance().isLogined()) {
                map.put("login", "1");
            } else {
                map.put("login", "0");
            }
            RLog.d("loan_quick_page", "choose_product", map);

            taojinJumpUtil.jumpToProduct(cp,LoanByJisuActivity.this, applyFrom);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        activityLocalUtil.setAutoSlide();
        activityLocalUtil.startAutoSlip();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // All three footer views open the full list with the same extras.
        if (id == R.id.tv_content || id == R.id.iv_right_arrow || id == R.id.ll_more_product) {
            Intent intent = new Intent(LoanByJisuActivity.this, FastLoanWholeListActivity.class);
            intent.putExtra("apply_from", applyFrom);
            intent.putExtra("jump_from", "jisu");
            startActivity(intent);
        }
    }

    // 记录产品状态
    private void logProductStatus(List<FastLoanProductList.Products> list) {
        // Joins id, status and label into parallel comma-separated strings. Ids a and b give
        // "a,b", an empty list gives empty strings, and a null field adds the text null.
        Map<String, String> map = new HashMap<>();
        String productIds = "";
        String status = "";
        String label = "";
        for (int i = 0; i < list.size(); i++) {
            FastLoanProductList.Products cp = list.get(i);
            productIds += cp.product_id;
            status += cp.product_status;
            label += cp.label;
            if (i < list.size() - 1) {
                productIds += ",";
                status += ",";
                label += ",";
            }
        }
        map.put("productID", productIds);
        map.put("productStatus", status);
        map.put("apply_from", applyFrom);
        map.put("productLabel", label);
        if (AccountManager.getInstance().isLogined()) {
            map.put("login", "1");
        } else {
            map.put("login", "0");
        }

        // The limit is logged only when calculator data is present.
        if (loanData != null && loanData.shenjia_calculator != null) {
            map.put("limit", loanData.shenjia_calculator.limit);
        }

        RLog.d("loan_quick_page", "page_status", map);
    }

    private void renderLoanData() {
        if (loanData != null) {
            // Ends any pull in progress and turns pulling off for the rest of the screen's life.
            pullToRefreshList.onRefreshComplete();
            pullToRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
            if (loanData != null) {
                // 加载上方的额度指示view
                if ("1".equals(loanData.taojinalone)) {
                   // The guide is built only for calculator type "1" or "2". The cover becomes
                   // visible only while showGuide is still true.
                   if (loanData.shenjia_calculator != null && ("1".equals(loanData.shenjia_calculator.calculator_type)
                           || "2".equals(loanData.shenjia_calculator.calculator_type))) {  // 加载提示蒙层，是否显示跟据本地缓存
                       guideLayout = new LoanMainJisuGuideLayout(this);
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
                   }
                    if (waveLimitView != null) {
                        waveLimitView.bindCalculator(loanData.shenjia_calculator);
                    } else {// 上方的额度指示view为空
                        // The first render builds the header. Because taojinalone is "1",
                        // buildHeaderView creates waveLimitView, and the next line can then bind
                        // it.
                        listView.addHeaderView(buildHeaderView());
                        waveLimitView.bindCalculator(loanData.shenjia_calculator);
                    }
                   // Cleared once this branch runs, even when no guide was built, so later
                   // launches never show the overlay.
                   SharePManager.getInstance().putBoolean("show_guide", false);
                   showGuide = false;
                   if (guideLayout!=null) {// 更新guideLayout的额度信息
                       guideLayout.bindCalculator(loanData.shenjia_calculator);
                   }

                } else {
                    if (creditLimitView != null) { // 上方的额度指示view
                        creditLimitView.setCalculatorData(loanData.shenjia_calculator);
                    } else {
                        // Same lazy header build as above; here buildHeaderView creates
                        // creditLimitView instead.
                        listView.addHeaderView(buildHeaderView());
                        creditLimitView.setCalculatorData(loanData.shenjia_calculator);
                    }
                }

                // A single listener stays registered across renders and keeps headerHeight equal
                // to the header's measured height. Returning true lets drawing proceed.
                contentLayout.getViewTreeObserver().removeOnPreDrawListener(headerPreDrawListener);
                contentLayout.getViewTreeObserver().addOnPreDrawListener(headerPreDrawListener);

                // The list is replaced whenever the primary product list is present, so an empty
                // one (a filter that matches nothing) empties the list. When it is absent, the
                // previous adapter and items stay on screen.
                if (loanData.taojin_product_list != null) {
                    // Logs the primary list only. The secondary list is appended below but not
                    // logged.
                    logProductStatus(loanData.taojin_product_list);
                    productList.clear();
                    if (displayedProducts != null) {
                        displayedProducts.clear();
                    }
                    // Passed to the adapter so it can tell primary rows, the first taojinCount
                    // entries, from secondary ones.
                    int taojinCount =  loanData.taojin_product_list.size();
                    productList.addAll(loanData.taojin_product_list);
                    if (loanData.taojin_product_list_other != null && !loanData.taojin_product_list_other.isEmpty()) {
                        productList.addAll(loanData.taojin_product_list_other);
                    }
                    if (loanData.showView == 1) {  // 是否显示footer
                        // With showNumber 3 and 10 products, only the first 3 are shown and the
                        // footer links to the full list. Min keeps subList in range when
                        // showNumber exceeds the list size.
                        displayCount = loanData.showNumber;
                        // A zero count shows every product and removes the footer. displayCount
                        // then holds only the primary list size.
                        if (displayCount == 0) {
                            // 继续显示全部
                            displayCount = loanData.taojin_product_list.size();
                            displayedProducts.addAll(productList);
                            if (footerView != null) {
                                listView.removeFooterView(footerView);
                            }
                        } else {
                            // 只显示前displayCount条
                            displayedProducts.addAll(productList.subList(0, Math.min(displayCount, productList.size())));
                            // Adds a footer only while at most one footer is present, so repeated
                            // renders do not stack more than that.
                            if (listView.getFooterViewsCount() <= 1) {
                                listView.addFooterView(createFooterView());
                            }
                        }
                    } else {
                        displayCount = loanData.taojin_product_list.size();
                        displayedProducts.addAll(productList);
                    }

                    // A new adapter is made on each render and given messageHandler, which handles
                    // the codes 7 and 8 it may send.
                    adapter = new FastLoanListMainAdapter(this, displayedProducts, applyFrom, messageHandler, taojinCount, loanData.showView);
                    adapter.setLogPage("loan_quick_page");
                    listView.setAdapter(adapter);
                }

            }
        }
    }


    private View createFooterView() {
        // The footer and its parts are kept in fields so renderLoanData can later remove this
        // exact view.
        footerView = getLayoutInflater().inflate(R.layout.foot_product_mainb, null);
        moreProductLayout = (LinearLayout) footerView.findViewById(R.id.ll_more_product);
        contentText = (TextView) footerView.findViewById(R.id.tv_content);
        arrowImage = (ImageView) footerView.findViewById(R.id.iv_right_arrow);
        moreProductLayout.setOnClickListener(this);
        contentText.setOnClickListener(this);
        arrowImage.setOnClickListener(this);
        return footerView;
    }

    /**
     * Created during construction on the UI thread, so messages are handled on that thread. It
     * returns early once the inherited destroyed flag is set.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                case 7:
                    dismissProgressDialog();
                    FastLoanProductList.Products lp = (FastLoanProductList.Products) msg.obj;
                    // next_btn "1" opens the express page and "2" jumps to the product by id. Any
                    // other value only dismisses the dialog.
                    if ("1".equals(lp.next_btn)) {
                        Intent intent = new Intent(LoanByJisuActivity.this, LoanDerectTrainActivity.class);
                        intent.putExtra("apply_from", "quick_loan_express");
                        startActivity(intent);
                    } else if ("2".equals(lp.next_btn)) { // 跳转去淘金
                        taojinJumpUtil.jumpToProduct(lp.product_id, applyFrom, LoanByJisuActivity.this);
                    }
                    break;
                case 8: // 刷新adapter
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    private void loadProductList(final boolean isFirstLoad) {
        // The first load blocks with a dialog, and later loads show the loading view. The success
        // and failure paths both hide both.
        if (isFirstLoad)
            showProgressDialog(R.string.please_wait);
        else
            showLoadingView();
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(applyFrom)) {
            params.put("apply_from", applyFrom);
        }
        // Empty limits are left out of the request. Term, sort, filter type and quota are always
        // sent.
        if (!TextUtils.isEmpty(limitMin)) {
            params.put("tjy_quota_range_a", limitMin);
        }
        if (!TextUtils.isEmpty(limitMax)) {
            params.put("tjy_quota_range_b", limitMax);
        }
        params.put("tjy_term_range", termRange);
        params.put("tjy_sort_type", sortType);
        // A null repayStyle, from a map without repay_style, is sent as the text null.
        params.put("tjy_filter_type", String.valueOf(repayStyle));
        params.put("tjy_incre_quota", increQuota);
        HttpUtilNew.execute(new HttpRequest(HttpUrl.LOAN_MAIN_DATA, params, true, false, false), new HttpResponseHandler<LoanMainData>() {
            public void onSuccess(LoanMainData obj) throws Exception {
               handleLoanData(obj);
            }

            @Override
            protected void onFailure(Rong360AppException e) {
                hideLoadingView();
                dismissProgressDialog();
            }


            public void handleLoanData(LoanMainData obj) throws Exception {
                dismissProgressDialog();
                hideLoadingView();
                loanData = obj;
                renderLoanData();
                // Restores the saved row only for filter-driven reloads whose new list is not
                // empty, because the new adapter otherwise starts at the top.
                if (!isFirstLoad && adapter!=null && adapter.getDataList().size() > 0) {
                    listView.setSelectionFromTop(savedFirstPosition, savedTop);
                }
            }
        });
    }

    // 异步加载活动
    private void loadActivityBanner() {

        Map<String, String> params = new HashMap<>();
        // Asks for the banners of this product-list page.
        params.put("activity_page", "" + ActivityLocationListData.ACTIVITY_PAGE_APP_LOAN_TAOJIN_PRODUCT_LIST);

        HttpUtilNew.execute(new HttpRequest(HttpUrl.ACTIVITY_LOCATION_LIST, params, true, false, false), new HttpResponseHandler<ActivityLocationListData>() {
            public void onSuccess(ActivityLocationListData obj) throws Exception {
                handleActivityLocation(obj);
            }

            @Override
            protected void onMsgSuccess(String msg) {
                DebugLog.info("----------msg-------" + msg);
                if (destroyed) return;
            }

            @Override
            protected void onFailure(Rong360AppException e) {
                // A failed banner request shows the server message and leaves adContainer
                // unchanged.
                ToastUtil.show(e.getServerMsg());
            }

            public void handleActivityLocation(ActivityLocationListData activityLocationList) throws Exception {
                // A null view keeps the previous banner. Otherwise the banner is replaced and the
                // carousel is started.
                View v = activityLocalUtil.getView(activityLocationList);
                if (v != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(v);
                    // 图片轮播
                    activityLocalUtil.setAutoSlide();// 开始轮播
                    activityLocalUtil.startAutoSlip();
                }
            }
        });
    }
}
