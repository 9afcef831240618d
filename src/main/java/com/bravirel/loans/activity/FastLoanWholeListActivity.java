/*
 * Shows a list of fast-loan products loaded from one of two server endpoints, with sort tabs, a
 * sort popup and a filter popup that change the next request. The first onResume loads the list,
 * and later resumes reload only when the shared flag "verify_page_have_update" is true. When
 * jumpFrom is "main" the main-list endpoint is used, and it may redirect to LoanMainActivity;
 * otherwise the whole-list endpoint is used. Both fetch methods read the shared sortType,
 * filterType and quota-range fields, which the tabs and popups set before starting a reload.
 * Responses pass through applyData into refreshList, which merges the product lists into a new
 * adapter, logs an analytics event, and lets the adapter post product taps back to messageHandler.
 */
package com.bravirel.loans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.widgets.pulltorefresh.PullToRefreshBase;
import com.bravirel.app.common.widgets.pulltorefresh.PullToRefreshListView;
import com.bravirel.loans.R;
import com.bravirel.loans.activity.base.LoanNotTabBaseActivity;
import com.bravirel.loans.adapter.FastLoanListMainAdapter;
import com.bravirel.loans.domain.LoanMainData;
import com.bravirel.loans.domain.SelectInfo;
import com.bravirel.loans.domain.productlist.FastLoanProductList;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.loans.utils.LoanLog;
import com.bravirel.loans.utils.LoanTaojinJumpUtil;
import com.bravirel.loans.widgets.ComprehensivePopupwindow;
import com.bravirel.loans.widgets.LoansValueView;
import com.bravirel.loans.widgets.SelectPopupwindow;
import com.bravirel.srouter.annotation.SRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, so one onClick method handles the back button, the sort tabs and
 * the filter tab by checking the view id.
 */
@SRouter
public class FastLoanWholeListActivity extends LoanNotTabBaseActivity implements View.OnClickListener {

    /**
     * Sort code sent as tjy_sort_type: 0 comprehensive, 1 fast payout tab, 2 low-interest tab, and
     * 3, 4 or 5 for popup rows one to three.
     */
    private int sortType = 0;
    /**
     * Repayment filter from the filter popup, sent as tjy_filter_type; refreshFilterText labels 1
     * as single-period and 2 as multi-period.
     */
    private int filterType = 0;
    private FastLoanListMainAdapter adapter;
    private PullToRefreshListView listView;
    private ListView productListView;
    private List<FastLoanProductList.Products> products;
    /**
     * Number of leading entries in products that came from taojin_product_list; the adapter
     * receives it with the merged list.
     */
    private int productCount = 0;
    /**
     * Scroll position and pixel offset restored by refreshList when it is not a forced scroll to
     * the top.
     */
    private int scrollPosition = 0;
    private int scrollOffset = 0;

    // 弹窗
    private SelectPopupwindow selectPopup;
    private ComprehensivePopupwindow comprehensivePopup;
    /**
     * Last row picked in the sort popup; it is kept after the popup closes, so later dismissals
     * still show the selected arrow.
     */
    SelectInfo selectInfo;

    // HeaderView控件
    private ImageView backButton;
    private TextView titleText;
    private TextView fastLoanNumText;
    private LinearLayout filterGroup;
    private LinearLayout comprehensiveLayout;
    private TextView comprehensiveText;
    private ImageView comprehensiveArrow;
    private LinearLayout easyPassLayout;
    private TextView easyPassText;
    private LinearLayout lowInterestLayout;
    private TextView lowInterestText;
    private LinearLayout filterLayout;
    private TextView filterText;
    private ImageView filterArrow;
    private View divider;
    /**
     * Most recent response applied by applyData; refreshList rebuilds the list from it.
     */
    private LoanMainData mainData;
    private LoansValueView valueView;

    // 页面入口
    private String applyFrom;
    /**
     * The value "main" makes every reload use fetchMainList instead of fetchWholeList.
     */
    private String jumpFrom;
    /**
     * Sent as entry_from on the main-list request and as "source" in analytics maps.
     */
    private String sourceType;
    /**
     * Value of the chosen sort row, passed to the next SelectPopupwindow.
     */
    private String sortValue = "0";
    /**
     * Reported as "limit" in the page_status event and compared with valueView's maximum in
     * refreshList.
     */
    private int limitNum = 0;
    private int stateFlag = 0;
    private RelativeLayout titleBar;

