/*
 * Shows a list of quick-loan products with a banner header and an optional footer link. The list
 * is reloaded from the server on every resume, and a tapped product is routed by login state, its
 * type string and its webview flag. loadProductList fills the shared products list; updateProducts
 * then rebinds selectedProduct and hands off to handlePendingOrder, which decides whether to pop
 * an order dialog. Taps by logged-in users on ordinary products go through checkOrder, whose
 * OrderCheckHandler either shows showRiskOrderDialog or opens the product. The phoneChecked and
 * firstLoad flags carry state between onActivityResult, onResume and the response handlers, so a
 * product tapped before a result is acted on after the next reload.
 */
package com.bravirel.loans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.LoginActivity;
import com.bravirel.app.common.activity.WebViewActivity;
import com.bravirel.app.common.base.NormalDialogType;
import com.bravirel.app.common.domain.Advert;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.resoures.CommonUrl;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.common.widgets.pulltorefresh.PullToRefreshBase;
import com.bravirel.app.common.widgets.pulltorefresh.PullToRefreshListView;
import com.bravirel.loans.R;
import com.bravirel.loans.adapter.JisuProductAdapter;
import com.bravirel.loans.adapter.LoanAdvAdapter;
import com.bravirel.app.common.widgets.AutoSlideGallery;
import com.bravirel.app.common.dialog.NormalDialog;
import com.bravirel.loans.domain.JisuLoanProductList;
import com.bravirel.loans.domain.JisuLoanProductList.JisuLoanProduct;
import com.bravirel.loans.domain.order.OrderList;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.loans.utils.LoanLog;
import com.bravirel.srouter.annotation.SRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SRouter
public class LoanJisuListActivity extends LoansBaseActivity {

    private PullToRefreshListView refreshList;
    private ListView listView;
    /**
     * Backing list shared with productAdapter; it is updated in place so the adapter sees changes,
     * and it is nulled in onDestroy.
     */
    private List<JisuLoanProduct> products;
    private JisuProductAdapter productAdapter;
    private View headerView;
    private AutoSlideGallery bannerGallery;
    private TextView remindText;
    private TextView otherProductTab;
    /**
     * Product last tapped. It is package-visible so the static OrderCheckHandler can read it, and
     * updateProducts swaps it for a fresh instance after each reload.
     */
    JisuLoanProduct selectedProduct;
    private View footerView;
    /**
     * Set only by a successful request-12 result; the next non-empty reload consumes it in
     * handlePendingOrder and resets it.
     */
    private boolean phoneChecked = false;
    /**
     * In onResume it chooses the blocking progress dialog over the loading view. It also limits
     * the automatic order dialog to the first non-empty load, and it is cleared only in
     * handlePendingOrder.
     */
    private boolean firstLoad = true;

