package com.bravirel.loans.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.account.AccountInfo;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.base.NormalDialogType;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.dialog.WhiteDialog;
import com.bravirel.app.common.domain.TaojinPop;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.service.UploadSmsService;
import com.bravirel.app.common.utils.InVokePluginUtils;
import com.bravirel.app.common.utils.SchemeUtil;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.loans.R;
import com.bravirel.loans.adapter.OrderListAdapter;
import com.bravirel.loans.contract.OrderListContract;
import com.bravirel.app.common.dialog.NormalDialog;
import com.bravirel.loans.domain.order.OrderList;
import com.bravirel.loans.domain.productlist.FastLoanProductList;
import com.bravirel.loans.domain.productlist.ProductList;
import com.bravirel.loans.presenter.OrderListPresenter;
import com.bravirel.loans.utils.LoanLog;
import com.bravirel.loans.utils.LoanTaojinJumpUtil;
import com.bravirel.loans.widgets.OrderListRecommProView;
import com.bravirel.loans.widgets.OrderListheaderLayout;
import com.bravirel.srouter.annotation.SRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SRouter
public class OrderListActivity extends LoansBaseActivity implements OrderListContract.View {

    public OrderListActivity() {
        super("account_myloan");
    }

    public static Intent createIntent(Context context,boolean gold_cloud){
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra("gold_cloud",gold_cloud);
        return intent;
    }

    private ListView listView;
    private OrderListAdapter adapter;
    private OrderListheaderLayout headerLayout;
    private View emptyView;
    private OrderListRecommProView recommProView;
    private boolean isAccount;
    private View moreOrdersButton;
    private boolean needAlertDialog;
    private boolean fromRyh;
    private List<OrderList.Order> orders;
    OrderListContract.Presenter presenter;
    private OrderList orderList;
    private ImageView quickLoanImage;
    private WhiteDialog whiteDialog;
    private boolean goldCloud;
    /**
     * Counts finished loads of the order list and the recommended products. The loading view hides
     * once two have arrived, so one slow or failed request keeps it up until the other answers
     * too.
     */
    private int loadedCount=0;
    private String productId = "";
    private String whichOrderType = "";
    private boolean isEditing = false;
    private boolean isQuickLoanReady = false;
    private String pageTag = "";
    /**
     * Rows revealed per press of the more button. Quick tab uses 20, standard tab 10, account mode
     * 20, and -1 for lists without new_style "1".
     */
    private int pageSize = 20;
    private String orderTab = "quick";
    private String entryType;
    private LoanTaojinJumpUtil taojinJumpUtil;

    private NormalDialog normalDialog;

