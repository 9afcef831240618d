/*
 * Shows a paged list of bank loan products under a header and keeps two filter bars in step, one
 * inside the header and one pinned at the top. onCreate wires the list and calls loadFirstPage,
 * which asks the presenter for main data. showMainData rebuilds the header and appends the first
 * rows. Pulling up calls loadMore, and showProductList appends each further page. Both paths end
 * in addListProducts and appendToAdapter, which share the paging fields. Paging runs in two
 * phases: standard_type "1" first, then "2". Every filter callback changes the request fields and
 * restarts from page one; an empty result falls back to other products, and a short one adds a
 * recommended-products footer.
 */
package com.bravirel.loans.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.domain.Product;
import com.bravirel.app.common.utils.RandomValueUtil;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.common.widgets.GridViewInScrollView;
import com.bravirel.app.common.widgets.pulltorefresh.PullToRefreshBase;
import com.bravirel.app.common.widgets.pulltorefresh.PullToRefreshListView;
import com.bravirel.app.common.widgets.pulltorefresh.internal.IOperationEvent;
import com.bravirel.app.common.widgets.widget.CreditLimitView;
import com.bravirel.loans.R;
import com.bravirel.loans.activity.base.BaseTabActivity;
import com.bravirel.loans.adapter.OtherProductAdapter;
import com.bravirel.loans.adapter.ProductListAdapter;
import com.bravirel.loans.contract.LoanMainBankFragmentContract;
import com.bravirel.loans.domain.NewProductList282;
import com.bravirel.loans.domain.productlist.FastLoanProductList;
import com.bravirel.loans.domain.productlist.NewProductList;
import com.bravirel.loans.domain.productlist.OtherProduct;
import com.bravirel.loans.domain.productlist.OtherProductList;
import com.bravirel.loans.loanconfig.LoanConstants;
import com.bravirel.loans.presenter.LoanMainBankFragmentPresenter;
import com.bravirel.loans.utils.LoanLog;
import com.bravirel.loans.utils.LoanMainMenuGridUtil;
import com.bravirel.loans.utils.LoanTaojinJumpUtil;
import com.bravirel.loans.widgets.AlwaysMarqueeTextView;
import com.bravirel.loans.widgets.DerectEnterLayoutB;
import com.bravirel.loans.widgets.LoanShaixuanLayoutB;
import com.bravirel.loans.widgets.OrderListRecommProView;
import com.bravirel.srouter.annotation.SRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 银行贷款产品列表页面
 */
@SRouter
public class LoanByBankActivity extends BaseTabActivity implements View.OnClickListener,LoanMainBankFragmentContract.View {
    /**
     * Measured height of the current header in pixels, refreshed by headerPreDrawListener. It is
     * compared with 45dp to decide when the header has scrolled far enough for the pinned filter
     * bar to show. It stays 0 until the first measure.
     */
    private int headerHeight = 0;
    private int scrollOffset = 0;
    /**
     * Position of the first visible row and its top offset, recorded each time scrolling comes to
     * rest. appendToAdapter restores them with setSelectionFromTop so that appending a page does
     * not move the view.
     */
    private int savedFirstPosition = 0;
    private int savedTopOffset = 0;
    private LinearLayout headerLayout;//头部最外层布局
    private DerectEnterLayoutB directEnterLayout;
    private CreditLimitView creditLimitView;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    LoanMainBankFragmentContract.Presenter presenter;

