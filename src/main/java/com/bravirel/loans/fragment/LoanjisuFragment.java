/*
 * Fetches the quick loan page data from one HTTP endpoint and either sends the user to
 * LoanMainActivity, when loan_index_type is "0", or lists the returned products. The products
 * field merges the first server list and the other list. The visibleProducts field holds the
 * subset that is shown and indexed by row clicks, and it is the same list instance the adapter
 * reads. The dataLoaded flag marks the views as built and is cleared when a load starts, so the
 * first load waits until the page is both built and visible; the jisu_need_update preference
 * forces one reload. loadMore reveals further rows after a one second animation, and row clicks or
 * adapter messages to handler open a destination chosen by a code on the product.
 */
package com.bravirel.loans.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bravirel.android.log.RLog;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.InVokePluginUtils;
import com.bravirel.loans.R;
import com.bravirel.loans.activity.FastLoanProductsDesActivity;
import com.bravirel.loans.activity.LoanConfirmFastProActivity;
import com.bravirel.loans.activity.LoanDerectTrainActivity;
import com.bravirel.loans.activity.LoanMainActivity;
import com.bravirel.loans.activity.OrderListDesActivity;
import com.bravirel.loans.adapter.FastLoanListMainAdapter;
import com.bravirel.loans.domain.LoanMainData;
import com.bravirel.loans.domain.productlist.FastLoanProductList;
import com.bravirel.loans.fragment.base.LoanCreditBaseFragment;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.loans.utils.LoanJump;
import com.bravirel.loans.widgets.LinearLayoutForListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoanjisuFragment extends LoanCreditBaseFragment {
    private String termRange="0"; //筛选期限，现在是固定0
    private String sortType="0";//排序，默认0
    private String filterType="0";//剔除，默认0
    LinearLayoutForListView productList;
    /**
     * Every product from both server lists, with the first list ahead of the other.
     */
    private List<FastLoanProductList.Products> products;
    /**
     * The rows actually shown. The adapter is built on this instance, so clearing and refilling it
     * in showProducts changes what the adapter reads.
     */
    private CopyOnWriteArrayList<FastLoanProductList.Products> visibleProducts;
    private LoanJump loanJump;
    private LinearLayout headerContainer;
    private FastLoanListMainAdapter adapter;
    private View rootView;
    private LottieAnimationView refreshView;
    private LoanMainData mainData;
    private String applyFrom;
    private String entryFrom;
    /**
     * Size of the first server list, handed to the adapter; it is 0 when that list is missing or
     * empty.
     */
    private int taojinCount = 0;
    private int productListStyle=1;
    private int pageSize = 5;
    /**
     * Set to false while loadMore waits on its delayed reveal, so repeated calls during that
     * second return at once.
     */
    private boolean canLoadMore = true;
    private  int visibleCount=0;

    public LoanjisuFragment() {
    }

    public LoanjisuFragment(Context context,String applyFrom,String entryFrom,CallBack callBack) {
        super(context);
        this.callBack=callBack;
        this.applyFrom=applyFrom;
        this.entryFrom=entryFrom;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loan_credit_jisu_layout;
    }

    @Override
    protected void initData() {
        initPageName();
        products = new ArrayList<>();
        visibleProducts = new CopyOnWriteArrayList<>();
        loanJump = new LoanJump();
    }

    @Override
    protected void initView(View rootView) {
        this.rootView = rootView;
        refreshView= (LottieAnimationView) this.rootView.findViewById(R.id.pull_to_refresh_view);
        headerContainer= (LinearLayout) this.rootView.findViewById(R.id.header);
        headerContainer.addView(getHeaderView());
        productList= (LinearLayoutForListView) rootView.findViewById(R.id.products);
        // Positions index visibleProducts, which is the adapter's own list, so a position picks
        // the same item the adapter drew there.
        productList.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int id) {
                if (visibleProducts!=null){
                    FastLoanProductList.Products products=visibleProducts.get(position);
                    onProductClick(products);
                }
            }
        });
        // Two row views with their holders are inflated off the main thread and handed to
        // productList as cached views at index 0. Any exception is swallowed, which leaves the
        // cache short but does not stop the page.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_fast_loan_list_main_newb, null);
                    view.setTag(new FastLoanListMainAdapter.ViewHolder(view));
                    productList.addCacheView(0, view);

                    View view1 = LayoutInflater.from(getContext()).inflate(R.layout.item_fast_loan_list_main_newb, null);
                    view1.setTag(new FastLoanListMainAdapter.ViewHolder(view1));
                    productList.addCacheView(0, view1);
                }catch (Exception e){

                }
            }
        }).start();

        // The flag marks the views as built. If the page is already visible, the first load starts
        // here; otherwise onVisibilityChanged starts it.
        dataLoaded = true;
        if (isVisibleToUser && dataLoaded) {
            dataLoaded = false;
            loadProducts();

        }
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected void onDataReady() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    protected void initPageName() {
        this.pageName="jisu";
    }

    /**
     * Shows the loading view, then requests the page data. Empty apply_from or entry_from values
     * are left out of the parameters, while the three fixed filter values are always sent. Success
     * goes to onLoaded; failure shows an error view whose button calls this method again.
     */
    private void loadProducts() {
        showLoading(rootView, R.string.please_wait);
        Map<String, String> params = new HashMap<>();
        if(!TextUtils.isEmpty(applyFrom)){
            params.put("apply_from", applyFrom);
        }
        if(!TextUtils.isEmpty(entryFrom)){
            params.put("entry_from", entryFrom);
        }
        params.put("tjy_term_range",this.termRange);
        params.put("tjy_sort_type",this.sortType);
        params.put("tjy_filter_type", String.valueOf(this.filterType));
        HttpUtilNew.execute(new HttpRequest(HttpUrl.LOAN_MAIN_DATA, params, true, false, false), new HttpResponseHandler<LoanMainData>() {

            @Override
            public void onSuccess(LoanMainData data) throws Exception {
                onLoaded(data);
            }

            @Override
            protected void onFailure(Rong360AppException e) {
                showErrorView(rootView, "重新加载", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadProducts();
                    }
                });
            }

            // The response is kept in mainData for trackProductStatus, and verify_page_have_update
            // is reset to false on each successful response. With loan_index_type "0", the hosting
            // activity is replaced by LoanMainActivity and nothing is shown or tracked. Any other
            // value, including null, shows the products, notifies the callback and logs the page
            // status.
            public void onLoaded(LoanMainData data) throws Exception {
                hideLoading(rootView);
                mainData = data;
                productListStyle=data.product_list_style;
                SharePManager.getInstance().put("verify_page_have_update", Boolean.valueOf(false));
                if ("0".equals(data.loan_index_type)){
                    Activity activity = getActivity();
                    if (activity != null) {
                        Intent intent = new Intent(activity, LoanMainActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }else {
                    showProducts(data);
                    if (callBack!=null){
                        callBack.onContentChanged();
                        callBack.onDataLoaded();
                    }
                    trackProductStatus();
                }

            }

        });
    }




    /**
     * After resetContent and a header update, the lists are rebuilt only when at least one product
     * list is present; if both are null, the previous adapter stays. Null data skips everything
     * after resetContent.
     */
    private void showProducts(LoanMainData data) {
        resetContent();
        if(data!=null){
            if (callBack!=null){
                callBack.updateHeader(data.shenjia_calculator,pageName);
            }
            if(data.taojin_product_list!=null||data.taojin_product_list_other!=null){
                products.clear();
                if(visibleProducts!=null){
                    visibleProducts.clear();
                }
                taojinCount=0;
                // taojinCount is reset first, so a missing first list counts as 0. Example: 3
                // items in the first list and 4 in the other give 7 products with taojinCount 3.
                if(data.taojin_product_list!=null&&!data.taojin_product_list.isEmpty()) {
                    taojinCount = data.taojin_product_list.size();
                    products.addAll(data.taojin_product_list);
                }

                if(data.taojin_product_list_other!=null &&!data.taojin_product_list_other.isEmpty()){
                    products.addAll(data.taojin_product_list_other);
                }
                // With showView 1, the first showNumber items become visible, and 0 means all of
                // them, and a showNumber beyond the list shows all. For example, showNumber 2 of 7
                // shows items 0 and 1.
                if (data.showView==1){//展示第一屏
                        visibleCount=data.showNumber;//可见的条数
                        if (visibleCount==0){
                            visibleCount=taojinCount;
                            visibleProducts.addAll(products);
                        }else {
                            visibleProducts.addAll(products.subList(0,Math.min(visibleCount,products.size())));
                        }
                }else {
                    // When everything is shown, visibleCount becomes the size of the first list,
                    // not the total; showNumber 0 does the same.
                    visibleCount=taojinCount;
                    visibleProducts.addAll(products);
                }
                // The adapter is given the handler, so its rows can post messages 7 and 8 back to
                // this fragment, along with taojinCount and showView.
                adapter=new FastLoanListMainAdapter(getActivity(), visibleProducts,applyFrom,handler,taojinCount,data.showView);
                adapter.setLogPage("liquidate_qucik_loan");
                adapter.setDividerStyle("1");
                productList.setCount(pageSize);
                productList.setAdapter(adapter);
            }

        }
    }

    /**
     * Receives messages from the adapter on the looper of the thread that created the fragment.
     * Message 8 redraws the list. Message 7 carries a product in obj: next_btn "1" opens the
     * direct train page with applyFrom plus "_list_express", "2" jumps to the P2P product, and any
     * other value only hides the loading view.
     */
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 8://刷新数据
                    if(adapter!=null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;

                case 7:
                    hideLoading();
                    FastLoanProductList.Products productsItem = (FastLoanProductList.Products)msg.obj;
                    if ("1".equals(productsItem.next_btn)) {
                        Intent dIntent = new Intent(getActivity(),LoanDerectTrainActivity.class);
                        dIntent.putExtra("apply_from", applyFrom + "_list_express");
                        dIntent.putExtra("source", "loan_taojinyun_index");
                        startActivity(dIntent);
                    }else if ("2".equals(productsItem.next_btn)) {
                        loanJump.jumpToP2pProduct(productsItem.product_id, getActivity());
                    }
                    break;
            }
        }
    };

    /**
     * Does nothing without an adapter or a list, or while a previous call is pending. When the
     * list already has as many children as the adapter has items, the refresh animation is removed
     * for good and canLoadMore stays false, so every later call returns at once. Otherwise the
     * animation plays for one second before showMoreItems is called with pageSize + 3, which is 8.
     */
    public void loadMore(){
        if(adapter==null||productList==null||!canLoadMore){
            return;
        }
        canLoadMore = false;
        int count = productList.getChildCount();
        if (count>=adapter.getCount()){
            hideRefreshView();
        }else{
            if (refreshView!=null){
                refreshView.setVisibility(View.VISIBLE);
                if (callBack!=null){
                    callBack.onContentChanged();
                }
                if (!refreshView.isAnimating()){
                    refreshView.playAnimation();
                }
            }
            if (refreshView!=null){
                // The reveal, hiding the animation and re-enabling loadMore all happen only if the
                // fragment still has an activity; otherwise canLoadMore remains false.
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity()!=null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                        productList.showMoreItems(pageSize + 3);
                                    refreshView.setVisibility(View.INVISIBLE);
                                    refreshView.cancelAnimation();
                                    if (callBack!=null){
                                        callBack.onContentChanged();
                                    }
                                    canLoadMore=true;
                                }
                            });
                        }

                    }
                },1000);
            }
        }
    }

    /**
     * Nulling refreshView keeps later loadMore calls from touching the removed animation view.
     */
    private void hideRefreshView() {
        if (refreshView!=null){
            refreshView.setVisibility(View.GONE);
            refreshView.cancelAnimation();
            refreshView.clearAnimation();
            refreshView=null;
            if (callBack!=null){
                callBack.onContentChanged();
            }
        }
    }



    @Override
    protected void onPauseView() {

    }

    /**
     * Reloads at once; clearing dataLoaded keeps a following visibility change from starting
     * another load.
     */
    @Override
    public void refreshData() {
        loadProducts();
        dataLoaded = false;
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        // The preference flag forces one reload and is removed after use. Clearing dataLoaded
        // first keeps the next block from loading again in the same call.
        if (this.isVisibleToUser && SharePManager.getInstance().getBoolean("jisu_need_update")) {
            dataLoaded = false;
            loadProducts();
            SharePManager.getInstance().remove("jisu_need_update");
        }

        if (isVisibleToUser && dataLoaded) {
            dataLoaded = false;
            loadProducts();
        }
        super.onVisibilityChanged(isVisibleToUser);
    }

    /**
     * Logs the choice with the product id, the status, an empty apply_from and a login flag of "1"
     * or "0". It then picks a destination from products.next: "1" opens the direct train page, "2"
     * the P2P product, "3" and "4" the detail page (3 also sends group_id and is_old_user), "5"
     * the order detail, "6" a plugin activity and "7" the confirm page. Any other value, null
     * included, opens the detail page with group_id.
     */
    private void onProductClick(FastLoanProductList.Products products) {
        if(products!=null) {
            String status = products.product_status;
            String productID = products.product_id;
            Map<String, String> click = new HashMap<String, String>();
            click.put("productID", productID);
            click.put("productStatus", status);
            click.put("apply_from", "");
            if (AccountManager.getInstance().isLogined()) {
                click.put("login", "1");
            } else {
                click.put("login", "0");
            }
            RLog.d("liquidate_qucik_loan", "choose_product", click);
            if ("1".equals(products.next)) {
                Intent dIntent = new Intent(getActivity(), LoanDerectTrainActivity.class);
                dIntent.putExtra("apply_from", "quick_loan_express");
                startActivity(dIntent);
            } else if ("2".equals(products.next)) {
                loanJump.jumpToP2pProduct(products.product_id, getActivity());
            }  else if("3".equals(products.next)){//跳转到产品详情
                Intent sIntent = new Intent(getActivity(),FastLoanProductsDesActivity.class);
                sIntent.putExtra("product_id",products.product_id);
                sIntent.putExtra("group_id", products.group_id);
                sIntent.putExtra("apply_from", applyFrom);
                sIntent.putExtra("is_old_user", true);
                startActivity(sIntent);
            }else if("4".equals(products.next)){//跳转到产品详情
                Intent sIntent = new Intent(getActivity(),FastLoanProductsDesActivity.class);
                sIntent.putExtra("product_id",productID);
                sIntent.putExtra("apply_from", applyFrom);
                startActivity(sIntent);
            }else if("5".equals(products.next)){//订单详情
                OrderListDesActivity.startOrderDetail(getActivity(),products.order_id,products.product_type);
            }else if("6".equals(products.next)){
                // Plugin entry 47 is used when applyinfo is "new" and also receives order_id;
                // other values use entry 34 without it.
                if ("new".equals(products.applyinfo)){
                    Intent intent = new Intent();
                    intent.putExtra("product_id",products.product_id);
                    intent.putExtra("apply_from", applyFrom);
                    intent.putExtra("order_id",products.order_id);
                    InVokePluginUtils.inVokeActivity(getActivity(), 47,intent);
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("product_id",products.product_id);
                    intent.putExtra("apply_from", applyFrom);
                    InVokePluginUtils.inVokeActivity(getActivity(), 34,intent);
                }
            }else if("7".equals(products.next)){
                Intent fIntent = new Intent(getActivity(), LoanConfirmFastProActivity.class);
                fIntent.putExtra("product_id", products.product_id);
                fIntent.putExtra("group_id", products.group_id);
                startActivity(fIntent);
            } else {
                Intent sIntent = new Intent(getActivity(), FastLoanProductsDesActivity.class);
                sIntent.putExtra("product_id", productID);
                sIntent.putExtra("group_id", products.group_id);
                sIntent.putExtra("apply_from", applyFrom);
                startActivity(sIntent);
            }
        }
    }


    /***** 埋点 ****/

    /**
     * 埋点
     */
    private void trackProductStatus() {
        // Only the first server list is logged. Ids, statuses and labels are each joined with
        // commas and no trailing comma, so ids a, b, c give "a,b,c", and an empty list gives empty
        // strings. The limit is added only when shenjia_calculator exists.
        if (mainData != null && mainData.taojin_product_list!= null) {
            Map<String, String> pro = new HashMap<>();
            String productID = "";
            String productStatus = "";
            String productLabel = "";
            for(int i = 0 ;i < mainData.taojin_product_list.size() ;i++){
                FastLoanProductList.Products products = mainData.taojin_product_list.get(i);
                productID = productID + products.product_id;
                productStatus = productStatus+products.product_status;
                productLabel = productLabel+products.label;
                if(i<mainData.taojin_product_list.size()-1){
                    productID = productID+",";
                    productStatus = productStatus+",";
                    productLabel = productLabel+",";
                }

            }
            pro.put("productID",productID);
            pro.put("productStatus",productStatus);
            pro.put("apply_from", applyFrom);
            pro.put("productLabel",productLabel);
            if (AccountManager.getInstance().isLogined()) {
                pro.put("login","1");
            } else {
                pro.put("login","0");
            }
            if (mainData != null && mainData.shenjia_calculator != null) {
                pro.put("limit", mainData.shenjia_calculator.limit);
            }
            RLog.d("liquidate_qucik_loan","page_status",pro);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets dlg_select_type to 0 in shared preferences when the fragment is destroyed.
        SharePManager.getInstance().put("dlg_select_type", 0);
    }
}