    /**
     * Messages are ignored once the page is finishing or destroyed, and onDestroy clears any still
     * queued. what 1 carries an order, 7 a fast-loan product, and -2 asks for the order list to be
     * reloaded.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(!isFinishing()&&!destroyed){
                switch (msg.what) {
                    case 1: {
                        dismissProgressDialog();
                        if(msg.obj instanceof OrderList.Order){
                            OrderList.Order order = (OrderList.Order) msg.obj;
                            // "1001" passes only the order id plus cType "2". "1002" and every
                            // other value send the same product, order and city extras to the same
                            // target.
                            if (order.action_type.equals("1001")) {
                                Intent in2 = new Intent();
                                in2.putExtra("orderId", order.order_id);
                                in2.putExtra("cType", "2");
                                InVokePluginUtils.inVokeActivity(OrderListActivity.this, 67, in2);
                            } else if (order.action_type.equals("1002")) {
                                Intent in2 = new Intent();
                                in2.putExtra("productId", order.product_id);
                                in2.putExtra("orderId", order.order_id);
                                in2.putExtra("cityId", order.city_id);
                                in2.putExtra("cityName", order.city_name);
                                InVokePluginUtils.inVokeActivity(OrderListActivity.this, 65, in2);
                            } else {
                                Intent in2 = new Intent();
                                in2.putExtra("productId", order.product_id);
                                in2.putExtra("orderId", order.order_id);
                                in2.putExtra("cityId", order.city_id);
                                in2.putExtra("cityName", order.city_name);
                                InVokePluginUtils.inVokeActivity(OrderListActivity.this, 65, in2);
                            }
                        }
                        break;
                    }
                    case 7:
                    {
                        FastLoanProductList.Products products = (FastLoanProductList.Products) msg.obj;
                        // next_btn "1" opens the direct-train page and "2" jumps to the product by
                        // id. Any other value does nothing.
                        if ("1".equals(products.next_btn)) {
                            Intent intent = new Intent(OrderListActivity.this, LoanDerectTrainActivity.class);
                            intent.putExtra("apply_from", "order_list");
                            intent.putExtra("source","loan_taojinyun_index");
                            startActivity(intent);
                        } else if("2".equals(products.next_btn)){
                            taojinJumpUtil.jumpToProduct(products.product_id,"quick_loan_p2p", OrderListActivity.this);
                        }
                        break;
                    }
                    case -2:
                        presenter.loadOrderList(entryType);
                }
            }
        }
    };


    @Override
    protected void initData(Bundle savedInstanceState) throws Exception {
        taojinJumpUtil = new LoanTaojinJumpUtil();
        isAccount = getIntent().getBooleanExtra("accountset", false);
        entryType = getIntent().getStringExtra("type");
        // type "1" forces account mode no matter what the "accountset" extra says.
        if("1".equals(entryType)){
            isAccount = true;
        }
        needAlertDialog = getIntent().getBooleanExtra("needAlertDialog", false);
        goldCloud = getIntent().getBooleanExtra("gold_cloud",false);
        whichOrderType = "data";
        whichOrderType = getIntent().getStringExtra("which_order_type");
        fromRyh = getIntent().getBooleanExtra("fromRyh",false);
        productId = getIntent().getStringExtra("product_id");
        pageTitle = isAccount ? "待完成订单" : "全部订单";
        rightButtonText = "编辑";
        orders = new ArrayList<>();
        presenter = new OrderListPresenter(this);
        pageTag = isAccount ? "account_loan_entercomplete" : "account_myloan";
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.list);
        quickLoanImage = (ImageView) findViewById(R.id.iv_fast_loan);
        listView.setCacheColorHint(0);
        listView.setDivider(getResources().getDrawable(R.drawable.transparent));
        listView.setDividerHeight(UIUtil.INSTANCE.DipToPixels(10.0F));
        listView.setVerticalScrollBarEnabled(true);
        listView.setSelector(R.drawable.transparent);

        headerLayout = (OrderListheaderLayout) findViewById(R.id.head);
        headerLayout.setOrderTabClickListener(new OrderListheaderLayout.OrderTabClickListener() {
            @Override
            public void onQuickTabClick(String orderType) {
                // pageTag is rebuilt from its base each time, so tab suffixes never pile up, e.g.
                // "account_myloan" + "_" + "quick" gives "account_myloan_quick".
                pageTag = isAccount ? "account_loan_entercomplete" : "account_myloan";
                pageTag = pageTag+"_" + orderType;
                orderTab = orderType;
                pageSize = 20;
                refreshOrderList();
            }

            @Override
            public void onStandardTabClick(String orderType) {
                pageTag = isAccount ? "account_loan_entercomplete" : "account_myloan";
                pageTag = pageTag+"_" + orderType;
                orderTab = orderType;
                pageSize = 10;
                refreshOrderList();
            }
        });
        backView.setVisibility(View.VISIBLE);
        moreOrdersButton = getLayoutInflater().inflate(R.layout.order_list_more_orders_btn_layout, null);
        moreOrdersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RLog.d(pageTag,pageTag+"_more");
                //点击看更多
                if(adapter==null){
                    listView.removeFooterView(moreOrdersButton);
                }else {
                    adapter.setVisibleCount(adapter.getCount() + pageSize);
                    if(adapter.getCount() >= orders.size()){
                        listView.removeFooterView(moreOrdersButton);
                    }
                }
            }
        });
        recommProView = new OrderListRecommProView(this,pageTag,handler,"");
        recommProView.setApplyBtnClickListener(new OrderListRecommProView.ApplyBtnClickListener() {

        });
        emptyView = LayoutInflater.from(this).inflate(R.layout.order_list_empty_layout, null);
        // The more button must sit above the recommendation view. refreshOrderList restores this
        // order when it has to add the button back.
        listView.addFooterView(moreOrdersButton);
        listView.addFooterView(recommProView);
        // Fast-loan products load once here. onResume repeats the request only after a first
        // non-empty answer has set isQuickLoanReady.
        presenter.loadFastLoanProducts();
        quickLoanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              LoanLog.onEvent(pageTag,"center_quick_loan_recommend_click");
              Intent in = new Intent();
              in.putExtra("apply_from","center_quick_loan_recommend");
              InVokePluginUtils.inVokeActivity(OrderListActivity.this,32,in);
            }
        });
        RLog.d(pageTag,"page_start");
        new CreditEnterUtil().bindCreditEntries(recommProView,this,pageTag);
    }

    @Override
    protected void onResume() {
        // Every return to the page leaves edit mode, reloads the orders, and asks for pops only
        // when a user is logged in.
        showLoadingView(R.string.please_wait);
        if(isQuickLoanReady){
          // loadedCount is reset only when the fast-loan request is repeated. Otherwise it keeps
          // its earlier value, so the order list alone already brings it to 2 or more.
          loadedCount=0;
          presenter.loadFastLoanProducts();
        }
        isEditing = false;
        rightButton.setText("编辑");
        setEditButtonVisible(false);
        presenter.loadOrderList(entryType);
        if(AccountManager.getInstance().isLogined()){
            presenter.loadPops();
        }
        headerLayout.selectTab(orderTab);
        super.onResume();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_order_list);
    }

    @Override
    protected void initEditButton() {
        setEditButtonVisible(true);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onOrderLoadFailed() {
        // A failure counts as a finished load, so a failed order request cannot leave the loading
        // view up for good.
        loadedCount++;
        if(loadedCount >= 2){
            hideLoadingView();
        }
    }


    @Override
    public void showOrderList(OrderList data) {
        orderList = data;
        loadedCount++;
        if(loadedCount >= 2){
            hideLoadingView();
        }
        // The old adapter is dropped so the more-button handler sees null until refreshOrderList
        // builds a new one.
        adapter = null;
        setEditButtonVisible(true);
        // Tabs show only for new_style "1" outside account mode. Otherwise the tab is cleared and
        // the more button removed, so refreshOrderList takes the full list.
        if("1".equals(orderList.new_style) && !isAccount){
            headerLayout.setVisibility(View.VISIBLE);
            pageTag = isAccount ? "account_loan_entercomplete" : "account_myloan";
            pageTag = pageTag +"_"+orderTab;
        }else{
            orderTab = "";
            pageTag = isAccount ? "account_loan_entercomplete" : "account_myloan";
            headerLayout.setVisibility(View.GONE);
            listView.removeFooterView(moreOrdersButton);
        }
        refreshOrderList();
    }

    /**
     * Picks the list to show: the quick or standard tab list for new_style "1" outside account
     * mode, the full list paged by 20 for new_style "1" in account mode, and the full list with
     * pageSize -1 otherwise.
     */
    private void refreshOrderList(){
        if(orderList != null){
            orders.clear();
            if("1".equals(orderList.new_style) && !isAccount){
                if("quick".equals(orderTab)){
                    orders = orderList.getTJYOrderList();
                }else{
                    orders = orderList.getStandarOrderList();
                }
            }else if("1".equals(orderList.new_style)){
                orders = orderList.getOrderList();
                pageSize = 20;
            }else{
                orders = orderList.getOrderList();
                pageSize = -1;
            }
            if(orders != null && orders.size() > 0){
                listView.removeHeaderView(emptyView);
                // Ends as the index of the last standard_type 2 order whose taojin product id
                // equals productId, or 0 if none match. It is only used when coming from Ryh with
                // a product id.
                int location=0;
                if (!isAccount) {

                    for(int i=0;i<orders.size();i++){
                        OrderList.Order order=orders.get(i);
                        if(order!=null){
                           if( order.standard_type == 2 ){
                               if(order.taoJinOrder!=null){
                                   if(order.taoJinOrder.product_id!=null&&order.taoJinOrder.product_id.equals(productId)){
                                       location=i;
                                   }
                               }
                           }
                        }
                    }

                }
                else {
                    // drop offline orders of standard type 2
                    for(int i=0;i<orderList.getOrderList().size();i++){
                        OrderList.Order order=orderList.getOrderList().get(i);
                        if(!"1".equals(order.online_jinjian)){
                            if(order.standard_type == 2){
                                orders.remove(order);
                            }
                        }
                    }
                    // When every order was removed, the no-material dialog shows and the method
                    // returns before the list, footers and edit cover are touched.
                    if(orders == null || orders.size() <= 0){
                        showNoMaterialDialog();
                        adapter = new OrderListAdapter(this,orders, isAccount, handler,1);
                        return;
                    }



                }
                // The cover is cleared while the adapter is rebuilt and set back to isEditing
                // afterwards, so a refresh keeps the current edit state.
                setNeedCover(false);
                // The adapter mode follows which_order_type: "unfinished" gives 1, "ongoing" 2,
                // and anything else, null included, 0.
                if ("unfinished".equals(whichOrderType)) {
                    adapter = new OrderListAdapter(this, orders, isAccount, handler, 1,pageSize,pageTag);
                    adapter = new OrderListAdapter(this, orders, isAccount, handler, 1,pageSize,pageTag);
                } else if ("ongoing".equals(whichOrderType)) {
                    adapter = new OrderListAdapter(this, orders, isAccount, handler, 2,pageSize,pageTag);
                } else {
                    adapter = new OrderListAdapter(this, orders, isAccount, handler, 0,pageSize,pageTag);
                }
                listView.setAdapter(adapter);
                if(fromRyh&&!TextUtils.isEmpty(productId)){
                    listView.setSelection(location+1);
                }
                // The broadcast goes out on every refresh that finds orders, not just the first.
                if (needAlertDialog) {
                    Intent intent = new Intent();
                    intent.setAction("piece_income_status_change_action");
                    intent.putExtra("type", 2);
                    sendBroadcast(intent);
                }
                setNeedCover(isEditing);
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                // The more button is wanted only for new_style "1" when the adapter shows fewer
                // rows than there are orders. Two footers mean it is already there. With one
                // footer only the recommendation view is left, so it is taken off and put back
                // after the button to keep the button above it.
                if(adapter != null && adapter.getCount() < orders.size() &&"1".equals(orderList.new_style)){
                    if(listView.getFooterViewsCount() == 2){
                        RLog.d(pageTag,pageTag+"_more_on");
                    }else if(listView.getFooterViewsCount() == 1){
                        listView.removeFooterView(recommProView);
                        listView.addFooterView(moreOrdersButton);
                        listView.addFooterView(recommProView);
                        RLog.d(pageTag,pageTag+"_more_on");
                    }
                }else{
                    listView.removeFooterView(moreOrdersButton);
                }
            }else{
                // Empty result: account mode also prompts the user to apply. emptyView is removed
                // before being added so it never appears twice as a header.
                if(isAccount){
                    showNotApplyDialog();
                }
                adapter = new OrderListAdapter(this,orders, isAccount, handler, 0);
                listView.setAdapter(adapter);
                Map<String,String> dataMap = new HashMap<>();
                dataMap.put("order_Id",productId);
                dataMap.put("product_ID",productId);
                dataMap.put("action_type","");
                RLog.d(pageTag,"account_loan_query_taojinyun",dataMap);
                listView.removeHeaderView(emptyView);
                listView.removeFooterView(moreOrdersButton);
                listView.addHeaderView(emptyView);
            }
        }
    }
    /**
     * The cover flag sits on the nested taoJinOrder for standard_type 2 and 5, on ryhTaoJinOrder
     * for 3, and on the order itself for every other type. Orders with a null nested object are
     * skipped.
     */
    private void setNeedCover(boolean needCover){
        if(orders!=null){
            for(int i=0;i<orders.size();i++){
                if(orders.get(i)!=null){
                    if(orders.get(i).standard_type ==2){
                        if(orders.get(i).taoJinOrder!=null){
                            orders.get(i).taoJinOrder.needCover=needCover;
                        }
                    }else if(orders.get(i).standard_type==3){
                        if(orders.get(i).ryhTaoJinOrder!=null){
                            orders.get(i).ryhTaoJinOrder.needCover=needCover;
                        }
                    }else if(orders.get(i).standard_type==5){
                        if(orders.get(i).taoJinOrder!=null){
                            orders.get(i).taoJinOrder.needCover=needCover;
                        }
                    }else{
                        orders.get(i).needCover=needCover;
                    }
                }
            }
        }

    }