    /**
     * Passes the same "quick_loan" key that each LoanLog.onEvent call in this class uses as its
     * category.
     */
    public LoanJisuListActivity() {
        super("quick_loan");
    }


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_jisu_productlist);
    }

    @Override
    protected void initData(Bundle savedInstanceState) throws Exception {
        pageTitle = "极速贷款";
        products = new ArrayList<>();
    }

    @Override
    protected void initViews() {
        headerView = getLayoutInflater().inflate(R.layout.item_jisu, null);
        footerView = getLayoutInflater().inflate(R.layout.loan_jisu_otherproduct, null);
        otherProductTab = (TextView) footerView.findViewById(R.id.tvtab);
        bannerGallery = (AutoSlideGallery) headerView.findViewById(R.id.advAsg);
        remindText = (TextView) headerView.findViewById(R.id.tv_jisu_remind);
        refreshList = (PullToRefreshListView) findViewById(R.id.pdv_list);
        refreshList.setRefreshing(false);
        refreshList = (PullToRefreshListView) findViewById(R.id.pdv_list);
        // Pull gestures are off, so the list reloads only from onResume or from the failure view's
        // retry.
        refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshList.setScrollingWhileRefreshingEnabled(true);
        refreshList.setPullToRefreshOverScrollEnabled(false);
        listView = refreshList.getRefreshableView();
        listView.setCacheColorHint(0);
        listView.setDivider(getResources().getDrawable(R.drawable.transparent));
        listView.setSelector(R.drawable.transparent);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(true);
        productAdapter = new JisuProductAdapter(this, products);
        // Header and footer are added before setAdapter, as older ListView versions require. They
        // shift product positions by one, and because they were added without data,
        // getItemAtPosition returns null for them.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setAdapter(productAdapter);
        otherProductTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoanLog.onEvent("quick_loan", "choose_list");
                // Opens the general product list with the same limit, term and op-type values that
                // handleOrderAction sends as extras for action types 14, 15 and 8.
                LoanProductActivity.start(LoanJisuListActivity.this, "5", "12", "4", "loan_jisu");
            }
        });
    }

    @Override
    protected void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final JisuLoanProduct product = (JisuLoanProduct) parent.getItemAtPosition(position);
                // Taps on the header or footer yield a null item, so this check ignores them.
                if (null != product) {
                    if (!"is".equals(product.type)) {
                        Map<String, String> map = new HashMap<String, String>();
                        // position counts the header row, so the first product logs sort 1.
                        map.put("sort", String.valueOf(position));
                        LoanLog.onEvent("quick_loan", "choose_product", map);
                    }
                    // Stored before any branch so that checkOrder, the order dialogs and the
                    // post-result path in handlePendingOrder can act on it.
                    selectedProduct = product;
                    if (AccountManager.getInstance().isLogined()) {
                        // For a logged-in user the webview flag wins over the "is" type; all other
                        // products first ask the server for a pending order.
                        if ("1".equals(product.use_webview)) {
                            WebViewActivity.invoke(LoanJisuListActivity.this, product.jump_url, product.title);
                        } else if ("is".equals(product.type)) {
                            openIsProductDesc();
                        } else {
                            checkOrder();
                        }
                    } else {
                        // Signed-out users see ordinary product details directly. An "is" product
                        // sends them to LoginActivity instead, and the product stays in
                        // selectedProduct for later.
                        if ("is".equals(product.type)) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("case", "login");
                            LoanLog.onEvent("quick_loan", "choose_ISproduct", map);

                            LoginActivity.invoke(LoanJisuListActivity.this, 0, 12, 1);
                        } else {
                            openProductDetail(product.id);
                        }
                    }
                }
            }
        });
    }

    /**
     * Left empty because loading is driven from onResume, so returning to the screen always
     * refreshes it.
     */
    @Override
    protected void onLoadData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 12 sets the flag. onResume runs after this
        // callback, so the reload it starts lets handlePendingOrder resume the stored product.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 12:
                    phoneChecked = true;
                    RLog.d("quick_loan_phone_check", "message_check_suc");
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both branches reload; firstLoad only picks a blocking progress dialog for the initial
        // load versus the in-page loading view afterwards.
        if (firstLoad) {
            showProgressDialog(R.string.please_wait);
            loadProductList();
        } else {
            showLoadingView();
            loadProductList();
        }
    }

    private void loadProductList() {
        HashMap<String, String> params = new HashMap<String, String>();
        HttpRequest request = new HttpRequest(CommonUrl.I_LOAN_JISULIST, params, true, false, false);
        HttpUtilNew.execute(request, new HttpResponseHandler<JisuLoanProductList>() {
            @Override
            public void onSuccess(JisuLoanProductList responseObj) throws Exception {
                handleResponse(responseObj);
            }

            @Override
            protected void onFailure(final Rong360AppException e) {
                dismissProgressDialog();
                // Retry reissues the same request and can be repeated any number of times.
                showLoadFailView("获取数据失败，点击重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadProductList();
                    }
                });
            }

            // Loading indicators are removed before the views are filled. The footer is shown only
            // when other_products is present, with its desc underlined through Html markup.
            public void handleResponse(JisuLoanProductList data) throws Exception {
                hideLoadingView();
                dismissProgressDialog();
                showBanner(data.banner_info);
                updateProducts(data.products_list);
                remindText.setText(data.desc);
                if (data.other_products != null) {
                    footerView.setVisibility(View.VISIBLE);
                    otherProductTab.setText(Html.fromHtml("<u>" + data.other_products.desc + "</u>"));
                } else {
                    footerView.setVisibility(View.GONE);
                }
            }


        });
    }


    /** Asks for a pending order of the selected product before opening it (OrderCheckHandler). */
    private void checkOrder() {
        // The dialog stays up until OrderCheckHandler.handleOrderResult dismisses it.
        showProgressDialog(R.string.please_wait);
        HashMap<String, String> params = new HashMap<String, String>();
        // selectedProduct must already be set; onItemClick assigns it before calling here.
        params.put("product_id", selectedProduct.id);
        OrderCheckHandler handler = new OrderCheckHandler();
        // The static handler reaches the activity only through this field, which must be set
        // before the request runs because every callback reads it.
        handler.activity = this;
        HttpUtilNew.execute(new HttpRequest(HttpUrl.ORDER_LIST, params, true, false, false), handler);
    }

    private void showRiskOrderDialog(final OrderList.TaoJinOrder taoJinOrder) {
        // Nothing appears when the order is null or needsOrderAction rejects it, so the tap then
        // ends without navigation.
        if (null != taoJinOrder && needsOrderAction(taoJinOrder)) {
            Map<String, String> map = new HashMap<String, String>();
            // The same cases/orderID pair is logged on show, continue and cancel, so the three
            // events can be matched.
            map.put("cases", taoJinOrder.risk_order_status);
            map.put("orderID", taoJinOrder.order_id);
            LoanLog.onEvent("quick_loan", "alert", map);
            final NormalDialog dialog = new NormalDialog(this, NormalDialogType.NOTNEEDDISMISSBUTTON);
            dialog.setMessage(taoJinOrder.desc);
            dialog.setPositiveText(taoJinOrder.buttonText);
            dialog.setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismissDialog();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("cases", taoJinOrder.risk_order_status);
                    map.put("orderID", taoJinOrder.order_id);
                    LoanLog.onEvent("quick_loan", "alert_continue", map);
                    // Continue hands the order to handleOrderAction, which picks the destination.
                    handleOrderAction(taoJinOrder);

                }
            });
            dialog.setNegativeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only dismisses and logs; it navigates nowhere.
                    dialog.dismissDialog();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("cases", taoJinOrder.risk_order_status);
                    map.put("orderID", taoJinOrder.order_id);
                    LoanLog.onEvent("quick_loan", "alert_cancel", map);
                }
            });
            dialog.showDialog();
        }

    }

    /**
     * IS 订单提示框
     */
    private void showIsOrderDialog(final JisuLoanProductList.IsOrderInfo isOrderInfo) {
        // Reached from handlePendingOrder for an "is" product whose order id is set. Continue
        // calls openIsProductDesc, which then leads to openIsOrderPage because that id is present.
        if (null != isOrderInfo) {
            final NormalDialog dialog = new NormalDialog(this, NormalDialogType.NOTNEEDDISMISSBUTTON);
            dialog.setMessage(isOrderInfo.desc);
            dialog.setPositiveText(isOrderInfo.buttonText);
            dialog.setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismissDialog();
                    openIsProductDesc();

                }
            });
            dialog.setNegativeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismissDialog();
                }
            });
            dialog.showDialog();
        }

    }

    private void openProductDetail(String product_id) {
        // Callers pass the item's id field under the "product_id" extra.
        Intent intent = new Intent(this, FastLoanProductsDesActivity.class);
        intent.putExtra("product_id", product_id);
        startActivity(intent);
    }

    private void openIsProductDesc() {
        // An existing order id sends the user straight to the order page. Otherwise the
        // description screen opens using product_id rather than id, with apply_from naming this
        // screen.
        if (selectedProduct.is_order_info != null && !TextUtils.isEmpty(selectedProduct.is_order_info.order_id)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("case", "IS_detail");
            LoanLog.onEvent("quick_loan", "choose_ISproduct", map);
            openIsOrderPage();

        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("case", "product_detail");
            LoanLog.onEvent("quick_loan", "choose_ISproduct", map);

            Intent intentProduct = new Intent(this, LoanProductDesNewActivity.class);
            intentProduct.putExtra("productId", selectedProduct.product_id);
            intentProduct.putExtra("apply_from", "quick_loan");
            startActivity(intentProduct);
        }
    }

    private void openIsOrderPage() {
        // Dismisses any dialog a caller left open. The target activity is named by a string in
        // this app's package.
        dismissProgressDialog();
        if (selectedProduct != null && selectedProduct.is_order_info != null) {
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), "com.bravirel.pieceincome.activity.MainActivity");
            intent.putExtra("productId", selectedProduct.product_id);
            intent.putExtra("orderId", selectedProduct.is_order_info.order_id);
            startActivity(intent);
        }
    }

    /**
     * True when the webview flag is "1" or action_type is one of 1, 2, 7, 8, 14 or 15; any other
     * order gets no dialog.
     */
    private boolean needsOrderAction(OrderList.TaoJinOrder order) {
        return "1".equals(order.use_webview)
                || "2".equals(order.action_type)
                || "1".equals(order.action_type)
                || "7".equals(order.action_type)
                || "14".equals(order.action_type)
                || "15".equals(order.action_type)
                || "1".equals(order.action_type)
                || "8".equals(order.action_type)
                || "15".equals(order.action_type);
    }

    private void handleOrderAction(final OrderList.TaoJinOrder order) {
        // Branches are checked in order, so the webview flag beats action_type. For example,
        // use_webview "1" with action_type "2" opens the web page, and an empty jumpUrl there only
        // shows a toast.
        if ("1".equals(order.use_webview)) {
            if (!TextUtils.isEmpty(order.jumpUrl)) {
                Intent intent = WebViewActivity.newIntent(LoanJisuListActivity.this, order.jumpUrl,
                        order.buttonText);
                // jumpUrl serves both as the loaded address and as the post_string extra.
                intent.putExtra("post_string", order.jumpUrl);
                startActivity(intent);
            } else {
                UIUtil.INSTANCE.showToast("跳转失败，请重试");
            }
        } else if ("2".equals(order.action_type)) {
            // Type 2 opens the add-apply-info screen, named by class string, with the order and
            // product ids.
            Intent intent = new Intent();
            intent.setClassName(this, "com.bravirel.pieceincome.activity.AddApplyInfoActivity");
            intent.putExtra("intent_extra_order_id", order.order_id);
            intent.putExtra("product_id", order.product_id);
            startActivity(intent);
        } else if ("1".equals(order.action_type)) {
            Intent intentgoldCloudMain = new Intent();
            intentgoldCloudMain.setClassName(this, "com.bravirel.app.goldcloud.activity.GoldCloudMainActivity");
            intentgoldCloudMain.putExtra("taojinyun_is_from", "quick_loan");
            startActivity(intentgoldCloudMain);
        } else if ("7".equals(order.action_type)) {
            Intent intentgoldCloudMain = new Intent();
            intentgoldCloudMain.setClassName(this, "com.bravirel.app.goldcloud.activity.GoldCloudMainActivity");
            intentgoldCloudMain.putExtra("process_step", 3);
            intentgoldCloudMain.putExtra("taojinyun_is_from", "quick_loan");
            startActivity(intentgoldCloudMain);
        } else if ("14".equals(order.action_type)
                || "15".equals(order.action_type)
                || "1".equals(order.action_type)
                || "8".equals(order.action_type)
                || "15".equals(order.action_type)) {
            // Types 14, 15 and 8 land on the general product list with fixed limit, term and
            // op-type extras.
            Intent intent = new Intent(this, LoanProductActivity.class);
            intent.putExtra("loan_limit", "5");
            intent.putExtra("loan_term", "12");
            intent.putExtra("op_type", "4");
            startActivity(intent);
        } else {
            if (!TextUtils.isEmpty(order.jumpUrl)) {
                // The fallback posts jumpUrl to a fixed endpoint instead of opening it; with an
                // empty jumpUrl nothing happens.
                Intent intent = WebViewActivity.newIntent(LoanJisuListActivity.this, "https://bigapp.lender.example/mapi/app2web/taojinbind", order.buttonText);
                intent.putExtra("post_string", order.jumpUrl);
                startActivity(intent);
            }
        }
    }

    private void showBanner(List<Advert> data) {
        // A null banner list keeps whatever adapter the gallery already had; sliding is turned off
        // each time.
        if (null != data) {
            LoanAdvAdapter adapter = new LoanAdvAdapter(this, data);
            bannerGallery.setAdapter(adapter);
            bannerGallery.setAutoSlide(false);
        }
    }


    private void updateProducts(List<JisuLoanProduct> data) {
        // Ignores a null or empty response, keeping the old rows, and ignores responses after
        // onDestroy has nulled products. The list is refilled in place so the adapter's reference
        // stays valid.
        if (products != null && data != null && !data.isEmpty()) {
            products.clear();
            products.addAll(data);
            if (productAdapter == null) {
                productAdapter = new JisuProductAdapter(this, products);
                listView.setAdapter(productAdapter);
            } else {
                productAdapter.notifyDataSetChanged();
            }
            // 刷新后重新关联之前选中的产品
            if (selectedProduct != null) {
                for (JisuLoanProduct product : data) {
                    if (!"is".equals(product.type) && selectedProduct.title.equals(product.title)) {
                        selectedProduct = product;
                        break;
                    } else if ("is".equals(product.type)) {
                        selectedProduct = product;
                        break;
                    }
                }
            }
            // Runs only for non-empty data, so an empty first load leaves firstLoad true.
            handlePendingOrder(data);
        }

    }


    private void handlePendingOrder(List<JisuLoanProduct> data) {
        // Without a pending result, only the first non-empty load scans for the first ordinary
        // product carrying an order id and shows its dialog; later reloads skip this scan.
        if (!phoneChecked) {
            if (firstLoad) {
                for (JisuLoanProduct product : data) {
                    if (!"is".equals(product.type) && product.order_info != null && !TextUtils.isEmpty(product.order_info.order_id)) {
                        showRiskOrderDialog(product.order_info);
                        break;
                    }
                }
                firstLoad = false;
            }
        } else {
            // 登录返回后继续处理之前点击的产品
            if (!"is".equals(selectedProduct.type)) {
                if (selectedProduct.order_info != null && !TextUtils.isEmpty(selectedProduct.order_info.order_id)) {
                    showRiskOrderDialog(selectedProduct.order_info);
                } else {
                    openProductDetail(selectedProduct.id);
                }
            } else {
                if (selectedProduct.is_order_info != null && !TextUtils.isEmpty(selectedProduct.is_order_info.order_id)) {
                    showIsOrderDialog(selectedProduct.is_order_info);
                } else {
                    openIsProductDesc();
                }
            }
            // Cleared so that a later resume does not replay the tap again.
            phoneChecked = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing and nulling the shared list makes updateProducts skip any response that arrives
        // after destruction.
        if(products!=null){
            products.clear();
            products = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Static, so it holds no implicit outer reference; the activity field, assigned in checkOrder,
     * is its only link.
     */
    static class OrderCheckHandler extends HttpResponseHandler<OrderList> {

        LoanJisuListActivity activity;

        @Override
        public void onSuccess(final OrderList responseObj) throws Exception {
            handleOrderResult(responseObj);
        }

        @Override
        protected void onFailure(final Rong360AppException e) {
            UIUtil.INSTANCE.showToast(e.getServerMsg());
        }

        public void handleOrderResult(OrderList data) throws Exception {
            activity.dismissProgressDialog();

            // A returned order id goes to showRiskOrderDialog. Without one, the selected product
            // opens in the webview when use_webview is "1", or in the product detail otherwise.
            if (data != null && data.order_info != null && !TextUtils
                    .isEmpty(data.order_info.order_id)) {
                activity.showRiskOrderDialog(data.order_info);
            } else if (activity.selectedProduct != null) {
                if ("1".equals(activity.selectedProduct.use_webview)) {
                    WebViewActivity.invoke(activity, activity.selectedProduct.jump_url,
                            activity.selectedProduct.title);
                } else {
                    activity.openProductDetail(activity.selectedProduct.id);
                }
            }
        }
    }
}