    // 筛选参数
    private Map<String, String> filterParams;
    /**
     * Quota bounds from the filter popup, sent as quota_range_a and quota_range_b when they are
     * non-empty.
     */
    private String quotaRangeMin;
    private String quotaRangeMax;

    private LoanTaojinJumpUtil taojinJumpUtil;
    private int extraCount = 0;
    private View headLine;
    private boolean needScroll = false;
    private int listStyle = 0;
    /**
     * Starts true so the first onResume always loads; a load clears it.
     */
    private boolean needReload = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_loan_whole_list);
        taojinJumpUtil = new LoanTaojinJumpUtil();
        // Extras read here stay fixed for the life of the activity. Because applyFrom defaults to
        // "quick_loan", every request and event includes a non-empty apply_from.
        applyFrom = getIntent().getStringExtra("apply_from");
        jumpFrom = getIntent().getStringExtra("jump_from");
        sourceType = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(applyFrom)) {
            applyFrom = "quick_loan";
        }
        headLine = findViewById(R.id.head_line);
        titleText = findViewById(R.id.tv_title);
        titleText.setText("极速贷款");
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        filterGroup = findViewById(R.id.ll_fastloan_group);
        comprehensiveLayout = findViewById(R.id.llComprehensive);
        comprehensiveText = findViewById(R.id.tvComprehensive);
        comprehensiveArrow = findViewById(R.id.ivComprehensive);
        easyPassLayout = findViewById(R.id.llEasyPass);
        easyPassText = findViewById(R.id.tvEasyPass);
        lowInterestLayout = findViewById(R.id.llLowInterests);
        lowInterestText = findViewById(R.id.tvLowInterests);
        filterLayout = findViewById(R.id.llFilter);
        filterText = findViewById(R.id.tvFilter);
        filterArrow = findViewById(R.id.ivFilter);
        divider = findViewById(R.id.lldiviline);
        fastLoanNumText = findViewById(R.id.tv_fastloan_num);
        titleBar = findViewById(R.id.common_title_bar);
        comprehensiveLayout.setOnClickListener(this);
        easyPassLayout.setOnClickListener(this);
        lowInterestLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        // Clears the shared reload flag, so a value left over from another screen does not force
        // extra reloads on later resumes.
        SharePManager.getInstance().put("verify_page_have_update", Boolean.valueOf(false));
        products = new ArrayList<>();

        listView = findViewById(R.id.fastloan_pdv_list);
        // The pull-from-end mode set here lasts only until the first refreshList, which switches
        // the pull view to DISABLED.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.setPullToRefreshOverScrollEnabled(false);
        productListView = listView.getRefreshableView();
        // A transparent cache hint and a transparent selector keep list rows from showing a tint
        // while scrolling or when pressed.
        productListView.setCacheColorHint(0);
        productListView.setDivider(getResources().getDrawable(R.drawable.fastloan_devide));
        productListView.setSelector(R.drawable.transparent);
        productListView.setVerticalScrollBarEnabled(true);
        // 列表项之间的间隔
        productListView.setDividerHeight(0);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // needReload is cleared before the request is sent. A failed load is retried on a later
        // resume only if another screen sets the shared flag.
        if (needReload || SharePManager.getInstance().getBoolean("verify_page_have_update")) {
            needReload = false;
            showLoadingView();
            if ("main".equals(jumpFrom)) {
                fetchMainList();
            } else {
                fetchWholeList();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Redraws from the current mainData without a network call and scrolls to the top, then
        // brings the filter label and tab colours back in line with the current state.
        if (id == R.id.tv_fastloan) {
            RLog.d("loan_home_page_new", "tab_click_quick", buildSourceParams());
            refreshList(true);
            refreshFilterText();
            refreshSortTabs();
        } else if (id == R.id.tv_fastloan_sub) {
            refreshList(true);
            refreshFilterText();
            refreshSortTabs();
        } else if (id == R.id.llComprehensive || id == R.id.ll_comprehensive_main) {
            // 综合排序
            sortType = 0;
            updateTabHighlight(1);
            scheduleFilterAction(1);
        } else if (id == R.id.llEasyPass || id == R.id.ll_EasyPass_main) {
            // 放款快
            LoanLog.onEvent("loan_home_page_new", "interestlow_click", new HashMap<String, String>());
            // The sort code is set before the delayed action, so the fetch that runs 600 ms later
            // sends tjy_sort_type 1.
            sortType = 1;
            updateTabHighlight(3);
            scheduleFilterAction(3);
        } else if (id == R.id.llLowInterests || id == R.id.ll_lowinterest_main) {
            // 利息低
            LoanLog.onEvent("loan_home_page_new", "interestlow_click", new HashMap<String, String>());
            sortType = 2;
            updateTabHighlight(4);
            scheduleFilterAction(4);
        } else if (id == R.id.llFilter || id == R.id.ll_filter_main) {
            // 筛选
            updateTabHighlight(5);
            // The filter tab leaves sortType unchanged and opens the filter popup after 550 ms.
            scheduleFilterAction(5);
        } else if (id == R.id.btn_back) {
            finish();
        }
    }

    /**
     * Receives messages through the Handler, including those the adapter posts, and returns early
     * once destroyed is set, so no dialog call or activity start happens after teardown.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                // Message 7 carries the tapped product in obj. The progress dialog is dismissed
                // whatever next_btn holds, but only "1" and "2" lead anywhere.
                case 7:
                    dismissProgressDialog();
                    FastLoanProductList.Products pro = (FastLoanProductList.Products) msg.obj;
                    if ("1".equals(pro.next_btn)) {
                        Intent intent = new Intent(FastLoanWholeListActivity.this, LoanDerectTrainActivity.class);
                        // The suffix marks the list entry point; with the default applyFrom the
                        // extra is "quick_loan_list_express".
                        intent.putExtra("apply_from", applyFrom + "_list_express");
                        startActivity(intent);
                    } else if ("2".equals(pro.next_btn)) {
                        taojinJumpUtil.jumpToProduct(pro.product_id, applyFrom, FastLoanWholeListActivity.this);
                    }
                    break;

                // Message 8 only redraws the current rows; it neither refetches nor rebuilds the
                // adapter.
                case 8:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the request from the entry extras, the quota range and the current sort and filter
     * codes, and sends it with HttpUtilNew. Empty optional values are left out of the map instead
     * of being sent as blanks.
     */
    private void fetchMainList() {
        showProgressDialog(R.string.please_wait);
        showLoadingView();
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(applyFrom)) {
            map.put("apply_from", applyFrom);
        }
        if (!TextUtils.isEmpty(sourceType)) {
            map.put("entry_from", sourceType);
        }
        if (!TextUtils.isEmpty(quotaRangeMin)) {
            map.put("quota_range_a", quotaRangeMin);
        }
        if (!TextUtils.isEmpty(quotaRangeMax)) {
            map.put("quota_range_b", quotaRangeMax);
        }
        map.put("tjy_sort_type", String.valueOf(sortType));
        map.put("tjy_filter_type", String.valueOf(filterType));
        HttpRequest httpRequest = new HttpRequest(HttpUrl.FAST_LOAN_MAIN_LIST, map, true, false, false);
        HttpUtilNew.execute(httpRequest, new HttpResponseHandler<LoanMainData>() {
            @Override
            public void onSuccess(LoanMainData o) throws Exception {
                handleMainData(o);
            }

            @Override
            protected void onFailure(Rong360AppException e) {
                // On failure only the loading UI is hidden. mainData and the current list stay as
                // they were.
                hideLoadingView();
                dismissProgressDialog();
            }

            // Clears both reload triggers, then stores the index type as a boolean under
            // "to_loan_main_new", for example "1" gives true and "0" gives false.
            public void handleMainData(LoanMainData data) throws Exception {
                dismissProgressDialog();
                hideLoadingView();
                needReload = false;
                listStyle = data.product_list_style;
                SharePManager.getInstance().put("verify_page_have_update", Boolean.valueOf(false));
                SharePManager.getInstance().put("to_loan_main_new", Boolean.valueOf("1".equals(data.loan_index_type)));
                // Only "0" redirects to LoanMainActivity and finishes this screen; any other
                // value, including null, goes on to applyData.
                if ("0".equals(data.loan_index_type)) {
                    //跳转
                    Intent intent = new Intent(FastLoanWholeListActivity.this, LoanMainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    applyData(data);
                }
            }
        });
    }

    /**
     * Same parameters as fetchMainList without entry_from. On success it neither clears the shared
     * flag nor checks loan_index_type, so it never redirects.
     */
    private void fetchWholeList() {
        showProgressDialog(R.string.please_wait);
        showLoadingView();
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(applyFrom)) {
            map.put("apply_from", applyFrom);
        }
        if (!TextUtils.isEmpty(quotaRangeMin)) {
            map.put("quota_range_a", quotaRangeMin);
        }
        if (!TextUtils.isEmpty(quotaRangeMax)) {
            map.put("quota_range_b", quotaRangeMax);
        }
        map.put("tjy_sort_type", String.valueOf(sortType));
        map.put("tjy_filter_type", String.valueOf(filterType));
        HttpRequest httpRequest = new HttpRequest(HttpUrl.FAST_LOAN_WHOLE_LIST, map, true, false, false);
        HttpUtilNew.execute(httpRequest, new HttpResponseHandler<LoanMainData>() {
            @Override
            public void onSuccess(LoanMainData o) throws Exception {
                handleWholeData(o);
            }

            @Override
            protected void onFailure(Rong360AppException e) {
                hideLoadingView();
                dismissProgressDialog();
            }

            public void handleWholeData(LoanMainData data) throws Exception {
                dismissProgressDialog();
                hideLoadingView();
                applyData(data);
            }
        });
    }

    /**
     * A null response is ignored, so the previous list stays on screen. refreshList(false) keeps
     * the saved scroll position and does not jump to the top.
     */
    private void applyData(LoanMainData data) {
        if (data != null) {
            mainData = data;
            RLog.d("loan_home_page_new", "page_start", buildSourceParams());
            refreshList(false);
        }
    }

    /**
     * A new popup is created on every call, anchored under the comprehensive tab, with sortValue
     * marking the current choice.
     */
    private void showSortPopup() {
        selectPopup = new SelectPopupwindow(FastLoanWholeListActivity.this, comprehensiveLayout,
                5, sortValue, true);
        selectPopup.setOnPopItemClickListener(new SelectPopupwindow.OnPopItemClickListenner() {
            @Override
            public void onItemClick3(View v, int position) {
                // The row is read from the popup's own list adapter. If it is null, nothing
                // changes and no request is sent.
                selectInfo = (SelectInfo) selectPopup.listView.getAdapter().getItem(position);
                if (selectInfo != null) {
                    sortValue = selectInfo.getValue();
                    comprehensiveText.setText(selectInfo.getDes());
                    // The first four rows get fixed labels and sort codes. For a later row the
                    // label stays as the row description and sortType keeps its previous value.
                    if (position == 0) {
                        comprehensiveText.setText("综合排序");
                        sortType = 0;
                    } else if (position == 1) {
                        LoanLog.onEvent("loan_home_page_new", "timefirst_click", new HashMap<String, String>());
                        comprehensiveText.setText("放款快");
                        sortType = 3;
                    } else if (position == 2) {
                        HashMap<String, String> increase2 = new HashMap<>();
                        comprehensiveText.setText("额度从高到低");
                        sortType = 4;
                    } else if (position == 3) {
                        HashMap<String, String> increase3 = new HashMap<>();
                        comprehensiveText.setText("额度从低到高");
                        sortType = 5;
                    }
                    // Choosing a row reloads at once; it does not wait for the popup to close.
                    if ("main".equals(jumpFrom)) {
                        fetchMainList();
                    } else {
                        fetchWholeList();
                    }
                }
            }
        });
        selectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Without any earlier choice the tab goes back to its grey text and down arrow.
                // Otherwise it keeps the filled arrow that shows a sort is active.
                if (selectInfo == null) {
                    //恢复text的颜色
                    comprehensiveText.setTextColor(0xff333333);
                    comprehensiveArrow.setImageResource(R.drawable.loan_icon_jiantou_0);
                } else {
                    comprehensiveArrow.setImageResource(R.drawable.loan_icon_jiantou_1);
                }
            }
        });
        // The tab turns blue and shows the up arrow just before the popup opens; the dismiss
        // listener above undoes this.
        if (selectPopup != null && !selectPopup.isShowing()) {
            comprehensiveText.setTextColor(getResources().getColor(R.color.load_main_bule));
            comprehensiveArrow.setImageResource(R.drawable.loan_icon_xiangshang_1);
            selectPopup.show();
        }
    }

    /**
     * Stops any pending pull refresh and turns pulling off. If mainData is set it updates
     * filter-bar visibility and the products. Then it picks the scroll position: isRefresh true
     * jumps to the top, otherwise the saved position is restored.
     */
    private void refreshList(boolean isRefresh) {
        listView.onRefreshComplete();
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        if (valueView != null && limitNum != valueView.getMaxNum()) {
            needScroll = true;
        }
        if (mainData != null) {
            // The filter bar is shown only when show_filter_bar is exactly "1"; any other value
            // hides it.
            if ("1".equals(mainData.show_filter_bar)) {
                filterGroup.setVisibility(View.VISIBLE);
            } else {
                filterGroup.setVisibility(View.GONE);
            }
            // The list is rebuilt only when at least one product list is present. If both are
            // null, the previous products and adapter stay on screen.
            if (mainData.taojin_product_list != null || mainData.taojin_product_list_other != null) {
                products.clear();
                productCount = 0;
                // Primary products come first, followed by the others. For example, 3 primary and
                // 2 other products give 5 rows with productCount 3.
                if (mainData.taojin_product_list != null && !mainData.taojin_product_list.isEmpty()) {
                    productCount = mainData.taojin_product_list.size();
                    products.addAll(mainData.taojin_product_list);
                }
                if (mainData.taojin_product_list_other != null && !mainData.taojin_product_list_other.isEmpty()) {
                    products.addAll(mainData.taojin_product_list_other);
                }
                reportProducts(products);
                if ("main".equals(jumpFrom)) {
                    adapter = new FastLoanListMainAdapter(this, products, applyFrom, messageHandler, productCount, mainData.showView);
                } else {
                    adapter = new FastLoanListMainAdapter(this, products, applyFrom, messageHandler, productCount, mainData.showView);
                }
                // A new adapter is set each time, which resets the ListView scroll; the
                // setSelection calls below then pick the position.
                productListView.setAdapter(adapter);
            }
        }
        if (isRefresh) {
            productListView.setSelection(0);
        } else if (stateFlag == 1 && "3".equals(mainData.shenjia_calculator.state) && "4".equals(mainData.shenjia_calculator.state) && needScroll) {
            productListView.setSelection(0);
        } else {
            productListView.setSelectionFromTop(scrollPosition, scrollOffset);
        }
        // Both refresh callbacks are empty, and pulling has just been turned off above.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            }
        });
    }

    // 刷新筛选文本内容
    private void refreshFilterText() {
        // Maps filterType to its tab label; any other value leaves the label as it is. The filter
        // tab is then highlighted in every case.
        if (filterType == 0) {
            filterText.setText("筛选");
        } else if (filterType == 1) {
            filterText.setText("单期");
        } else if (filterType == 2) {
            filterText.setText("多期");
        }
        updateTabHighlight(5);
    }

    // 刷新排序标签状态
    private void refreshSortTabs() {
        // Converts a sort code to a highlight code: 0 to 1, 1 to 3, 2 to 4, 3 to 2, 4 to 6 and 5
        // to 7. Any other value changes nothing.
        if (sortType == 0) {
            updateTabHighlight(1);
        } else if (sortType == 1) {
            updateTabHighlight(3);
        } else if (sortType == 2) {
            updateTabHighlight(4);
        } else if (sortType == 3) {
            updateTabHighlight(2);
        } else if (sortType == 4) {
            updateTabHighlight(6);
        } else if (sortType == 5) {
            updateTabHighlight(7);
        }
    }

    /**
     * Highlight codes: 1 comprehensive tab with arrow, 2, 6 and 7 comprehensive text only, 3 fast
     * payout tab, 4 low-interest tab, 5 filter tab.
     */
    private void updateTabHighlight(int type) {
        // Every code except 5 first greys out the three sort tabs and resets the arrow.
        // Highlighting the filter tab therefore keeps the current sort tab highlight, apart from
        // the changes in case 5.
        if (type != 5) {
            comprehensiveText.setTextColor(getResources().getColor(R.color.load_txt_color_3));
            easyPassText.setTextColor(getResources().getColor(R.color.load_txt_color_3));
            lowInterestText.setTextColor(getResources().getColor(R.color.load_txt_color_3));
            comprehensiveArrow.setImageResource(R.drawable.loan_icon_jiantou_0);
        }
        switch (type) {
            case 1:
                comprehensiveArrow.setImageResource(R.drawable.loan_icon_jiantou_1);
                comprehensiveText.setTextColor(getResources().getColor(R.color.load_main_bule));
                break;
            case 2:
                comprehensiveText.setTextColor(getResources().getColor(R.color.load_main_bule));
                break;
            case 3:
                easyPassText.setTextColor(getResources().getColor(R.color.load_main_bule));
                comprehensiveText.setTextColor(getResources().getColor(R.color.load_txt_color_3));
                comprehensiveText.setText("综合排序");
                break;
            case 4:
                lowInterestText.setTextColor(getResources().getColor(R.color.load_main_bule));
                comprehensiveText.setTextColor(getResources().getColor(R.color.load_txt_color_3));
                comprehensiveText.setText("综合排序");
                break;
            case 5:
                filterText.setTextColor(getResources().getColor(R.color.load_main_bule));
                // When a non-default sort is active, the comprehensive arrow goes back to the
                // plain one. For the fast payout and low-interest sorts the comprehensive text is
                // reset as well.
                if (sortType != 0) {
                    comprehensiveArrow.setImageResource(R.drawable.loan_icon_jiantou_0);
                }//筛选按钮点击后，重置综合排序按钮状态
                if (sortType == 1 || sortType == 2) {
                    comprehensiveText.setTextColor(getResources().getColor(R.color.load_txt_color_3));//筛选按钮点击后，重置综合排序按钮状态
                    comprehensiveText.setText("综合排序");
                    break;
                }
                break;
            case 6:
                comprehensiveText.setTextColor(getResources().getColor(R.color.load_main_bule));
                break;
            case 7:
                comprehensiveText.setTextColor(getResources().getColor(R.color.load_main_bule));
                break;
        }

    }

    /**
     * Joins ids, statuses and labels with commas in list order and logs them, together with login
     * state, source and limit, as the page_status event. An empty list gives three empty strings.
     */
    private void reportProducts(List<FastLoanProductList.Products> products) {
        Map<String, String> productsStatus = new HashMap<>();
        String productID = "";
        String productStatus = "";
        String productLabel = "";
        for (int i = 0; i < products.size(); i++) {
            FastLoanProductList.Products product = products.get(i);
            // An empty id adds an empty entry. For example, ids "a", "" and "c"
            // give "a,,c". The same holds for statuses.
            if (!TextUtils.isEmpty(product.product_id)) {
                productID += product.product_id;
            }
            if (!TextUtils.isEmpty(product.product_status)) {
                productStatus += product.product_status;
            }
            // A label whose string form is empty clears all labels gathered so far. For example,
            // labels "x", "" and "z" produce ",z".
            if (!TextUtils.isEmpty(String.valueOf(product.label))) {
                productLabel += product.label;
            } else {
                productLabel = "";
            }
            if (i < products.size() - 1) {
                productID += ",";
                productStatus += ",";
                productLabel += ",";
            }
        }
        productsStatus.put("productID", productID);
        productsStatus.put("productStatus", productStatus);
        productsStatus.put("apply_from", applyFrom);
        productsStatus.put("productLabel", productLabel);
        if (AccountManager.getInstance().isLogined()) {
            productsStatus.put("login", "1");
        } else {
            productsStatus.put("login", "0");
        }

        // The source map is added after the product fields, so any "source" key it holds is
        // included in the event.
        productsStatus.putAll(buildSourceParams());
        productsStatus.put("limit", String.valueOf(limitNum));
        RLog.d("loan_home_page_new", "page_status", productsStatus);
    }

    /**
     * A new map on each call, so callers can add their own keys. It holds "source" only when
     * sourceType is non-empty, and is empty otherwise.
     */
    HashMap<String, String> buildSourceParams() {
        HashMap<String, String> dicMap = new HashMap<>();
        if (!TextUtils.isEmpty(sourceType)) {
            dicMap.put("source", sourceType);
        }
        return dicMap;
    }

    // 延时弹出排序/筛选弹窗，其余标签延时重新请求列表
    private void scheduleFilterAction(final int type) {
        // Both runnables are always posted on the UI thread, and each checks the type. Types 1 and
        // 5 open a popup at 550 ms. Any other type, for example 3, does nothing at 550 ms and
        // fetches at 600 ms.
        filterLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (type == 1) {
                    showSortPopup();
                } else if (type == 5) {
                    showFilterPopup();
                }
            }
        }, 550L);
        filterLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (type != 1 && type != 5) {
                    if ("main".equals(jumpFrom)) {
                        fetchMainList();
                    } else {
                        fetchWholeList();
                    }
                }
            }
        }, 600L);
    }

    /**
     * Dims the window to 0.3 alpha and opens the filter popup under headLine. Picking options only
     * updates the fields and the badge; the reload happens when the popup is dismissed.
     */
    private void showFilterPopup() {
        setBackgroundAlpha(0.3f);
        comprehensivePopup = new ComprehensivePopupwindow(this, headLine);
        comprehensivePopup.setItemClickListener(new ComprehensivePopupwindow.OnPopItemClickListenner() {
            @Override
            public void onItemClick(Map<String, String> rangeMap) {
                filterParams = rangeMap;
                quotaRangeMin = filterParams.get("loan_limit_min");
                quotaRangeMax = filterParams.get("loan_limit_max");
                // Integer.parseInt throws NumberFormatException if "repay_style" is missing or not
                // a number.
                filterType = Integer.parseInt(filterParams.get("repay_style"));

                //已选筛选条件个数
                int count = 0;
                // Counts the active filter groups for the badge. For example, repay_style 2 with
                // only a minimum quota gives 2, a lone maximum gives 1, and nothing set hides the
                // badge.
                if (filterType != 0) {
                    count += 1;
                }
                if (!TextUtils.isEmpty(quotaRangeMin) || !TextUtils.isEmpty(quotaRangeMax)) {
                    count += 1;
                }

                if (count > 0) {
                    fastLoanNumText.setVisibility(View.VISIBLE);
                    fastLoanNumText.setText(String.valueOf(count));
                } else {
                    fastLoanNumText.setVisibility(View.GONE);
                }
                if (filterType == 1) {
                    filterText.setTextColor(getResources().getColor(R.color.load_main_bule));
                } else if (filterType == 2) {
                    filterText.setTextColor(getResources().getColor(R.color.load_main_bule));
                } else {
                    filterText.setTextColor(getResources().getColor(R.color.load_main_bule));
                }
            }
        });
        // The standard dismiss callback reloads but does not restore the window alpha.
        comprehensivePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                filterArrow.setImageResource(R.drawable.loan_icon_jiantou_0);
                if ("main".equals(jumpFrom)) {
                    fetchMainList();
                } else {
                    fetchWholeList();
                }
            }
        });
        // The popup's own dismiss callback restores full alpha before reloading. Each of the two
        // listeners sends its own request.
        comprehensivePopup.setDismissListener(new ComprehensivePopupwindow.OnPopDismissListener() {
            @Override
            public void onDismiss2(Map<String, String> rangeMap) {
                filterArrow.setImageResource(R.drawable.loan_icon_jiantou_0);
                setBackgroundAlpha(1f);
                // This path branches on jumpFrom like every other reload path.
                if ("main".equals(jumpFrom)) {
                    fetchMainList();
                } else {
                    fetchWholeList();
                }
            }
        });
        // The popup was created just above, so only the showing check matters. The filter tab
        // turns blue with an up arrow before it opens.
        if (comprehensivePopup != null && !comprehensivePopup.isShowing()) {
            filterText.setTextColor(getResources().getColor(R.color.load_main_bule));
            filterArrow.setImageResource(R.drawable.loan_icon_xiangshang_1);
            comprehensivePopup.show();
        }
    }

    /**
     * Alpha runs from 0.0 to 1.0. This screen uses 0.3 to dim the window behind the filter popup
     * and 1 to restore it.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
}
