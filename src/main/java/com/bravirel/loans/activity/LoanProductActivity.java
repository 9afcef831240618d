/*
 * Shows a paged, pull-to-refresh list of loan products, narrowed by limit, term, guarantee,
 * repayment, sort and extra filter values, and sends taps to detail, order-list, apply or
 * collection screens. Each load goes through requestProducts, whose response updates paging totals
 * and banners and then passes through bindNewProductList into appendProducts. Paging runs in two
 * phases over one list: first the standard listing (normal plus ext slices), then, after its last
 * page, the non-standard listing from page one. appendProducts decides the next pull mode and
 * phase after every bind. Filter, sort and city changes reset page, phase and tab flags before
 * requesting again, and an empty result falls back to a separate other-products request.
 */
package com.bravirel.loans.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.account.LoginActivity;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.domain.Product;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.log.DebugLog;
import com.bravirel.app.common.utils.RandomValueUtil;
import com.bravirel.app.common.widgets.ListViewForScrollView;
import com.bravirel.app.common.widgets.pulltorefresh.PullToRefreshBase;
import com.bravirel.app.common.widgets.pulltorefresh.PullToRefreshListView;
import com.bravirel.app.common.widgets.pulltorefresh.internal.IOperationEvent;
import com.bravirel.loans.R;
import com.bravirel.loans.adapter.FastLoanListAdapter;
import com.bravirel.loans.adapter.OtherProductAdapter;
import com.bravirel.loans.adapter.ProductListAdapter;
import com.bravirel.loans.contract.LoanProductContract;
import com.bravirel.loans.domain.BaikeChannel;
import com.bravirel.loans.domain.ResponseData;
import com.bravirel.loans.domain.productlist.FastLoanProductList;
import com.bravirel.loans.domain.productlist.NewProductList;
import com.bravirel.loans.domain.productlist.OtherProduct;
import com.bravirel.loans.domain.productlist.OtherProductList;
import com.bravirel.loans.enums.ApplyState;
import com.bravirel.loans.loanconfig.LoanConstants;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.loans.presenter.LoanProductPresenter;
import com.bravirel.loans.utils.ConfirmWorkCityUtil;
import com.bravirel.loans.utils.IntentUtils;
import com.bravirel.loans.utils.JudgeNetwork;
import com.bravirel.loans.utils.LoanLog;
import com.bravirel.loans.utils.ToastUtil;
import com.bravirel.loans.widgets.AlwaysMarqueeTextView;
import com.bravirel.loans.widgets.LoanShaixuanLayoutB;
import com.bravirel.loans.widgets.MyPopupwindow;
import com.bravirel.loans.widgets.OrderListRecommProView;
import com.bravirel.srouter.annotation.SRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the contract view so the presenter can hand fast-loan recommendations to
 * showFastLoanList.
 */
@SRouter
public class LoanProductActivity extends LoansBaseActivity implements LoanProductContract.View {
    /**
     * Normal and ext sections of the latest response, replaced only when a response is non-null
     * and read by both the page-count math and bindNewProductList.
     */
    private NewProductList.NormalList normalList;
    private NewProductList.ExtList extList;
    private ProductListAdapter productAdapter;
    private List<Product> productList;
    private ListView listView;
    /**
     * 1-based page to request next; appendProducts increments it after each bind and sets it back
     * to 1 when the standard phase runs out.
     */
    private int pageNum = 1;
    protected int pageSize = 10;
    /**
     * Page count of the current phase, recomputed from each response as the ceiling of its total
     * over pageSize.
     */
    protected int pageCount = 1;
    /**
     * True when the next bind must replace productList instead of appending to it; appendProducts
     * clears it after every bind.
     */
    protected boolean isFirstPage = true;
    private PullToRefreshListView refreshListView;
    /**
     * Sent as application_type with every product list request.
     */
    private String applicationType = "9";
    private MyPopupwindow sortPopup;
    /**
     * Sort code sent as px; it must hold an integer string when initViews runs, because it seeds
     * the sort popup through Integer.parseInt.
     */
    private String sortOrder = "0";
    private String repaymentType = "0";
    private String loanTerm = "0";
    private String loanLimit = "0";

    private String applyFrom;

    private String guaranteeType = "0";
    /**
     * True while the standard listing (standard_type 1) is paged; false once its pages are used up
     * and the non-standard listing (standard_type 2) is paged.
     */
    private boolean isStandardType = true;
    private boolean hasMore = true;
    private String opType = "";

    private TextView noDataView;
    private TextView noOneDataView;

    private boolean applySuccess = false;

    /**
     * These two flags let only the first product of the ext section, and of the non-standard
     * section, carry a section tab within one reload cycle.
     */
    private boolean normalTabShown = false;
    private boolean extTabShown = false;

    private LoanShaixuanLayoutB filterLayout;


    private TextView blankView;

    private ImageView recommendIcon;
    private ImageView collectionIcon;

    /**
     * show_overplus from the server, kept from the last response that had a non-empty value and
     * passed to the product adapter when it is created.
     */
    private String showOverplus = "0";