    private GridViewInScrollView entranceGrid;
    private LoanShaixuanLayoutB topFilterLayout;//置顶筛选区域
    private LoanShaixuanLayoutB bottomFilterLayout;//非置顶筛选区域
    /**
     * Sent unchanged as application_type on every list request.
     */
    private String applicationType = "9";
    /**
     * Request filter values. Each starts at "0", except loanLimit, which starts empty. They are
     * overwritten by the filter callbacks and are also passed to updateSummary on both filter
     * bars.
     */
    private String sortType = "0";
    private String guaranteeType = "0";
    private String repaymentType = "0";
    private String loanTerm = "0";//贷款期限
    private String loanLimit = "";//贷款额度
    private String orgType = "0";
    private String applyFrom;
    /**
     * One-based number of the next page to request. appendToAdapter increments it after each
     * append and resets it to 1 when the standard phase ends.
     */
    private int pageNumber = 1;
    protected int pageSize = 10;
    /**
     * Page total for the current phase, computed as ceil(total / pageSize) from the server totals.
     * A value of 0 makes appendToAdapter switch the pull mode to PULL_FROM_START.
     */
    protected int pageCount = 1;
    /**
     * True while paging the first phase, which requests standard_type "1". appendToAdapter sets it
     * false after that phase's last page, so later pages request "2". loadFirstPage sets it true
     * again.
     */
    private boolean isStandardList = true;
    private String opType = "";
    private List<Product> products;
    private NewProductList.NormalList normalList;
    private NewProductList.ExtList extList;
    private ProductListAdapter productAdapter;
    private String source;
    /**
     * Make sure that only the first product of each phase gets the tab flag in addListProducts.
     * loadFirstPage clears both flags.
     */
    private boolean firstExtTabShown = false;
    private boolean firstNormalTabShown = false;
    protected boolean isLoading;
    /**
     * When true, the next appendToAdapter clears products before adding, so the list is replaced.
     * Every append sets it back to false.
     */
    protected boolean isFirstPage = true;
    private boolean hasScrollBar = false;
    private FrameLayout scrollTipLayout;
    private AlwaysMarqueeTextView scrollTextView;
    private boolean pendingReload = false;
    /**
     * Set on pull-up so that the position saved at the last scroll stop is restored after the new
     * page is appended.
     */
    private boolean restoreScroll = false;
    /**
     * Set by every filter callback. After the reload is appended, the first product row is placed
     * 45dp from the top, just under the pinned filter bar.
     */
    private boolean scrollToTopPending = false;
    /**
     * Extra filter keys merged last into every list request, so they override the base keys they
     * share, such as guarantee_type and op_type. It is created lazily by the filter callbacks and
     * is sometimes the callback's own result map.
     */
    private Map<String, String> filterParams;
    private OrderListRecommProView recommProView;
    /**
     * Product count below which recommended products are requested. It stays -1 until the server
     * sends standproduct_number, and no list size is below -1.
     */
    private int standProductNumber = -1;
    private LoanTaojinJumpUtil taojinJumpUtil;
    /**
     * Created and registered only once. Because onPreDraw reads the headerLayout field on each
     * call, it keeps measuring whichever header is current after a rebuild.
     */
    private ViewTreeObserver.OnPreDrawListener headerPreDrawListener;
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Builds a new vertical header and stores it in headerLayout. It also replaces the
     * entranceGrid and bottomFilterLayout fields, so any code that needs the previous header must
     * read those fields before calling this. The top block is the direct-entry form when
     * standalone is "1" and express_form is present; otherwise it is the credit limit calculator.
     * Null data returns null without touching the fields.
     */
    private View buildHeaderView(NewProductList282 data) {
        if (data == null) {
            return null;
        }

        headerLayout = new LinearLayout(this);
        headerLayout.setOrientation(LinearLayout.VERTICAL);

        if ("1".equals(data.standalone) && data.express_form != null) {
            directEnterLayout = new DerectEnterLayoutB(this);
            directEnterLayout.setData(data.express_form);
            headerLayout.addView(directEnterLayout);
        } else {
            creditLimitView = new CreditLimitView(this, "loan_bank_page", "bank");
            creditLimitView.setCalculatorData(data.bank_loan_calculator);
            headerLayout.addView(creditLimitView);
        }

        View divder1 = new View(this);
        // One 10dp full-width params object is shared by both divider views.
        LinearLayout.LayoutParams paramsDivder = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                UIUtil.INSTANCE.DipToPixels(10));
        divder1.setBackgroundColor(0xFFEFEFF4);
        divder1.setLayoutParams(paramsDivder);
        headerLayout.addView(divder1);

        entranceGrid = new GridViewInScrollView(this);
        entranceGrid.setNumColumns(4);
        // A transparent ColorDrawable as selector, so pressed grid cells show no default
        // highlight.
        entranceGrid.setSelector(new ColorDrawable());
        LoanMainMenuGridUtil.setupMenuAdapter(this, entranceGrid, data.loan_entrance);
        headerLayout.addView(entranceGrid);

        View divder2 = new View(this);
        divder2.setBackgroundColor(0xFFEFEFF4);
        divder2.setLayoutParams(paramsDivder);
        headerLayout.addView(divder2);

        // A new bottom filter bar is created with each header. Its listeners are attached after
        // the header is added, in showMainData.
        bottomFilterLayout = new LoanShaixuanLayoutB(this);
        headerLayout.addView(bottomFilterLayout);

