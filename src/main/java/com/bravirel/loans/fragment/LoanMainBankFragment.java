/*
 * Shows a paged, filterable list of bank loan products below a list header that holds a tab row, a
 * menu grid, an express entry form and a filter bar. The data arrives through the contract view
 * methods showMainData, showProductList, showOtherProducts and showRecommendProducts. loadData
 * fetches the whole page once. Every filter, sort or city change calls reload, which restarts at
 * page 1, and pulling up at the list end calls loadMore for the next page. Paging runs in two
 * phases: pages with standard_type 1 until pageNum passes pageCount, then pages with standard_type
 * 2, after which pull-up is turned off. Two filter bars share the same listeners and fields: one
 * sits inside the list header, and a sticky copy at the top is shown by the scroll listener once
 * the header scrolls away.
 */
package com.bravirel.loans.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.LoginActivity;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.domain.Product;
import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.common.widgets.GridViewInScrollView;
import com.bravirel.app.common.widgets.pulltorefresh.PullToRefreshBase;
import com.bravirel.app.common.widgets.pulltorefresh.PullToRefreshListView;
import com.bravirel.app.common.widgets.pulltorefresh.internal.IOperationEvent;
import com.bravirel.loans.R;
import com.bravirel.loans.activity.LoanPersonProDesNewActivity;
import com.bravirel.loans.activity.LoanProductDesNewActivity;
import com.bravirel.loans.activity.RyhOrderListActivity;
import com.bravirel.loans.adapter.OtherProductAdapter;
import com.bravirel.loans.adapter.ProductListAdapter;
import com.bravirel.loans.contract.LoanMainBankFragmentContract;
import com.bravirel.loans.domain.NewProductList282;
import com.bravirel.loans.domain.productlist.FastLoanProductList;
import com.bravirel.loans.domain.productlist.NewProductList;
import com.bravirel.loans.domain.productlist.OtherProduct;
import com.bravirel.loans.domain.productlist.OtherProductList;
import com.bravirel.loans.fragment.base.LoanBaseFragment;
import com.bravirel.loans.loanconfig.LoanConstants;
import com.bravirel.loans.presenter.LoanMainBankFragmentPresenter;
import com.bravirel.loans.utils.ConfirmWorkCityUtil;
import com.bravirel.loans.utils.LoanLog;
import com.bravirel.loans.utils.LoanMainMenuGridUtil;
import com.bravirel.loans.utils.LoanTaojinJumpUtil;
import com.bravirel.loans.widgets.DerectEnterLayoutA;
import com.bravirel.loans.widgets.DerectEnterLayoutB;
import com.bravirel.loans.widgets.LoanMainTabView;
import com.bravirel.loans.widgets.LoanShaixuanLayoutB;
import com.bravirel.loans.widgets.OrderListRecommProView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 传统银行贷款
 *
 */
public class LoanMainBankFragment extends LoanBaseFragment implements View.OnClickListener, LoanMainBankFragmentContract.View {

    private View rootView; //主视图
    private LoanShaixuanLayoutB topShaixuanLayout; //顶部筛选
    private LoanMainTabView tabView; //顶部tab栏
    private LoanMainTabView headerTabView; //tab_head
    private View headView; //head布局
    private View emptyView; //占位视图
    private ListView listView;
    private PullToRefreshListView refreshListView; //pull_view
    private ImageView tagImage;