    @Override
    protected void resetHints() {
        //重置小红点标记
        SharePManager.getInstance().put("account_hint", Boolean.valueOf(false));
        SharePManager.getInstance().put("loan_progress_hint",
                Boolean.valueOf(false));
    }


    @Override
    public void showProductList(ProductList data) {
        loadedCount++;
        if(loadedCount >= 2){
            hideLoadingView();
        }
        // An empty or missing product list leaves the recommendation view as it was, but still
        // counts as a finished load.
        if (data != null && data.getProduct_list() != null && !data.getProduct_list().isEmpty()) {
            recommProView.setProductData(data.getProduct_list());
        }
    }

    @Override
    public void loadStandardProducts() {
        presenter.requestStandardProducts();
    }

    @Override
    public void showFastLoanProducts(FastLoanProductList data) {
        if (data != null && data.taojin_product_list != null && !data.taojin_product_list.isEmpty()) {
            LoanLog.onEvent(pageTag,"quick_loan_recommend_product");
            if("1".equals(data.need_other_loan_btn)){
             LoanLog.onEvent(pageTag,"center_quick_loan_recommend");
             quickLoanImage.setVisibility(View.VISIBLE);
            }else{
             quickLoanImage.setVisibility(View.GONE);
            }
            // Only a non-empty fast-loan list counts here. When it is empty, the standard products
            // requested below are counted in showProductList instead. On a first visit, either the
            // order list plus the fast loans or the order list plus the standard products reach 2.
            loadedCount++;
            isQuickLoanReady = true;
            if(!TextUtils.isEmpty(data.action_type)){
                recommProView.bindFastLoanData(data.taojin_product_list, data.action_type);
            }else{
                recommProView.bindFastLoanData(data.taojin_product_list,"");
            }
            // need_stand_prdoct "1" adds the standard products below the fast-loan ones.
            if("1".equals(data.need_stand_prdoct)){
                presenter.requestStandardProducts();
            }
            if(!TextUtils.isEmpty(data.need_creait) && "1".equals(data.need_creait)){
              recommProView.getRecCreditCardView();
            }
        }else{
            // With no fast-loan products, the standard product list is always requested as the
            // fallback.
            quickLoanImage.setVisibility(View.GONE);
            presenter.requestStandardProducts();
        }
        if(loadedCount >= 2){
            hideLoadingView();
        }
    }