        // Click handling is wired after setupMenuAdapter has given the grid its items, with
        // applyFrom as the source.
        LoanMainMenuGridUtil.setupMenuClick(this, applyFrom, entranceGrid);
        return headerLayout;
    }

    /**
     * Returns a map holding "source" only when the "type" intent extra was non-empty, and an empty
     * map otherwise. It is used by the back and product-click log events.
     */
    HashMap<String, String> buildSourceParams() {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(this.source)) {
            params.put("source", this.source);
        }
        return params;
    }

    @Override
    public void onBackPressed() {
        RLog.d("loan_bank_page", "back", buildSourceParams());
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loan_by_bank);
        taojinJumpUtil=new LoanTaojinJumpUtil();
        presenter = new LoanMainBankFragmentPresenter(this);
        applyFrom = getIntent().getStringExtra("apply_from");
        this.source = getIntent().getStringExtra("type");
        // A missing or empty apply_from extra falls back to "quick_loan".
        if (TextUtils.isEmpty(applyFrom)) {
            applyFrom = "quick_loan";
        }
        setPageTitle("银行贷款");

        RLog.d("loan_bank_page", "page_start");
        topFilterLayout = (LoanShaixuanLayoutB) findViewById(R.id.shaixuan_top);
        topFilterLayout.setConfirmed(true);
        topFilterLayout.setShaixuanClickListener(shaixuanClickListener);
        topFilterLayout.setSelectItemClickListener(selectItemClickListener);
        // bottomFilterLayout is still null here because the header is built only when
        // showMainData runs. The two layouts are linked again there.
        topFilterLayout.setOtherShaixuanLayout(bottomFilterLayout);
        topFilterLayout.setPageName("loan_bank_index");
        topFilterLayout.updateSummary(loanLimit, loanTerm, opType, orgType, guaranteeType, sortType);
        // The pinned bar stays hidden until the scroll listener sees the header scrolled up.
        topFilterLayout.setVisibility(View.GONE);

        scrollTipLayout = (FrameLayout) findViewById(R.id.fl_scroll_tip);
        scrollTextView = (AlwaysMarqueeTextView) findViewById(R.id.tv_scroll);
        refreshListView = (PullToRefreshListView) findViewById(R.id.fastloan_pdv_list);

        // Only pull-from-end is allowed, so this list supports load-more but no pull-down refresh.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);//可以上拉加载
        refreshListView.setScrollingWhileRefreshingEnabled(true);
        refreshListView.setPullToRefreshOverScrollEnabled(false);

        listView = refreshListView.getRefreshableView();
        listView.setCacheColorHint(0);
        listView.setDivider(getResources().getDrawable(R.drawable.fastloan_devide));
        listView.setSelector(R.drawable.transparent);
        listView.setVerticalScrollBarEnabled(true);
        listView.setDividerHeight(0);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // getItemAtPosition counts header rows. For header positions it does not return a
                // Product, so the instanceof checks ignore clicks on the header.
                Object obj = parent.getItemAtPosition(position);
                if (obj instanceof Product && !(obj instanceof OtherProduct)) {
                    final Product product = (Product) obj;
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("productID", product.getId());
                    params.putAll(buildSourceParams());
                    LoanLog.onEvent("loan_bank_page", "choose_product", params);
                    if (product == null) return;
                    // A standard_type of "1" opens LoanProductDesNewActivity; any other value,
                    // including null, opens LoanPersonProDesNewActivity. The product goes along as
                    // the "data" extra.
                    if ("1".equals(product.getStandard_type())) {
                        Intent intent = new Intent(LoanByBankActivity.this, LoanProductDesNewActivity.class);
                        intent.putExtra("data",product);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(LoanByBankActivity.this, LoanPersonProDesNewActivity.class);
                        intent.putExtra("data",product);
                        startActivity(intent);
                    }
                } else if (obj instanceof OtherProduct) {
                    OtherProduct product = (OtherProduct) obj;
                    // Only the OtherProduct whose id equals TAOJIN_ID reacts to a click.
                    if (LoanConstants.TAOJIN_ID.equals(product.str_id)){
                        taojinJumpUtil.jumpToProduct(product.str_id,applyFrom,LoanByBankActivity.this);
                    }
                }
            }
        });
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Clears isFirstPage so the next page is appended instead of replacing the list,
                // and asks for the saved scroll position to be restored afterwards.
                isFirstPage = false;
                restoreScroll = true;
                loadMore();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The position is saved only when scrolling stops, not on every frame.
                if (scrollState == SCROLL_STATE_IDLE) {
                    savedFirstPosition = listView.getFirstVisiblePosition();
                    View firstView = listView.getChildAt(0);
                    savedTopOffset = (firstView != null) ? firstView.getTop() : 0;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (headerLayout != null) {
                    // The pinned bar shows once only 45dp of the header is still on screen, or
                    // once the header is out of view (first visible position 2 or more). Example:
                    // headerHeight 900px and 45dp = 135px gives a threshold of -765, so a header
                    // top of -800 shows the bar and -500 hides it.
                    if (headerLayout.getTop() <= -(headerHeight - UIUtil.INSTANCE.DipToPixels(45))
                            || listView.getFirstVisiblePosition() >= 2) {
                        topFilterLayout.setVisibility(View.VISIBLE);
                    } else {
                        topFilterLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        loadFirstPage(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 加载下一页数据
     */
    public void loadMore() {

        // Uses the same keys as loadFirstPage but keeps the current pageNumber and phase. It shows
        // no loading view, because the pull-up footer is already showing.
        isLoading = true;
        isFirstPage = false;
        Map<String, String> prarms = new HashMap<String, String>();
        prarms.put("guarantee_type", guaranteeType);
        prarms.put("repayment_type", repaymentType);
        prarms.put("px", sortType);
        prarms.put("application_type", applicationType);
        prarms.put("pn", String.valueOf(pageNumber));
        prarms.put("rn", String.valueOf(pageSize));
        prarms.put("standard_type", isStandardList ? "1" : "2");
        if (!TextUtils.isEmpty(opType)) {
            prarms.put("op_type", opType);
        }

        // 筛选
        if (filterParams != null && !filterParams.isEmpty()) {
            prarms.putAll(filterParams);
        }
        presenter.loadProductList(prarms);
        LoanLog.onEvent("loan_home_page_new", "loan_list_loadmore");
    }

    /**
     * 加载第一页数据
     */
    public void loadFirstPage(boolean showloadingView) {
        // Resets paging to the first page of the standard phase and re-arms the tab flags. The
        // filter callbacks pass false, so a reload shows a progress dialog instead of the full
        // loading view.
        isStandardList = true;
        isFirstPage = true;
        pageNumber = 1;
        firstExtTabShown = false;
        firstNormalTabShown = false;
        Map<String, String> params = new HashMap<String, String>();
        params.put("guarantee_type", guaranteeType);
        params.put("repayment_type", repaymentType);
        params.put("px", sortType);
        params.put("application_type", applicationType);
        params.put("pn", String.valueOf(pageNumber));
        params.put("rn", String.valueOf(pageSize));
        params.put("standard_type", isStandardList ? "1" : "2");
        if (!TextUtils.isEmpty(opType)) {
            params.put("op_type", opType);
        }

        // 筛选
        if (filterParams != null && !filterParams.isEmpty()) {
            params.putAll(filterParams);
        }
        if (showloadingView) {
            showLoadingView("");
        } else {
            showProgressDialog();
        }
        // The first page goes through loadMainData; later pages go through loadProductList.
        presenter.loadMainData(params);
    }

    @Override
    public void showMainData(final NewProductList282 data) {
        // Both loading indicators are dismissed because the request may have been started with
        // either one.
        hideLoadingView();
        dismissProgressDialog();
        if (products == null) {
            products = new ArrayList<Product>();
        }

        if (data != null) {
            // removeHeaderView is given the old headerLayout before buildHeaderView overwrites the
            // field, so the previous header is taken off before the new one is added.
            listView.removeHeaderView(headerLayout);
            listView.addHeaderView(buildHeaderView(data));

            // A scroll_bar of "1" shows the marquee strip and persists bank_has_scroll. The server
            // message is used when present, otherwise a random text. setSelected(true) lets the
            // marquee run.
            if (!TextUtils.isEmpty(data.scroll_bar) && "1".equals(data.scroll_bar)) {
                hasScrollBar = true;
                scrollTipLayout.setVisibility(View.VISIBLE);
                SharePManager.getInstance().putBoolean("bank_has_scroll", true);
                if (!TextUtils.isEmpty(data.scroll_bar_message)) {
                    scrollTextView.setText(data.scroll_bar_message);
                } else {
                    scrollTextView.setText(RandomValueUtil.getRandomTxt2());
                }
                scrollTextView.setSelected(true);
            } else {
                scrollTipLayout.setVisibility(View.GONE);
            }

            // This listener supplies headerHeight, which the scroll listener and both
            // isRequireConfirm methods depend on.
            if (headerPreDrawListener == null) {
                headerPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        headerHeight = headerLayout.getMeasuredHeight();
                        return true;
                    }
                };
                headerLayout.getViewTreeObserver().addOnPreDrawListener(headerPreDrawListener);
            }

            if (!TextUtils.isEmpty(data.standproduct_number)) {
                standProductNumber = Integer.parseInt(data.standproduct_number);
            }
            normalList = data.normal_list;
            extList = data.ext_list;
            // If a list is missing from the response, the total from an earlier response is kept.
            // Example: normalTotal 20, extTotal 0 and pageSize 10 give pageCount 2; both totals at
            // 0 give pageCount 0.
            if (isStandardList) {
                if (normalList != null) {
                    normalTotal = normalList.totalNum;
                }

                if (extList != null) {
                    extTotal = extList.totalNum;
                }
                pageCount = (int) Math.ceil((normalTotal + extTotal) * 1.0f / pageSize);
            } else {
                if (normalList != null) {
                    normalOnlyTotal = normalList.totalNum;
                    pageCount = (int) Math.ceil(normalOnlyTotal * 1.0 / pageSize);
                }
            }

            // The first page is added at once. A later page is added only in the refresh-complete
            // callback, so the pull footer finishes first. The null check skips the add if the
            // list view is gone by then.
            if (isFirstPage) {
                addListProducts(data.normal_list, data.ext_list);
            } else {
                refreshListView.onRefreshOperateComplete(new IOperationEvent() {

                    @Override
                    public void onOperate() {
                        if (refreshListView != null) {
                            addListProducts(data.normal_list, data.ext_list);
                        }

                    }
                });
            }
            // The bottom bar is new with every header, so its listeners, the link between the two
            // bars and both parent views are set again here. Its summary is then filled from the
            // current filter fields.
            bottomFilterLayout.setShaixuanClickListener(shaixuanClickListener);
            bottomFilterLayout.setSelectItemClickListener(selectItemClickListener);
            bottomFilterLayout.setConfirmed(false);
            bottomFilterLayout.setOtherShaixuanLayout(topFilterLayout);
            topFilterLayout.setOtherShaixuanLayout(bottomFilterLayout);
            bottomFilterLayout.setParentView(findViewById(R.id.main_ll));
            topFilterLayout.setParentView(findViewById(R.id.main_ll));

            bottomFilterLayout.updateSummary(loanLimit, loanTerm, opType, orgType, guaranteeType, sortType);
            bottomFilterLayout.setPageName("loan_bank_index");
        }

    }

    @Override
    public void showLoadError() {
        hideLoadingView();
        dismissProgressDialog();
        // Retrying reloads from page one with the full loading view.
        showLoadFailView("点击重试", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadFirstPage(true);
            }
        });
    }

    @Override
    public void showProductList(final NewProductList data) {
        // If data is null, the lists from the previous response stay in normalList and extList for
        // the page count.
        dismissProgressDialog();
        if (data != null) {
            normalList = data.normal_list;
            extList = data.ext_list;
        }
        if (isStandardList) {
            if (normalList != null) {
                normalTotal = normalList.totalNum;
            }

            if (extList != null) {
                extTotal = extList.totalNum;
            }

            pageCount = (int) Math.ceil((extTotal + normalTotal) * 1.0 / pageSize);


        } else {
            if (normalList != null) {
                normalOnlyTotal = normalList.totalNum;
                pageCount = (int) Math.ceil(normalOnlyTotal * 1.0 / pageSize);
            }
        }
        // Same append rule as showMainData, except that a pendingReload also appends at once and
        // is cleared here.
        if (isFirstPage || pendingReload) {
            pendingReload = false;
            addListProducts(data.normal_list, data.ext_list);
        } else {
            refreshListView.onRefreshOperateComplete(new IOperationEvent() {
                @Override
                public void onOperate() {
                    if (refreshListView != null) {
                        addListProducts(data.normal_list, data.ext_list);
                    }
                }
            });
        }
    }


    @Override
    public void showOtherProducts(OtherProductList data) {
        hideLoadingView();
        // Replaces the product list with the fallback products that appendToAdapter requests when
        // the list is empty.
        showOtherAdapter(data.product_list);
    }

    /**
     * In the standard phase, the normal and ext slices are appended as one batch, normal first.
     * The ext items are added into the normal slice list itself. The first ext product of the
     * phase gets showTab and type "2". When both slices are null nothing is appended, so
     * pageNumber does not advance. In the second phase only the normal slice is used, and its
     * first item gets type "3".
     */
    private void addListProducts(NewProductList.NormalList normalInfo, NewProductList.ExtList extInfo) {
        if (isStandardList) {
            List<Product> normalProducts = null;
            List<Product> extProducts = null;
            if (normalInfo != null) {
                normalProducts = normalInfo.slice;
            }
            if (extInfo != null) {
                extProducts = extInfo.slice;
            }
            if (extProducts != null && extProducts.size() > 0 && !firstExtTabShown) {
                extProducts.get(0).showTab = true;
                extProducts.get(0).type = "2";
                firstExtTabShown = true;
            }
            if (normalProducts != null && extProducts != null) {
                normalProducts.addAll(extProducts);
                appendToAdapter(normalProducts);
            } else if (normalProducts == null && extProducts != null) {
                appendToAdapter(extProducts);
            } else if (normalProducts != null && extProducts == null) {
                appendToAdapter(normalProducts);
            }
        } else {
            // The second phase reads normalInfo.slice without a null check on normalInfo.
            if (normalInfo.slice != null && !normalInfo.slice.isEmpty() && !firstNormalTabShown) {
                normalInfo.slice.get(0).showTab = true;
                normalInfo.slice.get(0).type = "3";
                firstNormalTabShown = true;
            }
            appendToAdapter(normalInfo.slice);
        }
    }

    private void appendToAdapter(List<Product> dataList) {
        // With pageCount 0, the mode becomes PULL_FROM_START and the append still runs. Otherwise
        // it returns early when destroyed is set or products is null.
        if (pageCount == 0) {//产品为空的情况下
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            if (destroyed || products == null) {
                return;
            }
        }

        if (isFirstPage) {
            products.clear();
        }
        isLoading = false;
        // Advances to the next page before the phase-end check below, so that check compares the
        // page to be requested next.
        pageNumber++;

        // This is where the standard phase ends. With normalTotal 13, extTotal 4 and pageSize 10,
        // pageCount is 2. After the second page, pageNumber becomes 3, so isStandardList turns
        // false and pageNumber goes back to 1. Once the non-standard phase passes its last page,
        // pulling is disabled.
        if (pageNumber > pageCount) {
            if (isStandardList) {
                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                pageNumber = 1;
                isStandardList = false;
            } else {
                refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        } else {
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
        // The list reference given to ProductListAdapter is kept and mutated in place, so
        // notifyDataSetChanged is enough once the adapter exists.
        products.addAll(dataList);

        // The adapter is created only once, or again after showOtherAdapter has cleared it. The
        // three totals are pushed on every append so it can size its sections.
        if (productAdapter == null) {
            productAdapter = new ProductListAdapter(this, products, "loan_home_page_new");
            productAdapter.setNormalTotal(normalTotal);
            productAdapter.setExtTotal(extTotal);
            productAdapter.setNormalOnlyTotal(normalOnlyTotal);
            productAdapter.setShowTab(true);
            listView.setAdapter(productAdapter);
        } else {
            productAdapter.setNormalTotal(normalTotal);
            productAdapter.setExtTotal(extTotal);
            productAdapter.setNormalOnlyTotal(normalOnlyTotal);
            productAdapter.setShowTab(true);
            productAdapter.notifyDataSetChanged();
        }

        // The saved position is restored after a pull-up, and on a first page while the pinned bar
        // is hidden. A filter reload with the bar showing uses scrollToTopPending instead.
        if ((isFirstPage && topFilterLayout.getVisibility() == View.GONE) || restoreScroll) {
            listView.setSelectionFromTop(savedFirstPosition, savedTopOffset);
            restoreScroll = false;
        }

        // Jumps to the first row after the headers, then places it 45dp down so the pinned bar
        // does not cover it.
        if (scrollToTopPending) {
            scrollToTopPending = false;
            listView.setSelection(listView.getHeaderViewsCount());
            listView.setSelectionFromTop(listView.getHeaderViewsCount(), UIUtil.INSTANCE.DipToPixels(45));
        }
        // An empty result disables pulling and asks for other products. A non-empty list shorter
        // than standProductNumber asks for recommended products.
        if (products.size() <= 0) {
            refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            presenter.loadOtherProducts();
        } else if (products.size() > 0) {
            if (products.size() < standProductNumber) {
                presenter.loadRecommendProducts();
            }
        }
        isFirstPage = false;
    }

    /**
     * Swaps in an OtherProductAdapter for a non-empty list and drops productAdapter, so a later
     * appendToAdapter builds a new ProductListAdapter. An empty or null list leaves the current
     * adapter.
     */
    private void showOtherAdapter(List<? extends Product> dataList) {
        if (dataList != null && dataList.size() > 0) {
            productAdapter = null;
            OtherProductAdapter otherAdapter = new OtherProductAdapter(this, dataList);
            listView.setAdapter(otherAdapter);
            if (dataList.size() >= 0) {
                if (dataList.size() < standProductNumber) {
                    presenter.loadRecommendProducts();
                }
            }
        }
    }

    /**
     * normalTotal and extTotal count the standard phase, and normalOnlyTotal counts the second
     * phase. They are fields, so a response that lacks a list keeps the earlier value.
     */
    private int normalTotal;
    private int extTotal;
    private int normalOnlyTotal;
    /**
     * Shared by both filter bars. Each submit stores its value, sets scrollToTopPending and
     * reloads page one with the progress dialog.
     */
    private LoanShaixuanLayoutB.ShaixuanClickListener shaixuanClickListener = new LoanShaixuanLayoutB.ShaixuanClickListener() {
        @Override
        public void onLimitSubmitted(String _loanLimit) {
            // loan_limit is kept in filterParams and in the loanLimit field. A
            // non-empty value is also persisted.
            loanLimit = _loanLimit;
            if (filterParams != null) {
                filterParams.put("loan_limit", _loanLimit);
            } else {
                filterParams = new HashMap<>();
                filterParams.put("loan_limit", _loanLimit);
            }
            // Only a non-empty limit is persisted under shaixuan_loan_value. An empty one still
            // goes into filterParams, which clears the stored limit for requests.
            if (!TextUtils.isEmpty(_loanLimit)) {
                SharePManager.getInstance().putString("shaixuan_loan_value", _loanLimit);
            }
            scrollToTopPending = true;
            loadFirstPage(false);
        }

        @Override
        public void onTermSubmitted(String _loanTerm) {
            loanTerm = _loanTerm;
            if (filterParams != null) {
                filterParams.put("loan_term", _loanTerm);
            } else {
                filterParams = new HashMap<>();
                filterParams.put("loan_term", _loanTerm);
            }
            scrollToTopPending = true;
            loadFirstPage(false);
        }

        @Override
        public void onSortHot() {
            sortType = "0";
            scrollToTopPending = true;
            loadFirstPage(false);
        }

        @Override
        public void onSortRate() {
            // The hot and rate sort actions send px values "0" and "5".
            sortType = "5";
            scrollToTopPending = true;
            loadFirstPage(false);
        }

        @Override
        public void onFilterSubmitted(Map<String, String> result) {
            if (result != null) {
                guaranteeType = result.get("guarantee_type");
                opType = result.get("op_type");
                orgType = result.get("org_type");
            }

            if (filterParams != null) {
                filterParams.putAll(result);
            } else {
                filterParams = result;
            }
            scrollToTopPending = true;
            loadFirstPage(false);
        }

        @Override
        public HashMap<String, String> getFilterParams() {
            HashMap<String, String> params = new HashMap<>();
            params.put("op_type", opType);
            params.put("org_type", orgType);
            params.put("guarantee_type", guaranteeType);
            params.put("loan_term", loanTerm);
            return params;
        }

        @Override
        public boolean isRequireConfirm() {
            if (topFilterLayout.getVisibility() != View.VISIBLE) {
                int delta = headerHeight - UIUtil.INSTANCE.DipToPixels(45);
                int headerTop = headerLayout != null ? headerLayout.getTop() : 0;
                if (headerTop >= -(headerHeight - UIUtil.INSTANCE.DipToPixels(45))) {
                    delta -= -headerTop;
                }
                if (delta > 0) {
                    listView.smoothScrollBy(delta, 500);
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Second listener set on both bars. Its selections also store the value, set
     * scrollToTopPending and reload page one.
     */
    private LoanShaixuanLayoutB.OldSelectItemClickListener selectItemClickListener
            = new LoanShaixuanLayoutB.OldSelectItemClickListener() {

        @Override
        public void onLimitSelected(String _guaranteeType) {
            guaranteeType = _guaranteeType;
            scrollToTopPending = true;
            loadFirstPage(false);
        }

        @Override
        public void onRepaymentSelected(String _repaymentType) {
            repaymentType = _repaymentType;
            scrollToTopPending = true;
            loadFirstPage(false);
        }

        @Override
        public void onSortSelected(String _sortType) {
            sortType = _sortType;
            scrollToTopPending = true;
            loadFirstPage(false);
        }

        @Override
        public void onFilterChanged(Map<String, String> result) {
            orgType = result.get("org_type");
            opType = result.get("op_type");
            loanTerm = result.get("loan_term");
            loanLimit = result.get("loan_limit");
            scrollToTopPending = true;

            // An empty loan_term resets the term to "0" and the limit to empty, so both are
            // cleared together.
            if (TextUtils.isEmpty(loanTerm)) {
                loanTerm = "0";
                loanLimit = "";
            }
            // When filterParams is null it takes the result map itself. Otherwise only the four
            // keys are written back, using the values after the reset above.
            if (filterParams == null) {
                filterParams = result;
            } else {
                filterParams.put("org_type", orgType);
                filterParams.put("op_type", opType);
                filterParams.put("loan_term", loanTerm);
                filterParams.put("loan_limit", loanLimit);
            }

            loadFirstPage(false);
        }

        @Override
        public HashMap<String, String> getFilterParams() {
            HashMap<String, String> params = new HashMap<>();
            params.put("repayment_type", repaymentType);
            params.put("guarantee_type", guaranteeType);
            params.put("px", sortType);
            params.put("op_type", opType);
            params.put("org_type", orgType);
            params.put("loan_term", loanTerm);
            // loan_limit comes from filterParams, not the loanLimit field, and is "" when that key
            // has never been set.
            if (filterParams != null && filterParams.keySet() != null && filterParams.keySet().contains("loan_limit")) {
                params.put("loan_limit", filterParams.get("loan_limit"));
            } else {
                params.put("loan_limit", "");
            }
            return params;
        }

        @Override
        public boolean isRequireConfirm() {
            if (topFilterLayout.getVisibility() != View.VISIBLE
                    && topFilterLayout.getVisibility() != View.VISIBLE) {
                // The delta is based on 45dp, but the header's current scroll is subtracted only
                // while its top is at or above -(headerHeight - 50dp), a threshold 5dp tighter
                // than the one in the other listener.
                int delta = headerHeight - UIUtil.INSTANCE.DipToPixels(45);
                int headerTop = headerLayout != null ? headerLayout.getTop() : 0;
                if (headerTop >= -(headerHeight - UIUtil.INSTANCE.DipToPixels(50))) {
                    delta -= -headerTop;
                }
                if (delta > 0) {
                    listView.smoothScrollBy(delta, 500);
                    return true;
                }
            }
            return false;
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 with RESULT_OK opens the order list, with the accountset and
        // needAlertDialog extras both false.
        if (resultCode == RESULT_OK && requestCode == 101) {
            Intent intent = new Intent(LoanByBankActivity.this, RyhOrderListActivity.class);
            intent.putExtra("accountset", false);
            intent.putExtra("needAlertDialog", false);
            startActivity(intent);
        }
    }

    @Override
    public void showRecommendProducts(FastLoanProductList data) {
        // A response with an empty or null taojin_product_list leaves any existing footer in
        // place.
        if (data != null){
            if (data.taojin_product_list != null && !data.taojin_product_list.isEmpty()) {
                // The previous footer is removed before a new one is added, so repeated responses
                // never stack footers.
                if (recommProView != null) {
                    listView.removeFooterView(recommProView);
                }
                recommProView = new OrderListRecommProView(this);
                // A missing action_type is passed as an empty string. need_creait equal to "1"
                // also calls getRecCreditCardView on the footer.
                if (!TextUtils.isEmpty(data.action_type)){
                    recommProView.bindFastLoanData(data.taojin_product_list,data.action_type);
                }else {
                    recommProView.bindFastLoanData(data.taojin_product_list,"");
                }
                if (!TextUtils.isEmpty(data.need_creait) && "1".equals(data.need_creait)) {
                    recommProView.getRecCreditCardView();
                }
                listView.addFooterView(recommProView);
            }
        }
    }
}
