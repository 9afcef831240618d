/*
 * Shows the bank loan tab: a header with a menu grid, and a product list with a "view all" button
 * at its end. initData makes the presenter and the button, and initView builds the header, sets up
 * click routing and loads at once only if the tab is already visible. loadProducts sends the
 * filter parameters to the presenter. showMainData then fills the menu grid, notifies the host
 * callback and hands the normal and ext lists to showProductLists, which merges them and binds the
 * adapter. The dataLoaded flag links initView, onVisibilityChanged and refreshData so that a
 * hidden tab loads when first shown, and a work-city choice triggers a reload.
 */
package com.bravirel.loans.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.domain.Product;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.common.widgets.GridViewInScrollView;
import com.bravirel.loans.R;
import com.bravirel.loans.activity.LoanPersonProDesNewActivity;
import com.bravirel.loans.activity.LoanProductDesNewActivity;
import com.bravirel.loans.adapter.OtherProductAdapter;
import com.bravirel.loans.adapter.ProductListAdapter;
import com.bravirel.loans.contract.LoanMainBankFragmentContract;
import com.bravirel.loans.domain.NewProductList282;
import com.bravirel.loans.domain.productlist.FastLoanProductList;
import com.bravirel.loans.domain.productlist.NewProductList;
import com.bravirel.loans.domain.productlist.OtherProduct;
import com.bravirel.loans.domain.productlist.OtherProductList;
import com.bravirel.loans.fragment.base.LoanCreditBaseFragment;
import com.bravirel.loans.loanconfig.LoanConstants;
import com.bravirel.loans.presenter.LoanMainBankFragmentPresenter;
import com.bravirel.loans.utils.ConfirmWorkCityUtil;
import com.bravirel.loans.utils.LoanLog;
import com.bravirel.loans.utils.LoanMainMenuGridUtil;
import com.bravirel.loans.utils.LoanTaojinJumpUtil;
import com.bravirel.loans.widgets.LinearLayoutForListView;
import com.bravirel.srouter.api.SimpleRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoanBankFragment extends LoanCreditBaseFragment implements
        View.OnClickListener, LoanMainBankFragmentContract.View {

    private LinearLayoutForListView listView;
    private LinearLayout headerLayout;
    private View headView;
    private GridViewInScrollView menuGrid;
    private ProductListAdapter productAdapter;
    private List<Product> productList;
    private LoanTaojinJumpUtil taojinJumpUtil;
    private View rootView;
    /**
     * These filter values are sent unchanged by every loadProducts call; nothing in this class
     * changes them, so each request asks for page 1 with 10 rows.
     */
    private String applicationType = "9";
    private String sortOrder = "0";
    private String guaranteeType = "0";
    private String repaymentType = "0";
    private int pageNo = 1;
    protected int pageSize = 10;
    /**
     * Chooses the merge branch in showProductLists and sets the standard_type parameter;
     * loadProducts sets it to true before every request.
     */
    private boolean firstLoad = true;

    /**
     * Sent as op_type only when it is not empty, so the empty default leaves the parameter out.
     */
    private String opType = "";
    /**
     * loadProducts resets it, so each fresh load marks its first ext row again.
     */
    private boolean extTabMarked = false;//用于extTab标志只加一次
    private boolean normalTabMarked = false;//用于全局普通银行贷款Tab标志只加一次
    private View moreButton;

    LoanMainBankFragmentContract.Presenter presenter;

    /**
     * Last lists received in showMainData.
     */
    private NewProductList.ExtList extList;
    private NewProductList.NormalList normalList;
    private String applyFrom;
    private String source;

    /**
     * The callback is stored in the inherited callBack field. A null apply_from is replaced by
     * "quick_loan" in initView.
     */
    public LoanBankFragment(Context context, String apply_from, String source, CallBack mCallBack) {
        super(context);
        this.applyFrom = apply_from;
        this.source = source;
        this.callBack = mCallBack;
    }

    /**
     * Leaves applyFrom, source and callBack null; every callBack use below is null-checked, and
     * source is then left out of event params.
     */
    public LoanBankFragment() {
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_loan_bank_layout;
    }

    @Override
    protected void initData() {
        // Sets pageName to "bank", which showMainData later passes to updateHeader.
        initPageName();
        taojinJumpUtil = new LoanTaojinJumpUtil();
        productList = new ArrayList<Product>();
        presenter = new LoanMainBankFragmentPresenter(this);
        // Inflated once and reused; showProducts adds this same view after the list rows each time
        // it binds an adapter.
        moreButton = LayoutInflater.from(getContext()).inflate(R.layout.order_list_more_orders_btn_layout, null);
        TextView textView = (TextView) moreButton.findViewById(R.id.text);
        textView.setText("查看全部推荐产品");
        Drawable right = getResources().getDrawable(R.drawable.homepage_icon_go);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set here
        // to its minimum size.
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        textView.setCompoundDrawables(null, null, right, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = UIUtil.INSTANCE.DipToPixels(10);
        lp.topMargin = UIUtil.INSTANCE.DipToPixels(10);
        textView.setLayoutParams(lp);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到分屏列表页面
                SimpleRouter.getInstance().open(getContext(), "/loan/LoanProduct");
            }
        });
        initFinish();
    }

    @Override
    protected void initView(View v) {
        rootView = v;
        listView = (LinearLayoutForListView) v.findViewById(R.id.linear_list);
        headerLayout = (LinearLayout) v.findViewById(R.id.header_ll);
        if (TextUtils.isEmpty(applyFrom)) applyFrom = "quick_loan";
        // createHeadView also assigns headView and menuGrid. showMainData does nothing
        // while headView is null.
        headerLayout.addView(createHeadView());
        headerLayout.addView(getHeaderView());
        // Gets the item from whichever adapter type is bound. A Product opens
        // LoanProductDesNewActivity when standard_type is "1" and LoanPersonProDesNewActivity
        // otherwise, and both get applyFrom and the product. An OtherProduct is acted on only when
        // its str_id equals LoanConstants.TAOJIN_ID; any other id does nothing.
        listView.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, int rowId) {
                BaseAdapter baseAdapter = listView.getAdapter();
                if (listView.getAdapter() != null) {
                    Object object = null;
                    if (baseAdapter instanceof ProductListAdapter) {
                        object = ((ProductListAdapter) baseAdapter)
                                .getItem(position);
                    }
                    if (baseAdapter instanceof OtherProductAdapter) {
                        object = ((OtherProductAdapter) baseAdapter)
                                .getItem(position);
                    }
                    if (object instanceof Product) {
                        Product product = (Product) object;
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("productID", product.getId());
                        // Adds "source" only when one was given, next to productID in the
                        // choose_product event.
                        params.putAll(buildSourceParams());
                        LoanLog.onEvent("liquidate_bank_loan", "choose_product", params);
                        if (product != null) {
                            if ("1".equals(product.getStandard_type())) {
                                Intent intent = new Intent(getActivity(),
                                        LoanProductDesNewActivity.class);
                                intent.putExtra("apply_from", applyFrom);
                                intent.putExtra("data", product);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(),
                                        LoanPersonProDesNewActivity.class);
                                intent.putExtra("apply_from", applyFrom);
                                intent.putExtra("data", product);
                                startActivity(intent);
                            }
                        }

                    } else if (object instanceof OtherProduct) {
                        OtherProduct otherProduct = (OtherProduct) object;
                        if (LoanConstants.TAOJIN_ID.equals(otherProduct.str_id)) {
                            taojinJumpUtil.jumpToProduct(otherProduct.str_id, applyFrom,
                                    getActivity());
                        }
                    }
                }
            }
        });
        // Marks a load as pending. It runs now only if already visible; otherwise
        // onVisibilityChanged runs it once the tab is shown.
        dataLoaded = true;
        if (isVisibleToUser && dataLoaded) {
            loadProducts();
            dataLoaded = false;
        }
    }

    @Override
    protected void initListener() {
        //首页菜单入口
        LoanMainMenuGridUtil.setupMenuClick(getContext(), applyFrom, menuGrid);
        // A city chosen through ConfirmWorkCityUtil reloads the list through refreshData; onPause
        // calls ConfirmWorkCityUtil.reset().
        ConfirmWorkCityUtil.setCityCallback(new ConfirmWorkCityUtil.SelectCityCallback() {
            @Override
            public void onCitySelected() {
                refreshData();
            }
        });
    }

    @Override
    protected void onDataReady() {

    }

    /**
     * Assigns headView and menuGrid as a side effect; both are null until initView calls this.
     */
    private View createHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_fragment_bank, null);
        menuGrid = (GridViewInScrollView) headView.findViewById(R.id.gv_loan_menu);
        return headView;
    }

    /**
     * Builds a new map each call, and it is empty when source is null or "".
     */
    HashMap<String, String> buildSourceParams() {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(source)) {
            params.put("source", source);
        }
        return params;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showMainData(NewProductList282 listNew) {
        hideLoadingView();
        if (listNew != null && headView != null) {
            LoanMainMenuGridUtil.setupMenuAdapter(getContext(), menuGrid, listNew.loan_entrance);
            if (callBack != null) {
                //回调银行贷款计算器返回的数据
                callBack.updateHeader(listNew.bank_loan_calculator, pageName);
            }
            if (listNew != null) {
                // Keeps the received lists in fields. The normal slice stored here is the same
                // list that showProductLists later extends with the ext rows.
                normalList = listNew.normal_list;
                extList = listNew.ext_list;
            }

            showProductLists(listNew.normal_list, listNew.ext_list);

            if (callBack != null) {
                callBack.onLoadFinish();
                callBack.onRefreshFinish();
            }
        }
    }

    @Override
    public void showLoadError() {
        hideLoadingView();
        // The retry button calls loadProducts, which restarts the full request with reset flags.
        showErrorView(rootView, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadProducts();
            }
        });
    }

    @Override
    public void showProductList(NewProductList plist) {

    }

    @Override
    public void showOtherProducts(OtherProductList plist) {

    }

    @Override
    public void showRecommendProducts(FastLoanProductList plist) {

    }

    @Override
    public void showLoadingView(String msg) {
        showLoading(rootView, msg);
    }

    @Override
    public void hideLoadingView() {
        hideLoading(rootView);
    }

    /**
     * On a first load the ext rows go after the normal rows. For example, 3 normal and 2 ext give
     * 5 rows, and index 3, the first ext row, gets showTab false and type "2". With only one list
     * present that list is shown alone, and with neither present the list is left as it was. The
     * else branch marks the first normal row with type "3" instead.
     */
    private void showProductLists(NewProductList.NormalList normalList, NewProductList.ExtList extList) {
        hideLoadingView();
        if (firstLoad) {
            List<Product> dataList = null;
            List<Product> preDataList = null;
            if (normalList != null) {
                dataList = normalList.slice;
            }
            if (extList != null) {
                preDataList = extList.slice;
            }
            //给ext列表第一项打标
            if (preDataList != null && preDataList.size() > 0 && !extTabMarked) {
                preDataList.get(0).showTab = false;
                preDataList.get(0).type = "2";
                extTabMarked = true;
            }
            if (dataList != null && preDataList != null) {// 全局普通tab和额度提升银行贷款
                // addAll changes normalList.slice in place, so the stored normalList also holds
                // the ext rows afterwards.
                dataList.addAll(preDataList);
                showProducts(dataList);
            } else if (dataList == null && preDataList != null) {// 额度提升预约银行贷款（无普通银行贷款）
                showProducts(preDataList);
            } else if (dataList != null && preDataList == null) {// 无额度提升银行贷款
                showProducts(dataList);
            }
        } else {//非首次加载，显示改变样式tab
            if (normalList.slice != null && !normalList.slice.isEmpty() && !normalTabMarked) {
                normalList.slice.get(0).showTab = false;
                normalList.slice.get(0).type = "3";
                normalTabMarked = true;
            }
            showProducts(normalList.slice);
        }


        if (callBack != null) {
            callBack.onLoadFinish();
            callBack.onRefreshFinish();
        }
    }


    /**
     * Copies into the shared productList and binds a new adapter each time, so the old one is
     * dropped; the tab display is always turned on.
     */
    private void showProducts(List<Product> products) {
        productList.clear();
        productList.addAll(products);
        productAdapter = new ProductListAdapter(getActivity(), productList, "liquidate_bank_loan", "0");
        productAdapter.setShowTab(true);
        listView.setAdapter(productAdapter);
        listView.addView(moreButton);

    }


    @Override
    public void onPause() {
        super.onPause();
        // Clears the work-city state when the tab pauses.
        ConfirmWorkCityUtil.reset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Loads now and clears the pending flag, so a later onVisibilityChanged does not load a second
     * time.
     */
    @Override
    public void refreshData() {
        loadProducts();
        dataLoaded = false;
    }


    /**
     * The order matters. The work city is checked first. The stored "bank_need_update" flag then
     * forces one load and is removed so it fires only once. dataLoaded is then false, so the list
     * does not load twice.
     */
    @Override
    public void onVisibilityChanged(boolean visibleToUser) {
        isVisibleToUser = visibleToUser;
        if (visibleToUser) {
            ConfirmWorkCityUtil.confirmWorkCity(getActivity(), "loan_bank_index");
        }
        if (isVisibleToUser && SharePManager.getInstance().getBoolean("bank_need_update")) {
            loadProducts();
            dataLoaded = false;

            //清除需要刷新标志
            SharePManager.getInstance().remove("bank_need_update");
        }
        if (visibleToUser && dataLoaded) {
            dataLoaded = false;
            loadProducts();
        }
        // The parent method runs only after this class has updated its own visibility and load
        // state.
        super.onVisibilityChanged(visibleToUser);
    }

    @Override
    protected void initPageName() {
        pageName = "bank";
    }

    /**
     * Resets firstLoad and both tab marks before the request, so the first rows of the new
     * response are marked again.
     */
    private void loadProducts() {
        RLog.d("liquidate_bank_loan", "page_start");
        firstLoad = true;
        extTabMarked = false;
        normalTabMarked = false;
        Map<String, String> pdata = new HashMap<>();
        pdata.put("guarantee_type", guaranteeType);
        pdata.put("repayment_type", repaymentType);
        pdata.put("px", sortOrder);
        pdata.put("application_type", applicationType);
        pdata.put("pn", String.valueOf(pageNo));
        pdata.put("rn", String.valueOf(pageSize));
        // firstLoad was set to true a few lines above, so this always sends "1".
        pdata.put("standard_type", firstLoad ? "1" : "2");
        if (!TextUtils.isEmpty(opType)) {
            pdata.put("op_type", opType);
        }
        // The presenter was built with this fragment as its view in initData, and the result comes
        // back through that view's methods, such as showMainData or showLoadError.
        presenter.loadMainData(pdata);

    }
}