    /**
     * Set when appendProducts chains an extra loadMore with pulling disabled, so that response
     * binds at once instead of waiting for a refresh animation.
     */
    private boolean noMoreData = false;

    /**
     * Count parsed from standproduct_number; it stays -1 until the server sends one, and no list
     * size is below -1, so no fast-loan request is made until then.
     */
    private int standardProductCount = -1;

    private NewProductList newProductList;

    /**
     * Extra request values from the filter layout; requestProducts puts them in after the base
     * values, so equal keys override them, for example a submitted loan_limit wins over the
     * loanLimit field.
     */
    private Map<String, String> filterParams;

    LoanProductContract.Presenter presenter;

    private FrameLayout scrollTipLayout;

    private AlwaysMarqueeTextView scrollTextView;

    /**
     * Totals from the latest response: normal and ext for the standard phase, normalOnly for the
     * non-standard phase; all three are handed to the product adapter.
     */
    private int normalTotalCount;
    private int extTotalCount;
    private TextView bannerTipView;
    private int normalOnlyCount;

    private View headerView;
    private ListViewForScrollView fastLoanListView;
    private List<FastLoanProductList.Products> fastLoanProducts;
    private FastLoanListAdapter fastLoanAdapter;

    protected boolean isLoadingMore;
    private OrderListRecommProView recommProView;
    private String orgType;

    /**
     * The extras set here are read back in initData; this variant sends no guarantee_type, so that
     * value falls back to 0.
     */
    public static void start(Context context, String loanLimit, String loanTerm, String opType, String applyFrom) {
        Intent intent = new Intent(context, LoanProductActivity.class);
        intent.putExtra("loan_limit", loanLimit);
        intent.putExtra("loan_term", loanTerm);
        intent.putExtra("op_type", opType);
        intent.putExtra("apply_from", applyFrom);
        context.startActivity(intent);
    }

    public static void startWithGuarantee(Context context, String loanLimit, String loanTerm, String opType, String guaranteeType, String applyFrom) {
        Intent intent = new Intent(context, LoanProductActivity.class);
        intent.putExtra("loan_limit", loanLimit);
        intent.putExtra("loan_term", loanTerm);
        intent.putExtra("op_type", opType);
        intent.putExtra("guarantee_type", guaranteeType);
        intent.putExtra("apply_from", applyFrom);
        context.startActivity(intent);
    }

    public LoanProductActivity() {
        super("loan_list");
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_product_list);
        // Clears the window background so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) throws Exception {

        opType = getStringParam("op_type");
        loanTerm = getStringParam("loan_term");
        // An absent loan_term becomes 0 so the filter summary and request get a concrete term.
        if (TextUtils.isEmpty(loanTerm)) {
            loanTerm = "0";
        }
        sortOrder = getStringParam("loan_order");
        // apply_from is read straight from the intent; it is forwarded to detail screens and added
        // to the list request only when non-empty.
        applyFrom = getIntent().getStringExtra("apply_from");
        guaranteeType = getStringParam("guarantee_type");
        loanLimit = getStringParam("loan_limit");

        if (TextUtils.isEmpty(guaranteeType)) {
            guaranteeType = "0";
        }