    @Override
    protected void setEditButtonVisible(boolean visible) {
        super.setEditButtonVisible(visible);
        if(visible){
            rightButton.setVisibility(View.VISIBLE);
        }else{
            rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * The positive button works only after the contract box is checked, and only the first
     * contract's url is passed on. Button codes sent with notifyPopClick are "1" for yes and "2"
     * for no.
     */
    @Override
    public void showContractPop(final TaojinPop pop) {
       //合同弹框
        Map<String,String> dataMap = new HashMap<>();
        dataMap.put("page_from","2");
        RLog.d(pageTag,"page_start",dataMap);
        //弹框
        normalDialog = new NormalDialog(this, NormalDialogType.CONTRACTNODISMISSBUTTON);
        normalDialog.setContent(pop.pop_desc);  //内容
        normalDialog.setPositiveText((CharSequence) pop.pop_btn_right);
        normalDialog.setNegativeText((CharSequence) pop.pop_btn_left);
        normalDialog.setContracts(pop.contract_pop);
        normalDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(normalDialog.isContractChecked()) {
                    normalDialog.dismiss();
                    if(pop.contract_pop != null && pop.contract_pop.size() > 0){
                        presenter.handleContract(pop.contract_pop.get(0).url);
                    }
                    Map<String,String> dataMap = new HashMap<>();
                    dataMap.put("page_from","2");
                    RLog.d(pageTag,"taojinyun_grap_message_Y",dataMap);
                    presenter.notifyPopClick(pop.pop_notice_url, pop.pop_id, "1");
                    Intent intent1 = new Intent(OrderListActivity.this, UploadSmsService.class);
                    intent1.putExtra("extra",pop.extra);
                    startService(intent1);
                }else{
                    UIUtil.INSTANCE.showToast("请先阅读并同意合同条款");
                }
            }
        });
        normalDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalDialog.dismiss();
                Map<String,String> dataMap = new HashMap<>();
                dataMap.put("page_from","2");
                RLog.d(pageTag,"taojinyun_grap_message_N",dataMap);
                presenter.notifyPopClick(pop.pop_notice_url, pop.pop_id, "2");
            }
        });
        // A dialog shown on a destroyed page would fail to attach, so showing is skipped then.
        if(! destroyed){
            normalDialog.show();
        }
    }


    @Override
    public void showNoticePop(final TaojinPop popInfo) {
        //告知弹框
        if(popInfo != null){
            Map<String,String> dataMap = new HashMap<>();
            dataMap.put("page_from","1");
            RLog.d("taojinyun_grap_message","page_start",dataMap);

            normalDialog = new NormalDialog(this, NormalDialogType.NOTNEEDDISMISSBUTTON);
            normalDialog.setContent(popInfo.pop_desc);  //内容
            normalDialog.setPositiveText((CharSequence) popInfo.pop_btn_right);
            normalDialog.setNegativeText((CharSequence) popInfo.pop_btn_left);
            normalDialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //允许抓取短信
                    //上传短信
                    normalDialog.dismiss();
                    Map<String,String> dataMap = new HashMap<>();
                    dataMap.put("page_from","1");
                    RLog.d("taojinyun_grap_message","taojinyun_grap_message_Y",dataMap);
                    presenter.notifyPopClick(popInfo.pop_notice_url, popInfo.pop_id, "1");
                    // Accepting starts UploadSmsService with the pop's extra payload. Declining
                    // only reports the click.
                    Intent intent1 = new Intent(OrderListActivity.this, UploadSmsService.class);
                    intent1.putExtra("extra",popInfo.extra);
                    startService(intent1);

                }
            });
            normalDialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    normalDialog.dismiss();
                    Map<String,String> dataMap = new HashMap<>();
                    dataMap.put("page_from","1");
                    RLog.d("taojinyun_grap_message","taojinyun_grap_message_N",dataMap);
                    presenter.notifyPopClick(popInfo.pop_notice_url, popInfo.pop_id, "2");
                }
            });
            normalDialog.show();
        }
    }

    /**
     * The report is fire-and-forget; success and failure are both ignored. btnType "1" is ok and
     * "2" is cancel, as in the other pops.
     */
    private void reportPopClick(String url, String popId, String btnType){
        Map<String, String> map = new HashMap<>();
        map.put("pop_id", popId);
        map.put("pop_click_btn", btnType);
        HttpUtilNew.execute(new HttpRequest(url, map, true, false, false), new HttpResponseHandler<Object>() {
            @Override
            public void onSuccess(Object data) throws Exception {}

            @Override
            protected void onFailure(Rong360AppException e) {
            }
        });
    }

    @Override
    public void showWhitePop(final TaojinPop pop) {
        if(pop != null){
            whiteDialog = new WhiteDialog(this, pop);
            // The image and each button's scheme jump are used only when their strings are
            // non-empty; otherwise the button just closes and reports.
            if(!TextUtils.isEmpty(pop.pop_image)){
                whiteDialog.showImage(pop.pop_image);
            }
            whiteDialog.setOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    whiteDialog.dismiss();
                    reportPopClick(pop.pop_notice_url, pop.pop_id, "1");
                    if(!TextUtils.isEmpty(pop.pop_btn_right_url)) {
                        RLog.d("index ", "toast_repay", new HashMap<String, String>());
                        SchemeUtil.invokeSchemeTargetPage(OrderListActivity.this, pop.pop_btn_right_url);
                    }
                }
            });
            whiteDialog.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    whiteDialog.dismiss();
                    reportPopClick(pop.pop_notice_url, pop.pop_id, "2");
                    if(!TextUtils.isEmpty(pop.pop_btn_left_url)) {
                        SchemeUtil.invokeSchemeTargetPage(OrderListActivity.this, pop.pop_btn_left_url);
                    }
                }
            });
            whiteDialog.show();
        }
    }

    /**
     * "Go apply" opens the product page with fixed extras and finishes this page. The other button
     * only closes the dialog.
     */
    private void showNotApplyDialog(){
        final NormalDialog dialog = new NormalDialog(this, NormalDialogType.CONTAINALLBUTTON);
        dialog.setContent("您未申请贷款产品，请先申请");
        dialog.hideTitle();
        dialog.setPositiveText((CharSequence) "去申请贷款");
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                LoanLog.onEvent(pageTag, "isonline_account_gotoapply");
                Intent in = new Intent(OrderListActivity.this,LoanProductActivity.class);
                in.putExtra("loan_limit", "5");
                in.putExtra("loan_term", "12");
                in.putExtra("op_type", "4");
                startActivity(in);
                finish();
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The only button goes to the loan home page and finishes this page.
     */
    private void showNoMaterialDialog(){
        final NormalDialog dialog = new NormalDialog(this, NormalDialogType.CONTAINALLBUTTON);
        dialog.setContent("您申请的贷款暂时不需要在线提交材料，如有问题请联系信贷经理");
        dialog.hideTitle();
        dialog.setPositiveText((CharSequence) "我知道了");
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                LoanLog.onEvent(pageTag, "isonline_account_iknow");
                Intent in = new Intent(OrderListActivity.this,LoanMainActivity.class);
                startActivity(in);
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only normalDialog is closed here; whiteDialog and the dialogs made in showNotApplyDialog
        // and showNoMaterialDialog stay as they are.
        if (normalDialog != null && normalDialog.isShowing()) {
            normalDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // The back button opens the main tab without finishing this page, and super.onClick still
        // runs after it.
        if(view == backView){
           if(!fromRyh){
               openMainTab();
           }
        }
        // Toggles edit mode: the cover flags change first and the adapter is told afterwards, so
        // rows redraw with the new state.
        if(view == rightButton){
            if(isEditing){
                setNeedCover(false);
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
                isEditing = false;
                rightButton.setText("编辑");
            }else{
                setNeedCover(true);
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
                isEditing = true;
                rightButton.setText("完成");
            }
        }
        super.onClick(view);
    }

    /**
     * MainActivity is started by class name string, and the broadcast also switches an already
     * running main screen to tab 3.
     */
    private void openMainTab(){
        Intent in = new Intent();
        in.setClassName(getPackageName(), "com.bravirel.app.mall.activity.MainActivity");
        in.putExtra("tab_pos", 3);
        startActivity(in);
        Intent intent = new Intent("select_fragment_pos_action");
        intent.putExtra("tab_pos", 3);
        sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        // Coming from Ryh, back returns normally. Otherwise it goes to main tab 3 and closes this
        // page.
        if(fromRyh){
            super.onBackPressed();
        }else {
            openMainTab();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so none reach a destroyed page.
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Binds the credit, social insurance, fund and more-credit entries inside the given view. That
     * view must contain all of these ids.
     */
    static class CreditEnterUtil{

        //绑定征信、社保、公积金总入口
        public void bindCreditEntries(View view, final Activity activity, final String pageName){
            // The entry row shows only when the saved flag is exactly "1".
            if ("1".equals(SharePManager.getInstance().getString("product_recomm_querycredit"))) {
                view.findViewById(com.bravirel.loans.R.id.credit_enter).setVisibility(View.VISIBLE);
            }else{
                view.findViewById(com.bravirel.loans.R.id.credit_enter).setVisibility(View.GONE);
            }
            view.findViewById(com.bravirel.loans.R.id.credit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(pageName, "credit_recommend_zx");
                    openCreditByType("credit", activity);
                }
            });
            view.findViewById(com.bravirel.loans.R.id.shebao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(pageName, "credit_recommend_social");
                    openCreditByType("insure", activity);
                }
            });
            view.findViewById(com.bravirel.loans.R.id.gongjijin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(pageName, "credit_recommend_fund");
                    openCreditByType("fund", activity);
                }
            });
            view.findViewById(com.bravirel.loans.R.id.search_more_credit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(pageName, "credit_recommend_more");
                    InVokePluginUtils.inVokeActivity(activity, 16,null);
                }
            });
        }

        private void openCreditByType(String type, Activity activity) {
            // Each status is "0" with no account or crawler info. Only "1" counts as authorised,
            // and a null field from crawler_info also counts as not authorised.
            String zx_status = "0";
            String fund_status = "0";
            String insure_status = "0";

            AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
            if (accountInfo != null && accountInfo.crawler_info != null) {
                zx_status = accountInfo.crawler_info.zx_status;
                fund_status = accountInfo.crawler_info.fund_status;
                insure_status = accountInfo.crawler_info.insure_status;
            }
            // Type to page: credit gives 1, insure 2, fund 3. Any other type opens nothing.
            if ("credit".equals(type)) {
                routeCreditPage(1, "1".equals(zx_status),activity);
            } else if ("fund".equals(type)) {
                routeCreditPage(3, "1".equals(fund_status),activity);
            } else if ("insure".equals(type)) {
                routeCreditPage(2, "1".equals(insure_status),activity);
            }
        }

        private void routeCreditPage(int accountType, boolean isAuthed, Activity activity) {
            if (accountType == 1) {
                openZxPage(isAuthed,activity);
            } else if (accountType == 2) {
                openSocialPage(isAuthed,activity);
            } else if (accountType == 3) {
                openFundPage(isAuthed,activity);
            }
        }

        private void openZxPage(boolean isAuthed, Activity activity) {
            AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
            // The authorised branch also needs a logged-in user. The user name extra is added only
            // when non-empty.
            if (isAuthed && AccountManager.getInstance().isLogined()) {
                String zxLoginName = "";
                if (accountInfo != null && accountInfo.crawler_info != null) {
                    zxLoginName = accountInfo.crawler_info.zx_login_name;
                }
                Intent in = new Intent();
                if (!TextUtils.isEmpty(zxLoginName)) {
                    in.putExtra("user_name", zxLoginName);
                }
                in.putExtra("sms_code", "exist");
                in.putExtra("user_status", 4);
                InVokePluginUtils.inVokeActivity(activity, 35,in);
            } else {
                Intent in = new Intent();
                in.putExtra("accounttype", 3);
                InVokePluginUtils.inVokeActivity(activity, 15, in);
            }
        }

        /**
         * Not authorised or not logged in goes to the shared page 161 with type "2". The fund page
         * uses type "1" instead.
         */
        private void openSocialPage(boolean isAuthed,Activity activity) {
            if (isAuthed && AccountManager.getInstance().isLogined()) {
                InVokePluginUtils.inVokeActivity(activity, 17,null);
            } else {
                Intent intent = new Intent();
                intent.putExtra("type","2");
                InVokePluginUtils.inVokeActivity(activity, 161,intent);
            }
        }

        private void openFundPage(boolean isAuthed,Activity activity) {
            if (isAuthed && AccountManager.getInstance().isLogined()) {
                InVokePluginUtils.inVokeActivity(activity, 14,null);
            } else {
                Intent intent = new Intent();
                intent.putExtra("type","1");
                InVokePluginUtils.inVokeActivity(activity, 161,intent);
            }
        }
    }
}