    private DerectEnterLayoutA expressLayoutA;
    private DerectEnterLayoutB expressLayoutB;
    /**
     * Measured height of headView in pixels, updated by headPreDrawListener before each draw. The
     * 1000 is used only until the first measurement. It feeds the sticky-bar threshold in onScroll
     * and the scroll distance in isRequireConfirm.
     */
    private int headHeight = 1000;  //head总高度
    /**
     * Registered on headView's tree observer in showMainData. It only records the height;
     * returning true lets the draw go ahead.
     */
    private final ViewTreeObserver.OnPreDrawListener headPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            headHeight = headView.getMeasuredHeight();
            return true;
        }
    };
    /**
     * Top of headerTabView, read in onScroll. It becomes negative as the header scrolls up past
     * the list top.
     */
    private int scrollTop = 0;
    /**
     * Saved when scrolling stops and reapplied by showProducts with setSelectionFromTop to restore
     * the place after a refresh or a pull-up load.
     */
    private int firstVisiblePos = 0;  //第一个可见的位置
    private int firstVisibleTop = 0;  //第一个可见的项的top值
    private GridViewInScrollView menuGrid;  //菜单列表
    private RelativeLayout titleLayout;  //顶部标题栏，随滚动改变透明度
    private LoanShaixuanLayoutB headShaixuanLayout;   //筛选，headview

    /**
     * Sent as application_type by loadData, loadMore and reload. Nothing in this class reassigns
     * it.
     */
    private String applicationType = "9"; //传统贷款
    /**
     * pxSort, guaranteeType and repaymentType go out as px, guarantee_type and repayment_type with
     * every request. onSortHot sets sort "0" and onSortRate sets "5".
     */
    private String pxSort = "0";    //排序：默认排序
    private String guaranteeType = "0";     //抵质押：不限
    private String repaymentType = "0";     //还款方式不限

    /**
     * Taken from totalNum of the latest normal_list and ext_list. normalTotal plus extTotal sizes
     * the first phase, normalTotalOnly sizes the second, and all three are passed to
     * ProductListAdapter.
     */
    private int normalTotal = 0;        //正常标准产品数目
    private int extTotal = 0;           //正常特色产品数目
    private int normalTotalOnly = 0;    //正常标准产品（无特色产品）
    /**
     * Handed to ProductListAdapter when it is created. showProducts clears it on a refresh and
     * appends each page to it, then notifies the adapter.
     */
    private List<Product> products;

    LoanTaojinJumpUtil taojinJumpUtil;

    private ProductListAdapter productAdapter;
    /**
     * These two flags make sure only the first item of a phase is marked as a tab row. By the
     * code, normalTabShown guards the ext item in the first phase and extTabShown guards the first
     * item of the second phase. loadData and reload reset both.
     */
    private boolean extTabShown = false;
    private boolean normalTabShown = false;
    LoanMainJisuFragment.TabClickListener tabClickListener;
    private NewProductList282 productListData;
    private NewProductList.NormalList normalList;
    private NewProductList.ExtList extList;
    /**
     * True while the next result should replace the list instead of extending it. loadData, reload
     * and the city callback set it; loadMore and each showProducts clear it.
     */
    protected boolean refreshing = true;
    /**
     * Set when the first phase returned no products and the second phase was requested at once. It
     * makes showProductList append that result immediately instead of in the pull-to-refresh
     * completion callback.
     */
    private boolean pendingReset = false;
    /**
     * Given to ProductListAdapter when it is built. Replaced by show_overplus only when the main
     * data carries a non-empty value.
     */
    private String showOverplus = "0";
    private OrderListRecommProView recommendView;
    LoanMainBankFragmentContract.Presenter presenter;
    /**
     * Makes showProducts restore the saved scroll position once a pull-up page has arrived.
     */
    private boolean needReloadPosition = false;
    /**
     * Extra request parameters written by the filter callbacks. They are added after the fixed
     * keys in each request, so any key here, such as guarantee_type or op_type, wins over the
     * field value.
     */
    private Map<String, String> filterParams;
    /**
     * One-shot flag set by every filter change. showProducts then jumps to the first product row
     * and clears the flag.
     */
    private boolean scrollToTop = false;
    private String applyFrom;
    /**
     * Next page to request, sent as pn. It counts from 1 and is advanced by showProducts after
     * each page is shown.
     */
    private int pageNum = 1;
    /**
     * True in the first phase (standard_type 1) and false in the second (standard_type 2).
     * loadData and reload set it back to true.
     */
    private boolean isStandardMode = true;
    private String opType = "";
    private String loanTerm = "0";
    private String loanLimit = "";
    private String orgType = "0";

    /**
     * Sent as rn. Also the divisor in calcPageCount.
     */
    protected int pageSize = 10;    //page_size
    protected int pageCount = 1;    //默认值为1

    private LinearLayout expressContainer;
    /**
     * buildSourceParams adds this as source to event parameters when it is not empty.
     */
    private String sourceId; //入口页传过来的id，用于统计

    /**
     * 一进页面就显示的产品列表数目
     */
    private int standardProductNumber = -1;

    public LoanMainBankFragment() {

    }

    /**
     * apply_from is passed on to detail screens and to menu clicks. If it is left empty, initView
     * replaces it with quick_loan.
     */
    public LoanMainBankFragment(LoanMainJisuFragment.TabClickListener tabClickListener, String apply_from, String sourceId) {
        this.applyFrom = apply_from;
        this.sourceId = sourceId;
        this.tabClickListener = tabClickListener;
    }

    /**
     * Handles the newer filter actions from both LoanShaixuanLayoutB instances. Each action
     * updates the shared filter state, asks for a jump to the first product, and reloads from page
     * 1 through a loading dialog.
     */
    private LoanShaixuanLayoutB.ShaixuanClickListener shaixuanClickListener = new LoanShaixuanLayoutB.ShaixuanClickListener() {
        @Override
        public void onLimitSubmitted(String value) {
            // 贷款额度筛选
            scrollToTop = true;
            // The limit goes only into filterParams, not into the loanLimit field. A non-empty
            // value is also kept in SharePManager under shaixuan_loan_value.
            if (filterParams != null) {
                filterParams.put("loan_limit", value);
            } else {
                filterParams = new HashMap<>();
                filterParams.put("loan_limit", value);
            }
            if (!TextUtils.isEmpty(value)) {
                SharePManager.getInstance().putString("shaixuan_loan_value", value);
            }
            reload(false);

        }

        // The term is held in loanTerm, which getFilterParams reports back, and in filterParams,
        // which is sent with requests.
        @Override
        public void onTermSubmitted(String value) {
            // 贷款期限筛选
            loanTerm = value;
            scrollToTop = true;
            if (filterParams != null) {
                filterParams.put("loan_term", value);
            } else {
                filterParams = new HashMap<>();
                filterParams.put("loan_term", value);
            }
            reload(false);
        }

        @Override
        public void onSortHot() {
           //默认排序
            pxSort = "0";
            scrollToTop = true;
            reload(false);
        }

        @Override
        public void onSortRate() {
            //另一种排序
            pxSort = "5";
            scrollToTop = true;
            reload(false);
        }

        @Override
        public void onFilterSubmitted(Map<String, String> params) {
            // Only these three keys are copied into fields so getFilterParams can report them. A
            // key missing from params leaves its field null.
            if(params!=null){
                guaranteeType = params.get("guarantee_type");
                opType = params.get("op_type");
                orgType = params.get("org_type");
            }
            // While filterParams is still null, the passed map itself becomes filterParams, so
            // later puts write into that same map object.
            if(filterParams!=null){
                filterParams.putAll(params);
            }else {
                filterParams = params;
            }
            scrollToTop = true;
            reload(false);
        }

        @Override
        public HashMap<String, String> getFilterParams() {
            HashMap<String, String> map = new HashMap<>();
            map.put("op_type",opType);
            map.put("org_type", orgType);
            map.put("guarantee_type", guaranteeType);
            map.put("loan_term",loanTerm);
            return map;
        }

        // When the sticky bar is hidden, the bar the user works with is the one inside the list
        // header. This scrolls the list so that bar moves up, and returns true only if a scroll
        // was started.
        @Override
        public boolean isRequireConfirm() {
            boolean result=false;
            if(expressLayoutA!=null){
                expressLayoutA.clearFocus();
            }
            if(expressLayoutB!=null){
                expressLayoutB.clearFocus();
            }
            // With the sticky bar already visible nothing is scrolled and false is returned.
            if(topShaixuanLayout.getVisibility()!=View.VISIBLE){
                int top = 0;
                int scrollLength;
                int tabHeight = UIUtil.INSTANCE.DipToPixels(50);
                int selectlayoutHeight = UIUtil.INSTANCE.DipToPixels(45);
                int menuHeight = UIUtil.INSTANCE.DipToPixels(40);
                // Base distance is header height plus 85dp, less the 50dp tab and the 45dp bar,
                // less another 40dp when scroll_bar is "1". At density 1 with headHeight 600 and
                // no scroll bar: 600 + 85 - 50 - 45 = 590.
                if(!TextUtils.isEmpty(productListData.scroll_bar)&&"1".equals(productListData.scroll_bar)){
                    int tabtextHeight = UIUtil.INSTANCE.DipToPixels(85);
                    scrollLength = headHeight + tabtextHeight-tabHeight-selectlayoutHeight-menuHeight;
                }else {
                    int tabtextHeight = UIUtil.INSTANCE.DipToPixels(85);
                    scrollLength = headHeight + tabtextHeight-tabHeight-selectlayoutHeight;
                }
                if(headView!=null){
                    top = headView.getTop();
                }
                // While the header top is above -(headHeight - 45dp - 50dp), the part already
                // scrolled is taken off as (85dp - top). Continuing the example with top -100:
                // -100 >= -505, so 590 - (85 + 100) = 405 pixels, scrolled over 500 ms.
                if(top>=-(headHeight-selectlayoutHeight-tabHeight)){
                    int tabtextHeight = UIUtil.INSTANCE.DipToPixels(85);
                    scrollLength = scrollLength-(tabtextHeight-top);
                }
                // A result of zero or less means nothing is left to scroll, so false is returned.
                if(scrollLength>0){
                    listView.smoothScrollBy(scrollLength,500);
                    result=true;
                }
            }
            return result;
        }
    };

    /**
     * Handles the older select items and the filter panel from both bars. Like
     * shaixuanClickListener, each change sets scrollToTop and reloads from page 1.
     */
    private LoanShaixuanLayoutB.OldSelectItemClickListener oldSelectItemClickListener = new LoanShaixuanLayoutB.OldSelectItemClickListener() {
        @Override
        public void onLimitSelected(String value) {
            //抵押/无抵押
            guaranteeType = value;
            scrollToTop = true;
            reload(false);

        }

        @Override
        public void onRepaymentSelected(String value) {
            //本息/等额本金
            repaymentType = value;
            scrollToTop = true;
            reload(false);
        }

        @Override
        public void onSortSelected(String value) {
            //按利率/按热度/默认排序
            pxSort = value;
            scrollToTop = true;
            reload(false);
        }

        @Override
        public void onFilterChanged(Map<String,String> map) {
            //筛选框的选择
            orgType = map.get("org_type");
            opType = map.get("op_type");
            loanTerm = map.get("loan_term");
            loanLimit = map.get("loan_limit");
            scrollToTop = true;
            // An empty loan term is normalised to "0", and the limit is cleared to "" with it.
            if(TextUtils.isEmpty(loanTerm)){
                loanTerm = "0";
                loanLimit = "";
            }
            // With no earlier filterParams the given map is kept as it is, including an empty
            // term. Otherwise the four normalised values overwrite their keys.
            if(filterParams ==null){
                filterParams = map;
            }else {
                filterParams.put("org_type",orgType);
                filterParams.put("op_type",opType);
                filterParams.put("loan_term",loanTerm);
                filterParams.put("loan_limit",loanLimit);
            }
            reload(false);

        }

        // Reports every current value. loan_limit is read from filterParams, which both listeners
        // write, and is "" when the key is absent.
        @Override
        public HashMap<String, String> getFilterParams() {
            HashMap<String, String> map = new HashMap<>();
            map.put("repayment_type", repaymentType);
            map.put("guarantee_type", guaranteeType);
            map.put("px", pxSort);
            map.put("op_type", opType);
            map.put("org_type", orgType);
            map.put("loan_term",loanTerm);
            if(filterParams!=null&&filterParams.keySet()!=null&&filterParams.keySet().contains("loan_limit")){
                map.put("loan_limit",filterParams.get("loan_limit"));
            }else {
                map.put("loan_limit","");
            }
            return map;
        }

        @Override
        public boolean isRequireConfirm() {
            boolean result=false;
            if(expressLayoutA!=null){
                expressLayoutA.clearFocus();
            }
            if(expressLayoutB!=null){
                expressLayoutB.clearFocus();
            }
            if(topShaixuanLayout.getVisibility()!=View.VISIBLE){
                int top = 0;
                int scrollLength;
                int tabHeight = UIUtil.INSTANCE.DipToPixels(50);
                int selectlayoutHeight = UIUtil.INSTANCE.DipToPixels(45);
                int tabtextHeight = UIUtil.INSTANCE.DipToPixels(85);
                // At density 1 with headHeight 600 this gives 600 + 85 - 50 - 45 = 590 pixels
                // before the header-top correction below.
                scrollLength = headHeight + tabtextHeight-tabHeight-selectlayoutHeight;
                if(headView!=null){
                    top = headView.getTop();
                }
                // Same as the other isRequireConfirm, but with no 40dp allowance for a scroll
                // bar.
                if(top>=-(headHeight-selectlayoutHeight-tabHeight)){
                    tabtextHeight = UIUtil.INSTANCE.DipToPixels(85);
                    scrollLength = scrollLength-(tabtextHeight-top);
                }
                if(scrollLength>0){
                    listView.smoothScrollBy(scrollLength,500);
                    result=true;
                }
            }
            return result;
        }
    };
    /**
     * Tracks onHiddenChanged so that onResume asks for the work city only while this fragment is
     * shown.
     */
    private boolean hidden = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_loan_main_bank_layout;
    }

    @Override
    protected void initData() {
        taojinJumpUtil = new LoanTaojinJumpUtil();
        products = new ArrayList<>();
        presenter = new LoanMainBankFragmentPresenter(this);
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.product_list_empty, null);
        RLog.d("loan_bank_index","page_start");
        refreshViewState();

    }

    @Override
    protected void initView(View view) {
        rootView = view;
        topShaixuanLayout = (LoanShaixuanLayoutB) view.findViewById(R.id.shaixuan_top);
        topShaixuanLayout.setConfirmed(true);
        topShaixuanLayout.setShaixuanClickListener(shaixuanClickListener);
        topShaixuanLayout.setSelectItemClickListener(oldSelectItemClickListener);
        // headShaixuanLayout is assigned only in createMenuHeader below, which links the two bars
        // to each other again once both exist.
        topShaixuanLayout.setOtherShaixuanLayout(headShaixuanLayout);
        topShaixuanLayout.setPageName("loan_bank_index");
        topShaixuanLayout.updateSummary(loanLimit,loanTerm,opType,orgType,guaranteeType,pxSort);
        // The sticky bar starts hidden. onScroll shows it once the header scrolls far enough.
        topShaixuanLayout.setVisibility(View.GONE);
        view.findViewById(R.id.main_ll).clearFocus();
        view.findViewById(R.id.main_ll).setFocusableInTouchMode(true);
        if (TextUtils.isEmpty(applyFrom)) {
            applyFrom = "quick_loan";
        }
        tagImage = (ImageView)view.findViewById(R.id.iv_tag);
        // The tag badge is shown only on a launch where new_loan_tagb reads false. The flag is
        // stored at once, so later launches keep the badge hidden.
        if (!SharePManager.getInstance().getBoolean("new_loan_tagb")) {
            SharePManager.getInstance().putBoolean("new_loan_tagb", true);
            tagImage.setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.btnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RLog.d("loan_home_page_new", "loan_index_repayment");
                SharePManager.getInstance().putBoolean("new_loan_tagb", true);
                tagImage.setVisibility(View.GONE);
                // Logged-in users go to the order list. Other users get the login screen with
                // request code 101.
                if (AccountManager.getInstance().isLogined()) {
                    Intent intent = new Intent(LoanMainBankFragment.this.getActivity(), RyhOrderListActivity.class);
                    intent.putExtra("accountset", false);
                    intent.putExtra("needAlertDialog", false);
                    startActivity(intent);
                } else {
                    LoginActivity.invoke(LoanMainBankFragment.this.getActivity(), 101);
                }
            }
        });
        view.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RLog.d("loan_home_page_new", "back");
                getActivity().finish();
            }
        });
        titleLayout = (RelativeLayout) view.findViewById(R.id.title);
        tabView = (LoanMainTabView) view.findViewById(R.id.bank_loan_tab);
        // Must run after rootView and topShaixuanLayout are set, because createMenuHeader uses
        // both.
        headView = createMenuHeader();
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.fastloan_pdv_list);
        listView = refreshListView.getRefreshableView();

        // Only pull-up at the end is active and it loads the next page. The pull-down callback is
        // empty.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setSelectionFromTop(firstVisiblePos, firstVisibleTop);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshing = false;
                // needReloadPosition makes showProducts restore the saved position once the page
                // arrives.
                needReloadPosition = true;
                loadMore();
            }
        });
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshListView.setScrollingWhileRefreshingEnabled(true);
        //设置默认禁用顶部下拉刷新滚动回弹效果
        refreshListView.setPullToRefreshOverScrollEnabled(false);
        listView.setCacheColorHint(0);       //去除背景黑色背景
        listView.setDivider(getResources().getDrawable(R.drawable.fastloan_devide));
        listView.setSelector(R.drawable.transparent);
        listView.setVerticalScrollBarEnabled(true);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are added with null data, so they fail both instanceof checks and
                // taps on them do nothing.
                Object obj = parent.getItemAtPosition(position);
                if (obj instanceof Product && !(obj instanceof OtherProduct)) {
                    Product product = (Product) obj;
                    HashMap<String, String> params = new HashMap<>();
                    params.put("productid", product.getId());
                    params.putAll(buildSourceParams());
                    LoanLog.onEvent("loan_home_page_new", "loan_list_product", params);
                    if (product != null) {
                        // standard_type "1" opens LoanProductDesNewActivity. Any other value, null
                        // included, opens LoanPersonProDesNewActivity.
                        if ("1".equals(product.getStandard_type())) {
                            Intent intent = new Intent(LoanMainBankFragment.this.getActivity(), LoanProductDesNewActivity.class);
                            intent.putExtra("apply_from", applyFrom);
                            intent.putExtra("data", product);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(LoanMainBankFragment.this.getActivity(), LoanPersonProDesNewActivity.class);
                            intent.putExtra("apply_from", applyFrom);
                            intent.putExtra("data", product);
                            startActivity(intent);

                        }
                    }
                } else if (obj instanceof OtherProduct) {
                    OtherProduct product = (OtherProduct) obj;

                    // An other product reacts only when its str_id equals LoanConstants.TAOJIN_ID.
                    // Taps on the rest do nothing.
                    if (LoanConstants.TAOJIN_ID.equals(product.str_id)) {
                        taojinJumpUtil.jumpToProduct(product.str_id, applyFrom, LoanMainBankFragment.this.getActivity());
                    }
                }
            }
        });

    }

    /**
     * Runs from showMainData because the scroll logic and both tab layouts read
     * productListData.scroll_bar. The tab header is added before headView, so the tab row sits
     * above the menu header.
     */
    private void setupListHeader() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // State 0 is SCROLL_STATE_IDLE, so the position is saved only when scrolling
                // stops.
                if (i == 0) {
                    firstVisiblePos = listView.getFirstVisiblePosition();
                    View view = listView.getChildAt(0);
                    firstVisibleTop = view != null ? view.getTop() : 0;
                }


                refreshViewState();
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // heightFrom is 35dp. The title fades out while the header tab row moves up by
                // that distance.
                int heightFrom = CommonUtil.dip2px(35);
                int tabHeight=50;
                if (headerTabView != null) {
                    scrollTop = headerTabView.getTop();

                    try{
                    //改变标题透明度
                    if (scrollTop >= -heightFrom) {
                        // Alpha goes from 1 at top 0 down to 0 at top -35dp. For example, at
                        // density 2 heightFrom is 70, and a top of -35 gives (-35 + 70) / 70 =
                        // 0.5.
                        float al = (float) (headerTabView.getTop() + heightFrom) / (float) (heightFrom);
                        titleLayout.setAlpha(al);

                    } else {
                        titleLayout.setAlpha(0);
                    }}catch (Exception e){

                    }


                    // The fixed tab bar stays hidden while the header tab row is within heightFrom
                    // of its place and one of the first three rows is the first visible one.
                    if(scrollTop > -heightFrom && listView.getFirstVisiblePosition() <= 2){
                        tabView.setVisibility(View.GONE);
                    }else{
                        tabView.setVisibility(View.VISIBLE);
                    }


                    // tabHeight is in dp: 90 when scroll_bar is "1", otherwise 50.
                    if(!TextUtils.isEmpty(productListData.scroll_bar)&&"1".equals(productListData.scroll_bar)){
                        tabHeight = 90;
                    }else {
                        tabHeight=50;
                    }

                    // The sticky filter bar is hidden while headView's top is above -(headHeight -
                    // tabHeight - 45dp) and the first visible row is at most 2. Otherwise it is
                    // shown, together with the fixed tab, and the title is made transparent. At
                    // density 1 with headHeight 600 and tabHeight 50, the threshold is -505.
                    if (  headView.getTop() > -(headHeight - UIUtil.INSTANCE.DipToPixels(tabHeight)-UIUtil.INSTANCE.DipToPixels(45)) && listView.getFirstVisiblePosition() <= 2) {
                        topShaixuanLayout.setVisibility(View.GONE);
                    }else{
                        topShaixuanLayout.setVisibility(View.VISIBLE);
                        tabView.setVisibility(View.VISIBLE);
                        titleLayout.setAlpha(0);
                    }
                }


            }
        });


        tabView.setTabClickListener(tabClickListener);
        tabView.setType("bank");
        // A message is set on the fixed tab only when scroll_bar is "1". A missing scroll_bar is
        // laid out as "0".
        if(!TextUtils.isEmpty(productListData.scroll_bar)){
            if(!TextUtils.isEmpty(productListData.scroll_bar_message)&&"1".equals(productListData.scroll_bar)){
                tabView.setShowTxt(productListData.scroll_bar_message);
            }
            tabView.updateLayout(true,productListData.scroll_bar);
        }else {
            tabView.updateLayout(true,"0");
        }
        listView.addHeaderView(createTabHeader());
        listView.addHeaderView(headView, null, true);
    }

    @Override
    protected void initListener() {
        // Uses menuGrid, which createMenuHeader assigns. A confirmed city restarts the list from
        // page 1 with the current filters.
        LoanMainMenuGridUtil.setupMenuClick(getContext(), applyFrom, menuGrid);
        ConfirmWorkCityUtil.setCityCallback(new ConfirmWorkCityUtil.SelectCityCallback() {
            @Override
            public void onCitySelected() {
                refreshing = true;
                pageNum = 1;
                reload(false);
            }
        });
    }

    @Override
    protected void loadData() {
        showLoadingView("");
        isStandardMode = true;
        refreshing = true;
        pageNum = 1;
        normalTabShown = false;
        extTabShown = false;
        Map<String, String> params = new HashMap<>();
        params.put("guarantee_type", guaranteeType);
        params.put("repayment_type", repaymentType);
        params.put("px", pxSort);
        params.put("application_type", applicationType);
        params.put("pn", String.valueOf(pageNum));
        params.put("rn", String.valueOf(pageSize));
        // isStandardMode was just set to true, so this is always "1" here.
        params.put("standard_type", isStandardMode ? "1" : "2");
        if (!TextUtils.isEmpty(opType)) {
            params.put("op_type", opType);
        }
        // filterParams goes in last, so its keys override the field values above.
        if(filterParams!=null&& !filterParams.isEmpty()){
            params.putAll(filterParams);
        }
        presenter.loadMainData(params);
    }


    /**
     * Builds the copy of the tab bar that scrolls inside the list. updateLayout gets false here,
     * where the fixed tabView gets true. With no data yet it is laid out as scroll_bar "0".
     */
    private View createTabHeader() {
        headerTabView = new LoanMainTabView(getActivity());
        if(productListData!=null&&!TextUtils.isEmpty(productListData.scroll_bar)){
            if(!TextUtils.isEmpty(productListData.scroll_bar_message)&&"1".equals(productListData.scroll_bar)){
                headerTabView.setShowTxt(productListData.scroll_bar_message);
            }
            headerTabView.updateLayout(false,productListData.scroll_bar);
        }else {
            headerTabView.updateLayout(false,"0");
        }
        headerTabView.setType("bank");
        headerTabView.setTabClickListener(tabClickListener);
        return headerTabView;
    }

    /**
     * Inflates the menu header and wires its filter bar to the same two listeners as the top bar.
     * This bar is set unconfirmed, while the top bar is set confirmed. Both bars get main_ll from
     * rootView as their parent view.
     */
    private View createMenuHeader() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_mainb_traditionloan, null);
        menuGrid = (GridViewInScrollView) headView.findViewById(R.id.gv_loan_menu);
        expressContainer = (LinearLayout)headView.findViewById(R.id.derect_enter);
        headShaixuanLayout = (LoanShaixuanLayoutB) headView.findViewById(R.id.select_new);
        headShaixuanLayout.setShaixuanClickListener(shaixuanClickListener);
        headShaixuanLayout.setSelectItemClickListener(oldSelectItemClickListener);
        headShaixuanLayout.setConfirmed(false);
        headShaixuanLayout.setOtherShaixuanLayout(topShaixuanLayout);
        topShaixuanLayout.setOtherShaixuanLayout(headShaixuanLayout);
        headShaixuanLayout.setParentView(rootView.findViewById(R.id.main_ll));
        topShaixuanLayout.setParentView(rootView.findViewById(R.id.main_ll));
        headShaixuanLayout.updateSummary(loanLimit,loanTerm,opType,orgType,guaranteeType,pxSort);
        headShaixuanLayout.setPageName("loan_bank_index");
        return headView;
    }

    /**
     * Event parameters naming the entry page. The map is empty when no sourceId was given.
     */
    HashMap<String, String> buildSourceParams() {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(sourceId)) {
            params.put("source", sourceId);
        }
        return params;
    }




    @Override
    public void onResume() {
        super.onResume();
        // Asks for the work city on every resume while the fragment is shown. onPause resets
        // ConfirmWorkCityUtil between visits.
        if (!hidden) {
            ConfirmWorkCityUtil.confirmWorkCity(LoanMainBankFragment.this.getActivity(),"loan_bank_index");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
    }



    /**
     * Applies a full-page result. It builds the list headers, the menu and the express entry,
     * reads the totals and page count, and shows the first page. Nothing happens when the data is
     * null or headView is not built yet.
     */
    @Override
    public void showMainData(NewProductList282 datal) {
        hideLoadingView();
        onRequestFinished();
        if (datal != null && headView != null) {
            this.productListData = datal;
            setupListHeader();
            LoanMainMenuGridUtil.setupMenuAdapter(getContext(), menuGrid, datal.loan_entrance);
            addExpressEntry(datal);
            // Removing before adding keeps a single registration of headPreDrawListener when main
            // data arrives more than once.
            headView.getViewTreeObserver().removeOnPreDrawListener(headPreDrawListener);
            headView.getViewTreeObserver().addOnPreDrawListener(headPreDrawListener);
            if (datal != null) {
                normalList = datal.normal_list;
                extList = datal.ext_list;
            }
            // standproduct_number sets the count below which recommended products are requested.
            // While it stays -1, no size check can pass.
            if(!TextUtils.isEmpty(productListData.standproduct_number)){
                standardProductNumber = Integer.parseInt(productListData.standproduct_number);
            }
            if(!TextUtils.isEmpty(productListData.scroll_bar)&&"1".equals(productListData.scroll_bar)){
                headShaixuanLayout.setHasScroll(true);
            }else {
                headShaixuanLayout.setHasScroll(false);
            }
            if (!TextUtils.isEmpty(datal.show_overplus)) {
                showOverplus = datal.show_overplus;
            }
            // The first phase pages over normal plus ext products. For example, 18 normal and 3
            // ext with pageSize 10 give ceil(21 / 10) = 3 pages.
            if (isStandardMode) {
                if (normalList != null) {
                    normalTotal = normalList.totalNum;
                }
                if (extList != null) {
                    extTotal = extList.totalNum;
                }
                pageCount = calcPageCount(extTotal, normalTotal);
            } else {
                if (normalList != null) {
                    normalTotalOnly = normalList.totalNum;
                    pageCount = calcPageCount(normalTotalOnly, 0);
                }
            }

            appendProducts(datal.normal_list, datal.ext_list);
            // Ends the pull-to-refresh state. The empty callback means nothing else runs after it.
            refreshListView.onRefreshOperateComplete(new IOperationEvent() {
                @Override
                public void onOperate() {
                }
            });
        }
    }

    /**
     * Rebuilds the express entry area from express_form.type. "1" uses DerectEnterLayoutA and "2"
     * uses DerectEnterLayoutB, each followed by a 10dp divider. Any other type leaves the area
     * empty.
     */
    private void addExpressEntry(NewProductList282 datal) {
        if(expressContainer!=null){
            expressContainer.removeAllViews();
            if(datal!=null&&datal.express_form!=null){
                if("1".equals(datal.express_form.type)){
                    expressLayoutA = new DerectEnterLayoutA(getActivity());
                    expressLayoutA.setData(datal.express_form);
                    expressContainer.addView(expressLayoutA);
                    expressContainer.addView(createDividerView());
                }else if("2".equals(datal.express_form.type)){
                    expressLayoutB = new DerectEnterLayoutB(getActivity());
                    expressLayoutB.setData(datal.express_form);
                    expressContainer.addView(expressLayoutB);
                    expressContainer.addView(createDividerView());
                }

            }

        }
    }

    private View createDividerView() {
        View view = new View(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtil.INSTANCE.DipToPixels(10));
        view.setBackgroundColor(0xffefeff4);
        view.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void showLoadError() {
        hideLoadingView();
        onRequestFinished();
        showErrorView(rootView, "点击重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry repeats the full-page load if no main data has arrived yet.
                        // Otherwise it only reloads the product list.
                        if (productListData == null) {
                            loadData();
                        } else {
                            reload(false);
                        }
                    }
                }
        );
    }

    @Override
    public void showProductList(final NewProductList productList) {
        onRequestFinished();
        // A null result keeps the previous normalList and extList, so the totals below are
        // recomputed from the old data.
        if (productList != null) {
            normalList = productList.normal_list;
            extList = productList.ext_list;
        }
        if (isStandardMode) {
            if (normalList != null) {
                normalTotal = normalList.totalNum;
            }
            if (extList != null) {
                extTotal = extList.totalNum;
            }
            pageCount = calcPageCount(extTotal, normalTotal);
        } else {
            if (normalList != null) {
                normalTotalOnly = normalList.totalNum;
                pageCount = calcPageCount(normalTotalOnly, 0);
            }
        }
        if (refreshing || pendingReset) {
            pendingReset = false;
            if (productList != null) {
                appendProducts(productList.normal_list, productList.ext_list);
            }
        } else {
            refreshListView.onRefreshOperateComplete(new IOperationEvent() {
                @Override
                public void onOperate() {
                    if (refreshListView != null && productList != null) {
                        appendProducts(productList.normal_list, productList.ext_list);
                    }
                }
            });
        }

        if(expressLayoutB!=null){
            expressLayoutB.getForcus();
        }
    }

    @Override
    public void showOtherProducts(OtherProductList otherProductList) {
        hideLoadingView();
        onRequestFinished();
        if (otherProductList != null && otherProductList.product_list != null && otherProductList.product_list.size() != 0) {
            productAdapter = null;
            OtherProductAdapter adapter = new OtherProductAdapter(getActivity(), otherProductList.product_list);
            listView.setAdapter(adapter);
            if(otherProductList.product_list.size()>=0&&otherProductList.product_list.size()<standardProductNumber){
                presenter.loadRecommendProducts();
            }
            hideLoading(rootView);
            updateEmptyFooter();
        }
    }

    @Override
    public void showLoadingView(String erromsg) {
        showLoading(rootView, erromsg);
    }

    @Override
    public void hideLoadingView() {
        hideLoading(rootView);

    }




    /**
     * Affects only tab views that take the listener afterwards. tabView takes it in
     * setupListHeader and headerTabView in createTabHeader.
     */
    public void setTabClickListener(LoanMainJisuFragment.TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * Merges a page into the list. In the first phase the ext products follow the normal ones, and
     * the first ext product of the whole reload is marked as a tab row with type "2". In the
     * second phase the first product is marked with type "3". A missing side is skipped, and when
     * both are null nothing is shown.
     */
    private void appendProducts(NewProductList.NormalList normalList, NewProductList.ExtList extList) {
        if (isStandardMode) {
            List<Product> normalProduct = null;
            List<Product> extProduct = null;
            if (normalList != null) {
                normalProduct = normalList.slice;
            }
            if (extList != null) {
                extProduct = extList.slice;
            }
            if (extProduct != null && extProduct.size() > 0 && !normalTabShown) {
                extProduct.get(0).showTab = true;
                extProduct.get(0).type = "2";
                normalTabShown = true;
            }

            if (normalProduct != null && extProduct != null) {
                // addAll extends the response's own normal slice with the ext items before it is
                // shown.
                normalProduct.addAll(extProduct);
                showProducts(normalProduct);
            } else if (normalProduct == null && extProduct != null) {
                showProducts(extProduct);
            } else if (normalProduct != null && extProduct == null) {
                showProducts(normalProduct);
            }
        } else {
            if (normalList == null) {
                return;
            }
            if (normalList.slice != null && !normalList.slice.isEmpty() && !extTabShown) {
                normalList.slice.get(0).showTab = true;
                normalList.slice.get(0).type = "3";
                extTabShown = true;
            }
            showProducts(normalList.slice);

        }
    }

    /**
     * Adds a page to products and creates or updates the adapter. It then restores or resets the
     * scroll position, advances pageNum, and picks the next phase and pull mode. Last, it asks for
     * other or recommended products when the list is empty or short.
     */
    private void showProducts(List<Product> products) {
        // If the list still needs padding, updateEmptyFooter at the end adds emptyView back.
        listView.removeFooterView(emptyView);
        if(pageCount==0){
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        if (null != this.products) {
            // A refresh replaces the list. A pull-up page extends it.
            if (true == refreshing) {
                this.products.clear();
            }
            this.products.addAll(products);
            if (null == productAdapter) {
                productAdapter = new ProductListAdapter(LoanMainBankFragment.this.getActivity(), this.products, "loan_home_page_new", showOverplus);
                productAdapter.setNormalTotal(normalTotal);
                if(productListData!=null&&!TextUtils.isEmpty(productListData.scroll_bar)&&"1".equals(productListData.scroll_bar)){
                    productAdapter.setHasScroll(true);
                }else {
                    productAdapter.setHasScroll(false);
                }
                productAdapter.setExtTotal(extTotal);
                productAdapter.setNormalOnlyTotal(normalTotalOnly);
                productAdapter.setShowTab(true);
                listView.setAdapter(productAdapter);
            } else {
                productAdapter.setNormalTotal(normalTotal);
                productAdapter.setExtTotal(extTotal);
                productAdapter.setNormalOnlyTotal(normalTotalOnly);
                productAdapter.setShowTab(true);
                productAdapter.notifyDataSetChanged();
            }
            // The saved position is restored after a refresh while the sticky bar is hidden, or
            // after any pull-up load.
            if ((refreshing && topShaixuanLayout.getVisibility() == View.GONE)||needReloadPosition) {
                listView.setSelectionFromTop(firstVisiblePos, firstVisibleTop);
                needReloadPosition = false;

            }
            refreshing = false;
            if(scrollToTop){
                scrollToTop=false;
                // After a filter change, jumps to the first row below the headers and places it
                // 92dp from the top.
                listView.setSelection(listView.getHeaderViewsCount());
                listView.setSelectionFromTop(listView.getHeaderViewsCount(),UIUtil.INSTANCE.DipToPixels(92));
            }
            pageNum++;
            // For example, with pageCount 2 the first page moves pageNum to 2 and pull-up stays
            // on. The second page moves it to 3, which passes pageCount, so the first phase ends
            // and the second starts at page 1. When the second phase passes its own count, pull-up
            // is turned off.
            if (pageNum > pageCount) {
                if (isStandardMode) {
                    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    pageNum = 1;
                    isStandardMode = false;
                    // If the first phase gave no products at all, the second phase is requested at
                    // once. pendingReset makes its result be appended immediately, and the empty
                    // and short checks below are skipped on this pass.
                    if(this.products.size()==0){
                        loadMore();
                        refreshing = false;
                        pendingReset = true;
                        return;
                    }
                } else {
                    refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            } else {
                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
            //无产品时的处理
            if(this.products.size()<=0){
                // An empty list disables pull-up and asks the presenter for other products
                // instead.
                refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);;
                presenter.loadOtherProducts();
            }else if(this.products.size()>0&&this.products.size()<standardProductNumber){
                presenter.loadRecommendProducts();
            }

            updateEmptyFooter();
        }
    }

    /**
     * Pads short lists with emptyView so they fill the screen, counting 92dp per product row and
     * 95dp for the rest. Data rows are getCount minus header and footer rows.
     */
    private void updateEmptyFooter() {
        if (listView.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount() > 0) {
            int itemHeight =  UIUtil.INSTANCE.DipToPixels(92);
            int spaceHeight =UIUtil.INSTANCE.getmScreenHeight()-UIUtil.INSTANCE.DipToPixels(95)
                    -(listView.getCount()-listView.getHeaderViewsCount() - listView.getFooterViewsCount())*itemHeight;
            // For example, a 1920px screen at density 3 with 3 rows gives 1920 - 285 - 3 * 276 =
            // 807. That is at least one row high, so an 807px footer is added with its message
            // hidden. Space below one row's height gets no footer.
            if(spaceHeight>= itemHeight){
                AbsListView.LayoutParams parames = new AbsListView.LayoutParams(-1, spaceHeight, AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER);
                emptyView.setLayoutParams(parames);
                listView.removeFooterView(emptyView);
                listView.addFooterView(emptyView);
            }else {
                listView.removeFooterView(emptyView);
            }
            emptyView.findViewById(R.id.tvNoOnedata).setVisibility(View.GONE);
        } else {
            // With no data rows, a footer the height of the screen less 95dp is shown with the
            // empty message visible.
            int height = UIUtil.INSTANCE.getmScreenHeight()-UIUtil.INSTANCE.DipToPixels(95);
            AbsListView.LayoutParams parames = new AbsListView.LayoutParams(-1, height, AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER);
            emptyView.setLayoutParams(parames);
            listView.removeFooterView(emptyView);
            listView.addFooterView(emptyView);
            emptyView.findViewById(R.id.tvNoOnedata).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also stores the result in pageCount. A total of 0 gives 0, and 21 items with pageSize 10
     * give 3.
     */
    private int calcPageCount(int i, int j) {
        pageCount = (int) Math.ceil((i + j) * 1.0 / pageSize);
        return pageCount;
    }

    /**
     * Requests page pageNum of the current phase with the current filters. Setting refreshing to
     * false makes the result extend the list.
     */
    public void loadMore() {
        refreshing = false;
        Map<String, String> params = new HashMap<>();
        params.put("guarantee_type", guaranteeType);
        params.put("repayment_type", repaymentType);
        params.put("px", pxSort);
        params.put("application_type", applicationType);
        params.put("pn", String.valueOf(pageNum));
        params.put("rn", String.valueOf(pageSize));
        params.put("standard_type", isStandardMode ? "1" : "2");
        if (!TextUtils.isEmpty(opType)) {
            params.put("op_type", opType);
        }
        if(filterParams!=null&& !filterParams.isEmpty()){
            params.putAll(filterParams);
        }

        presenter.loadProductList(params);
        LoanLog.onEvent("loan_home_page_new", "loan_list_loadmore");
    }

    /**
     * Restarts from page 1 of the first phase with the current filters, and clears the tab-row
     * guards and pendingReset. refresh chooses the full loading view; otherwise a loading dialog
     * is shown. Only the product list is requested, so the headers are not rebuilt.
     */
    public void reload(boolean refresh) {
        if(refresh){
            showLoadingView("");
        }else {
            showLoadingDialog("");
        }

        isStandardMode = true;
        refreshing = true;
        pageNum = 1;
        pendingReset = false;
        extTabShown = false;
        normalTabShown = false;
        Map<String, String> params = new HashMap<>();
        params.put("guarantee_type", guaranteeType);
        params.put("repayment_type", repaymentType);
        params.put("px", pxSort);
        params.put("application_type", applicationType);
        params.put("pn", String.valueOf(pageNum));
        params.put("rn", String.valueOf(pageSize));
        params.put("standard_type", isStandardMode ? "1" : "2");
        if ( !TextUtils.isEmpty(opType)) {
            params.put("op_type", opType);
        }
        if(filterParams!=null&& !filterParams.isEmpty()){
            params.putAll(filterParams);
        }
        presenter.loadProductList(params);
    }

    @Override
    public void onPause() {
        // Closes open filter popups on both bars and resets the city check, which onResume runs
        // again.
        super.onPause();
        if(headShaixuanLayout!=null){
            headShaixuanLayout.dismissPopups();
        }
        if(topShaixuanLayout!=null){
            topShaixuanLayout.dismissPopups();
        }
        ConfirmWorkCityUtil.reset();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

    }

    @Override
    public void onClick(View view) {
        // Both quick-tab texts hand over to tabClickListener. tv_fastloan and tv_tradition taps
        // are also logged with the source parameters.
        if (view.getId() == R.id.tv_fastloan) {
            if (tabClickListener != null) {
                tabClickListener.onQuickTabClick();
            }
            RLog.d("loan_home_page_new", "tab_click_quick", buildSourceParams());

        } else if (view.getId() == R.id.tv_tradition) {

            RLog.d("loan_home_page_new", "tab_click_bank", buildSourceParams());


        } else if (view.getId() == R.id.tv_fastloan_sub) {
            if (tabClickListener != null) {
                tabClickListener.onQuickTabClick();
            }

        }

    }

    @Override
    public void showRecommendProducts(FastLoanProductList fastLoanList) {
        // For a non-empty taojin list, replaces any earlier recommendation footer with a new one.
        // action_type falls back to "", and need_creait "1" also calls getRecCreditCardView.
        if (fastLoanList != null && fastLoanList.taojin_product_list != null && !fastLoanList.taojin_product_list.isEmpty()) {
            if (recommendView != null) {
                listView.removeFooterView(recommendView);
            }
            recommendView = new OrderListRecommProView(getActivity());
            if(!TextUtils.isEmpty(fastLoanList.action_type)){
                recommendView.bindFastLoanData(fastLoanList.taojin_product_list, fastLoanList.action_type);
            }else{
                recommendView.bindFastLoanData(fastLoanList.taojin_product_list, "");
            }
            if (!TextUtils.isEmpty(fastLoanList.need_creait) && "1".equals(fastLoanList.need_creait)) {
                recommendView.getRecCreditCardView();
            }
            listView.addFooterView(recommendView);
        }
    }
}