        // loan_order is not set by either start method, so it normally falls back to 0, which
        // keeps the later Integer.parseInt from failing.
        if (TextUtils.isEmpty(sortOrder)) {
            sortOrder = "0";
        }
        productList = new ArrayList<Product>();
        pageTitle = getString(R.string.title_search_product);
    }

    @Override
    protected void initViews() {


        scrollTipLayout = (FrameLayout) findViewById(R.id.fl_scroll_tip);
        scrollTextView = (AlwaysMarqueeTextView) findViewById(R.id.tv_scroll);
        bannerTipView = (TextView) findViewById(R.id.tv_banner_tip);

        refreshListView = (PullToRefreshListView) findViewById(R.id.pdv_list);
        // Both pull directions start enabled; appendProducts narrows the mode after each bind as
        // pages run out.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setScrollingWhileRefreshingEnabled(true);
        refreshListView.setPullToRefreshOverScrollEnabled(false);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {

                // A pull-down restarts from the standard phase, page 1; reload(false) skips the
                // loading view, so the result binds after the refresh animation completes.
                pageNum = 1;
                isFirstPage = true;
                reload(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // A pull-up appends the next page of whichever phase is current.
                isFirstPage = false;
                loadMore();
            }
        });

        listView = refreshListView.getRefreshableView();
        listView.setCacheColorHint(0);
        listView.setDivider(getResources().getDrawable(R.drawable.transparent));
        listView.setSelector(R.drawable.transparent);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(true);
        // The fast-loan header is added once here; updateFastLoanHeader later removes it or
        // re-adds it depending on each response's taojin_list.
        listView.addHeaderView(createHeaderView());
        // A null op_type becomes an empty string before it reaches the filter layout;
        // requestProducts still leaves it out while empty.
        if (TextUtils.isEmpty(opType))
            opType = "";
        blankView = (TextView) findViewById(R.id.tv_blank);
        recommendIcon = (ImageView) findViewById(R.id.ivTuijian);
        collectionIcon = (ImageView) findViewById(R.id.iv_collection);
        recommendIcon.setOnClickListener(this);
        collectionIcon.setOnClickListener(this);
        noDataView = (TextView) findViewById(R.id.tvNodata);
        noOneDataView = (TextView) findViewById(R.id.tvNoOnedata);

        // Integer.parseInt requires sortOrder to be a numeric code here; initData makes it at
        // least 0.
        sortPopup = new MyPopupwindow(rightButton, Integer.parseInt(sortOrder));
        sortPopup.setOnPopItemClickListener(new MyPopupwindow.OnPopItemClickListenner() {

            @Override
            public void onPopItemClick(View v, int position) {
                // Each popup row holds a BaikeChannel whose name becomes the button label and
                // whose channel id becomes the px sort code.
                BaikeChannel baikeChanel = (BaikeChannel) sortPopup.listView.getAdapter().getItem(position);
                if (baikeChanel != null) {
                    if (JudgeNetwork.isNetworkAvailable()) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("sorttype", baikeChanel.getName());
                        LoanLog.onEvent("loan_list", "loan_list_sort", map);
                        rightButton.setText(baikeChanel.getName());
                        sortOrder = baikeChanel.getChannelId();
                        // Paging, phase and tab flags are reset here directly instead of through
                        // reload, and a progress dialog is shown along with the loading view.
                        isStandardType = true;
                        isFirstPage = true;
                        pageNum = 1;
                        extTabShown = false;
                        normalTabShown = false;
                        showProgressDialog(R.string.please_wait);
                        requestProducts(true);
                    } else {
                        // Offline, only a toast is shown; the sort order and list stay as they
                        // were.
                        ToastUtil.show(getString(R.string.net_exception));
                    }
                }
            }
        });
        rightButton.setOnClickListener(this);
        // Sort code 1 gets its label on the button at start; other codes keep the button's default
        // text.
        if ("1".equals(sortOrder)) {
            rightButton.setText("总利息");
        }

        filterLayout = (LoanShaixuanLayoutB) findViewById(R.id.shaixuan);
        filterLayout.setShaixuanClickListener(shaixuanClickListener);
        filterLayout.setSelectItemClickListener(oldSelectItemListener);
        filterLayout.setParentView(findViewById(R.id.main_ll));
        // Seeds the filter summary from the launch values; orgType is still null at this point.
        filterLayout.updateSummary(loanLimit, loanTerm, opType, orgType, guaranteeType, sortOrder);
        filterLayout.setPageName("loan_list");

        // Created after all views exist; its fast-loan result comes back through showFastLoanList.
        presenter = new LoanProductPresenter(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The city callback is registered on every resume and cleared in onPause; a city selection
        // reloads the list with the loading view.
        ConfirmWorkCityUtil.setCityCallback(new ConfirmWorkCityUtil.SelectCityCallback() {
            @Override
            public void onCitySelected() {
                reload(true);
            }
        });
        ConfirmWorkCityUtil.confirmWorkCity(this, "loan_list");
    }

    private View createHeaderView() {
        headerView = getLayoutInflater().inflate(R.layout.head_product_list_taojin, null);
        fastLoanListView = (ListViewForScrollView) headerView.findViewById(R.id.gc_list_view);
        fastLoanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The clicked row's item; only fast-loan products are handled, anything else is
                // ignored.
                Object adapter = parent.getItemAtPosition(position);
                if (adapter instanceof FastLoanProductList.Products) {
                    FastLoanProductList.Products model = (FastLoanProductList.Products) adapter;

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("productID", model.product_id);
                    RLog.d("loan_list", "loan_list_jisu_recommend_click", map);


                    String product_status = model.product_status;
                    String id_str = model.product_id;
                    // Statuses 0, 2, 3, 4, 6, 7 and 8 open the fast-loan detail page; 5 opens the
                    // order list; any other status does nothing.
                    if ("0".equals(product_status) ||
                            "2".equals(product_status) ||
                            "6".equals(product_status) ||
                            "7".equals(product_status) ||

                            "3".equals(product_status) ||
                            "4".equals(product_status) ||
                            "8".equals(product_status)
                    ) {

                        Intent intent = new Intent(LoanProductActivity.this, FastLoanProductsDesActivity.class);
                        intent.putExtra("product_id", id_str);
                        intent.putExtra("apply_from", "loan_list_jisu_recommend_click");
                        startActivity(intent);

                    } else if ("4".equals(product_status)
                            || "5".equals(product_status)) {


                        Intent intent = new Intent(LoanProductActivity.this, OrderListActivity.class);
                        intent.putExtra("fromRyh", true);
                        startActivity(intent);
                    }
                }
            }
        });

        return headerView;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ConfirmWorkCityUtil.reset();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both icons are wired to this activity in initViews; other clicks are left to the base
        // class.
        if (v == recommendIcon) {
            LoanLog.onEvent("loan_list", "loan_list_recommend");
            Intent intent = new Intent(LoanProductActivity.this, LoanDerectTrainActivity.class);
            intent.putExtra("apply_from", applyFrom);
            startActivity(intent);
        } else if (v == collectionIcon) {
            LoanLog.onEvent("loan_list", "loan_list_collect");
            Intent intent = new Intent();
            // Opens the collection screen by class name inside this app's package, so this module
            // needs no compile-time reference to that class.
            intent.setClassName(getPackageName(), "com.bravirel.app.mall.activity.CollectionActivity");
            startActivity(intent);
        }

    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Object adapter = parent.getItemAtPosition(position);
                // Plain products open a detail screen; OtherProduct rows, present only after the
                // fallback request, act only when their id equals LoanConstants.APPLY_PRODUCT_ID.
                if (adapter instanceof Product && !(adapter instanceof OtherProduct)) {
                    Product model = (Product) adapter;
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("productid", model.getId());
                    map.put("sort", rightButton.getText().toString());
                    LoanLog.onEvent("loan_list", "loan_list_product", map);
                    if (model != null) {
                        // standard_type 1 opens the standard detail page and any other value the
                        // personal product page; both receive the Product as data and the
                        // apply_from value.
                        if ("1".equals(model.getStandard_type())) {
                            //标准产品
                            Intent intent = new Intent(LoanProductActivity.this, LoanProductDesNewActivity.class);
                            intent.putExtra("apply_from", applyFrom);
                            intent.putExtra("data", model);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(LoanProductActivity.this, LoanPersonProDesNewActivity.class);
                            intent.putExtra("apply_from", applyFrom);
                            intent.putExtra("data", model);
                            startActivity(intent);
                        }
                    }
                } else if (adapter instanceof OtherProduct) {
                    OtherProduct model = (OtherProduct) adapter;
                    if (LoanConstants.APPLY_PRODUCT_ID.equals(model.str_id)) {
                        applyForProduct(model.str_id);
                    }
                }
            }
        });

        // 滚动监听的实现
        refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Runs when the last row is visible and the product list is non-empty.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && productList != null && !productList.isEmpty()) {
                    // 保证有多余的产品数据才会加载更多
                    if (productList.size() > 1) {
                        // With more than one product and a mode that still allows pulling from the
                        // end, the list is put into its end-refreshing state.
                        if (!refreshListView.getMode().equals(PullToRefreshBase.Mode.DISABLED) && !refreshListView.getMode().equals(PullToRefreshBase.Mode.PULL_FROM_START)) {
                            refreshListView.setEndRefreshing(true);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // onPrepare runs before the first request, which then shows both the progress dialog and
        // the loading view.
        onPrepare();

        showProgressDialog(R.string.please_wait);

        requestProducts(true);
    }


    /**
     * Builds the list request from the current fields and posts it; a successful response is bound
     * by handleProducts, and showLoading also decides whether binding waits for a refresh
     * animation.
     */
    private void requestProducts(final boolean showLoading) {
        if (showLoading) {
            showLoadingView("");
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("guarantee_type", guaranteeType);
        map.put("repayment_type", repaymentType);
        map.put("px", sortOrder);
        map.put("application_type", applicationType);
        map.put("pn", String.valueOf(pageNum));
        map.put("rn", String.valueOf(pageSize));
        // Selects the phase: 1 for the standard listing, 2 for the non-standard one.
        map.put("standard_type", isStandardType ? "1" : "2");
        map.put("loan_limit", loanLimit);
        // loan_limit is always sent; loan_term, op_type and apply_from only when non-empty.
        if (!TextUtils.isEmpty(loanTerm)) {
            map.put("loan_term", loanTerm);
        }
        if (!TextUtils.isEmpty(opType)) {
            map.put("op_type", opType);
        }
        if (!TextUtils.isEmpty(applyFrom)) {
            map.put("apply_from", applyFrom);
        }
        // Added last so filter-layout values replace base values with the same key.
        if (filterParams != null && !filterParams.isEmpty()) {
            map.putAll(filterParams);
        }
        HttpRequest request = new HttpRequest(HttpUrl.PRODUCT_LIST, map, true, false, false);
        HttpUtilNew.execute(request, new HttpResponseHandler<NewProductList>() {
            public void onSuccess(NewProductList modelb) throws Exception {
                handleProducts(modelb);
            }

            protected void onFailure(Rong360AppException e) {
                // Retry sends the same request again with the loading view, using whatever paging
                // state is current.
                showLoadFailView("点击重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestProducts(true);
                    }
                });
            }

            public void handleProducts(final NewProductList list) throws Exception {

                hideLoadingView();

                if (list != null) {
                    normalList = list.normal_list;
                    extList = list.ext_list;
                }

                newProductList = list;

                // An empty show_overplus keeps the previous value.
                if (!TextUtils.isEmpty(list.show_overplus)) {
                    showOverplus = list.show_overplus;
                }
                // scroll_bar 1 shows the marquee tip and tells the filter layout; the choice is
                // also stored as bank_has_scroll in shared preferences.
                if (!TextUtils.isEmpty(list.scroll_bar) && "1".equals(list.scroll_bar)) {
                    filterLayout.setHasScroll(true);
                    scrollTipLayout.setVisibility(View.VISIBLE);

                    SharePManager.getInstance().put("bank_has_scroll", true);


                    if (!TextUtils.isEmpty(list.scroll_bar_message)) {
                        scrollTextView.setText(list.scroll_bar_message);
                    } else {
                        scrollTextView.setText(RandomValueUtil.getRandomTxt2());
                    }
                    // A marquee in an Android TextView only scrolls while the view is selected.
                    scrollTextView.setSelected(true);
                } else {

                    SharePManager.getInstance().put("bank_has_scroll", false);

                    filterLayout.setHasScroll(false);
                }

                if (isStandardType) {
                    if (normalList != null) {
                        normalTotalCount = normalList.totalNum;
                    }
                    if (extList != null) {
                        extTotalCount = extList.totalNum;
                    }
                    // Standard phase counts both sections: with 18 normal and 7 ext products and
                    // pageSize 10, ceil(25 / 10) gives pageCount 3.
                    pageCount = (int) Math.ceil((extTotalCount + normalTotalCount) * 1.0f / pageSize);
                } else {
                    // Non-standard phase counts only the normal section; without a normal_list,
                    // pageCount keeps its previous value.
                    if (normalList != null) {
                        normalOnlyCount = normalList.totalNum;
                        pageCount = (int) Math.ceil((normalOnlyCount) * 1.0 / pageSize);
                    }
                }
                if (!TextUtils.isEmpty(newProductList.standproduct_number)) {
                    standardProductCount = Integer.parseInt(newProductList.standproduct_number);
                }

                // Loads with the loading view, and the chained load after a short last standard
                // page, bind at once; pull loads bind only after the refresh animation completes.
                if (showLoading || noMoreData) {
                    if (noMoreData) {
                        noMoreData = false;
                    }
                    hideLoadingView();
                    bindNewProductList(list);
                } else {
                    refreshListView.onRefreshOperateComplete(new IOperationEvent() {
                        @Override
                        public void onOperate() {
                            // The completion callback can run after the list has been torn down,
                            // so binding is skipped then.
                            if (refreshListView != null) {
                                bindNewProductList(list);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Updates the fast-loan header from the response's taojin_list and logs the shown product ids.
     */
    private void updateFastLoanHeader(List<FastLoanProductList.Products> list) {
        // No fast-loan products removes the header entirely, leaving only the product rows.
        if (list == null || list.isEmpty()) {
            listView.removeHeaderView(headerView);
            return;
        }

        if (fastLoanProducts == null) {
            fastLoanProducts = new ArrayList<FastLoanProductList.Products>();
        }
        // The adapter holds this same list object, so clearing and refilling it and then notifying
        // shows the new contents.
        fastLoanProducts.clear();
        fastLoanProducts.addAll(list);
        String log_product_id = "";
        // Builds a comma-joined id string with a trailing comma, for example ids 11 and 12 give
        // 11,12,.
        for (int i = 0; i < list.size(); i++) {
            FastLoanProductList.Products product = list.get(i);
            log_product_id += product.product_id + ",";
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("productID", log_product_id);
        RLog.d("loan_list", "loan_list_jisu_recommend", map);

        // Removing before adding keeps the header from appearing twice and restores it if an
        // earlier empty response removed it.
        listView.removeHeaderView(headerView);
        listView.addHeaderView(headerView);

        // The adapter is created once and attached to the header's inner list; later calls only
        // notify it.
        if (fastLoanAdapter == null) {
            fastLoanAdapter = new FastLoanListAdapter(this, fastLoanProducts, "loan_list");
            if (fastLoanListView != null) {
                fastLoanListView.setAdapter(fastLoanAdapter);
            }
        } else {
            fastLoanAdapter.notifyDataSetChanged();
        }
    }

    private void bindNewProductList(NewProductList list) {
        // A non-empty toast from the server shows the banner tip above the list.
        if (!TextUtils.isEmpty(list.toast)) {
            bannerTipView.setVisibility(View.VISIBLE);
            bannerTipView.setText(list.toast);
        }
        updateFastLoanHeader(list.taojin_list);

        // In the standard phase, normal and ext slices are joined into one page, normal products
        // first.
        if (isStandardType) {
            List<Product> normalProducts = null;
            List<Product> extProducts = null;
            if (normalList != null) {
                normalProducts = normalList.slice;
            }
            if (extList != null) {
                extProducts = extList.slice;
            }
            // Marks the first ext product of the cycle with a tab and type 2, so the adapter can
            // show the ext section heading once.
            if (extProducts != null && extProducts.size() > 0 && !extTabShown) {
                extProducts.get(0).showTab = true;
                extProducts.get(0).type = "2";
                extTabShown = true;
            }
            if (normalProducts != null && extProducts != null) {
                // addAll writes the ext products into the normal slice list itself before it is
                // appended.
                normalProducts.addAll(extProducts);
                appendProducts(normalProducts);
            } else if (normalProducts == null && extProducts != null) {
                appendProducts(extProducts);
            } else if (normalProducts != null && extProducts == null) {
                appendProducts(normalProducts);
            }


        } else {
            // Non-standard phase: marks the first product of the cycle with a tab and type 3, then
            // appends the normal slice.
            if (list.normal_list.slice != null && !list.normal_list.slice.isEmpty() && !normalTabShown) {
                list.normal_list.slice.get(0).showTab = true;
                list.normal_list.slice.get(0).type = "3";
                normalTabShown = true;
            }
            appendProducts(list.normal_list.slice);
        }
    }

    /**
     * Merges one page into productList, refreshes the adapter, advances paging, sets the pull mode
     * and starts fallback or recommendation requests.
     */
    private void appendProducts(List<Product> slice) {
        // A response with no pages leaves only pull-down enabled, even if the activity is already
        // destroyed.
        if (pageCount == 0) {
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        // onDestroy sets productList to null, so responses that arrive later add nothing.
        if (destroyed || productList == null) {
            return;
        }

        // The first page of a cycle replaces the old rows; later pages and the non-standard phase
        // append to them.
        if (isFirstPage) {
            productList.clear();
        }
        isLoadingMore = false;
        productList.addAll(slice);

        // The adapter is created on the first bind, or after showOtherProducts dropped it, and
        // receives the latest totals on every bind.
        if (productAdapter == null) {
            productAdapter = new ProductListAdapter(this, productList, "loan_list", showOverplus);
            productAdapter.setNormalTotal(normalTotalCount);
            productAdapter.setExtTotal(extTotalCount);
            productAdapter.setNormalOnlyTotal(normalOnlyCount);
            listView.setAdapter(productAdapter);
        } else {
            productAdapter.setNormalTotal(normalTotalCount);
            productAdapter.setExtTotal(extTotalCount);
            productAdapter.setNormalOnlyTotal(normalOnlyCount);
            productAdapter.notifyDataSetChanged();
        }


        // Jumps back to the top only when the rows were just replaced.
        if (isFirstPage) {
            listView.setSelection(0);
        }
        isFirstPage = false;

        // Tracing pageCount 3: after page 1 pageNum is 2 and pulling from the end stays on; after
        // page 3 pageNum is 4, which exceeds 3 and ends the phase.
        pageNum++;

        // When the standard phase ends, the next pull-up fetches page 1 of the non-standard
        // listing and appends it.
        if (pageNum > pageCount) {
            if (isStandardType) {
                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                pageNum = 1;
                isStandardType = false;

                //当数量小于pageSize的情况
                if (slice.size() < pageSize) {
                    loadMore();
                    refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    noMoreData = true;
                    return;
                }
            } else {
                // When the non-standard phase ends, only pull-down remains enabled.
                if (productList.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                }
                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else {
            // More pages remain in this phase, so pull-up stays enabled.
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }


        // An empty list after binding hides the no-data text, disables pulling and falls back to
        // the other-products request.
        if (productList.size() <= 0) {
            noDataView.setVisibility(View.GONE);
            refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);


            //显示非标产品
            requestOtherProducts();
        } else if (productList.size() > 0 && productList.size() < standardProductCount) {

            presenter.requestFastLoanList();
        }

        // Any bind that reaches here hides the empty other-products message.
        noOneDataView.setVisibility(View.GONE);
    }

    private void showOtherProducts(List<? extends Product> productList) {

        if (productList != null && productList.size() > 0) {
            // Dropping productAdapter makes the next appendProducts build a fresh adapter instead
            // of notifying the detached one.
            productAdapter = null;
            OtherProductAdapter adapter = new OtherProductAdapter(this, productList);
            listView.setAdapter(adapter);

            // The size is at least 1 in this branch; recommendations are requested only when
            // standardProductCount exceeds it.
            if (productList.size() >= 0 && productList.size() < standardProductCount) {

                presenter.requestFastLoanList();
            }
        } else {
            // No other products either shows the empty message.
            noOneDataView.setVisibility(View.VISIBLE);
        }
    }

    private void requestOtherProducts() {
        // The other-products request carries no parameters.
        HashMap<String, String> map = new HashMap<String, String>();
        HttpRequest request2 = new HttpRequest(HttpUrl.OTHER_PRODUCT_LIST, map, true, false, false);
        HttpUtilNew.execute(request2, new HttpResponseHandler<OtherProductList>() {
            public void onSuccess(OtherProductList modelb) throws Exception {
                handleOtherProducts(modelb);
            }

            // On failure the empty message is shown, as if no other products existed.
            protected void onFailure(Rong360AppException e) {
                hideLoadingView();
                noOneDataView.setVisibility(View.VISIBLE);
            }

            public void handleOtherProducts(OtherProductList productList) throws Exception {
                showOtherProducts(productList.product_list);
                hideLoadingView();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Emptying and releasing the list makes late responses stop at the check in
        // appendProducts.
        if (productList != null) {
            productList.clear();
            productList = null;
        }
        super.onDestroy();
    }

    /**
     * Restarts from the standard phase, page 1, clearing tab flags and noMoreData; showLoading
     * false binds after the refresh animation.
     */
    public void reload(boolean showLoading) {
        isStandardType = true;
        isFirstPage = true;
        pageNum = 1;
        extTabShown = false;
        normalTabShown = false;
        noMoreData = false;
        requestProducts(showLoading);
    }

    /**
     * Listener for the filter layout's submit actions; each change stores its value and reloads
     * with the loading view.
     */
    private LoanShaixuanLayoutB.ShaixuanClickListener shaixuanClickListener = new LoanShaixuanLayoutB.ShaixuanClickListener() {

        @Override
        public void onLimitSubmitted(String loanlimit) {
            // The submitted limit goes only into filterParams, where it overrides the loanLimit
            // field in the request.
            if (filterParams != null) {
                filterParams.put("loan_limit", loanlimit);
            } else {
                filterParams = new HashMap<String, String>();
                filterParams.put("loan_limit", loanlimit);
            }

            reload(true);
        }

        @Override
        public void onTermSubmitted(String term) {
            // The term is kept in both the field and filterParams, so the request and
            // getFilterParams agree.
            loanTerm = term;
            if (filterParams != null) {
                filterParams.put("loan_term", loanTerm);
            } else {
                filterParams = new HashMap<String, String>();
                filterParams.put("loan_term", loanTerm);
            }

            reload(true);
        }

        @Override
        public void onSortHot() {
            // The layout's hot and rate sorts map to px codes 0 and 5.
            sortOrder = "0";
            reload(true);
        }

        @Override
        public void onSortRate() {
            sortOrder = "5";
            reload(true);
        }

        @Override
        public boolean isRequireConfirm() {
            return true;
        }

        @Override
        public void onFilterSubmitted(Map<String, String> filterResult) {
            // The map's guarantee, op and org values replace the fields; it is merged into
            // filterParams, or kept as filterParams when none exists, so later puts go into that
            // same map.
            if (filterResult != null) {
                guaranteeType = filterResult.get("guarantee_type");
                opType = filterResult.get("op_type");
                orgType = filterResult.get("org_type");
            }
            if (filterParams != null) {
                filterParams.putAll(filterResult);
            } else {
                filterParams = filterResult;
            }
            reload(true);
        }

        @Override
        public HashMap<String, String> getFilterParams() {
            // Gives the layout a fresh copy of the current values to show as its last selection.
            HashMap<String, String> lastParams = new HashMap<String, String>();
            lastParams.put("op_type", opType);
            lastParams.put("org_type", orgType);
            lastParams.put("guarantee_type", guaranteeType);
            lastParams.put("loan_term", loanTerm);
            return lastParams;
        }
    };

    /**
     * requestProducts(false) skips the loading view, so the page binds after the refresh animation
     * unless noMoreData is set; the load is also logged.
     */
    public void loadMore() {
        isLoadingMore = true;
        requestProducts(false);
        LoanLog.onEvent("loan_list", "loan_list_loadmore");
    }

    /**
     * Listener for the layout's older selection rows; each selection updates one field and reloads
     * with the loading view.
     */
    private LoanShaixuanLayoutB.OldSelectItemClickListener oldSelectItemListener = new LoanShaixuanLayoutB.OldSelectItemClickListener() {


        @Override
        public void onLimitSelected(String limit) {
            // The limit selection is stored as guaranteeType.
            guaranteeType = limit;
            reload(true);
        }

        @Override
        public void onRepaymentSelected(String repayment) {
            repaymentType = repayment;
            reload(true);
        }

        @Override
        public void onSortSelected(String sort) {
            sortOrder = sort;
            reload(true);
        }

        @Override
        public void onFilterChanged(Map<String, String> filterResult) {
            orgType = filterResult.get("org_type");
            opType = filterResult.get("op_type");
            loanTerm = filterResult.get("loan_term");
            loanLimit = filterResult.get("loan_limit");
            // An empty term resets the term to 0 and clears the limit to an empty string.
            if (TextUtils.isEmpty(loanTerm)) {
                loanTerm = "0";
                loanLimit = "";
            }
            // With no filterParams yet, the layout's map itself is kept; otherwise the four values
            // are written into the existing map.
            if (filterParams == null) {
                filterParams = filterResult;
            } else {
                filterParams.put("org_type", orgType);
                filterParams.put("op_type", opType);
                filterParams.put("loan_term", loanTerm);
                filterParams.put("loan_limit", loanLimit);
            }
            reload(true);
        }

        @Override
        public HashMap<String, String> getFilterParams() {
            HashMap<String, String> bankParams = new HashMap<String, String>();
            bankParams.put("repayment_type", repaymentType);
            bankParams.put("guarantee_type", guaranteeType);
            bankParams.put("px", sortOrder);
            bankParams.put("op_type", opType);
            bankParams.put("org_type", orgType);
            bankParams.put("loan_term", loanTerm);
            // loan_limit comes from filterParams when that key is present, otherwise it is
            // reported as an empty string.
            if (filterParams != null && filterParams.keySet() != null && filterParams.keySet().contains("loan_limit")) {
                bankParams.put("loan_limit", filterParams.get("loan_limit"));
            } else {
                bankParams.put("loan_limit", "");
            }
            return bankParams;
        }

        @Override
        public boolean isRequireConfirm() {
            return true;
        }
    };

    /**
     * Applies for a product directly. Server status messages arrive in onMsgSuccess. The goto_url
     * page opens only after an APPLYSUCCESS code has set applySuccess, and that flag is reset
     * at the start of each application.
     */
    private void applyForProduct(String id) {
        applySuccess = false;
        Map<String, String> map = new HashMap<String, String>();
        if (map != null) {
            map.put("product_id", id);
            map.put("banker_id", "");
            map.put("application_type", "9");
            // The request carries the product id, an empty banker_id and the fixed
            // application_type 9.
            final HttpRequest request = new HttpRequest(HttpUrl.APPLY_PRODUCT, map, true, false, false);
            showProgressDialog(R.string.please_wait);
            HttpUtilNew.execute(request, new HttpResponseHandler<ResponseData>() {
                public void onSuccess(ResponseData model) throws Exception {
                    handleApplyResponse(model);
                }

                protected void onFailure(Rong360AppException e) {
                    hideLoadingView();
                }

                public void handleApplyResponse(ResponseData data) throws Exception {
                    hideLoadingView();
                    if (applySuccess == true && !TextUtils.isEmpty(data.goto_url)) {
                        IntentUtils.openWebPage(LoanProductActivity.this, data.goto_url);
                    }
                }

                // Server codes map to ApplyState entries: both banker-form codes show text and
                // open login with 1, banker-confirm and answer-question show text and close this
                // screen, the two failure codes only show text, success sets the flag, and
                // real-name opens login with 2; other codes do nothing, and nothing happens once
                // the screen is destroyed.
                protected void onMsgSuccess(String msg) {
                    super.onMsgSuccess(msg);
                    if (!destroyed) {
                        DebugLog.info("----------msg-------" + msg);
                        if (msg.equals(ApplyState.CONTACTBANKERFORM.serverCode)) {
                            ToastUtil.show(ApplyState.CONTACTBANKERFORM.desc);
                            LoginActivity.invoke(LoanProductActivity.this, 1);
                        } else if (msg.equals(ApplyState.PREPOSECONTACTBANKERFORM.serverCode)) {
                            ToastUtil.show(ApplyState.PREPOSECONTACTBANKERFORM.desc);
                            LoginActivity.invoke(LoanProductActivity.this, 1);
                        } else if (msg.equals(ApplyState.CONTACTBANKERCONFIRM.serverCode)) {
                            ToastUtil.show(ApplyState.CONTACTBANKERCONFIRM.desc);
                            finish();
                        } else if (msg.equals(ApplyState.APPLYFAIL.serverCode)) {
                            ToastUtil.show(ApplyState.APPLYFAIL.desc);
                        } else if (msg.equals(ApplyState.APPLYCONDITIONFAIL.serverCode)) {
                            ToastUtil.show(ApplyState.APPLYCONDITIONFAIL.desc);
                        } else if (msg.equals(ApplyState.ANSWERQASK.serverCode)) {
                            ToastUtil.show(ApplyState.ANSWERQASK.desc);
                            finish();
                        } else if (msg.equals(ApplyState.APPLYSUCCESS.serverCode)) {
                            //申请成功
                            applySuccess = true;
                        } else if (msg.equals(ApplyState.NEEDREALNAME.serverCode)) {
                            //实名认证
                            LoginActivity.invoke(LoanProductActivity.this, 2);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 reloads from the standard phase with the loading view; other results
        // are ignored.
        if (requestCode == 1000) {
            reload(true);
        }
    }

    /**
     * Each call with a non-empty list replaces the recommendation footer below the products.
     */
    @Override
    public void showFastLoanList(FastLoanProductList list) {
        // A null list or an empty taojin_product_list leaves any current footer in place.
        if (list != null && list.taojin_product_list != null &&
                !list.taojin_product_list.isEmpty()) {

            if (recommProView != null) {
                listView.removeFooterView(recommProView);
            }
            recommProView = new OrderListRecommProView(this);
            // A missing action_type is passed to the footer as an empty string.
            if (!TextUtils.isEmpty(list.action_type)) {
                recommProView.bindFastLoanData(list.taojin_product_list, list.action_type);
            } else {
                recommProView.bindFastLoanData(list.taojin_product_list, "");
            }
            // need_creait 1 also builds the credit-card section of the footer.
            if (!TextUtils.isEmpty(list.need_creait) && "1".equals(list.need_creait)) {
                recommProView.getRecCreditCardView();
            }

            listView.addFooterView(recommProView);
        }
    }
}
