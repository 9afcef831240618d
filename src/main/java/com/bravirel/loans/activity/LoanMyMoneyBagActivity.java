/*
 * Shows a wallet screen of loan products in three lists, each filled from one section of a single
 * server response. Every onResume shows the loading view and calls loadPage, so the page is
 * fetched again whenever it returns to the foreground. A successful response is stored in
 * moneyBagData, reported through reportPageStatus and then drawn by renderLists. A failure shows a
 * retry view that reruns loadPage. The three adapters are created on the first non-empty render
 * and reused afterwards; each gets messageHandler, through which a tapped product comes back to
 * decide where to navigate.
 */
package com.bravirel.loans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.resoures.CommonUrl;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.common.widgets.ListViewForScrollView;
import com.bravirel.loans.R;
import com.bravirel.loans.activity.base.BaseTabActivity;
import com.bravirel.loans.adapter.FastLoanListMainAdapter;
import com.bravirel.loans.domain.LoanMyMoneyBagData;
import com.bravirel.loans.domain.productlist.FastLoanProductList;
import com.bravirel.loans.utils.LoanTaojinJumpUtil;
import com.bravirel.srouter.annotation.SRouter;

import java.util.HashMap;
import java.util.Map;

@SRouter
public class LoanMyMoneyBagActivity extends BaseTabActivity {

    private ListViewForScrollView zhuangxiangList;
    private ListViewForScrollView applyList;
    private ListViewForScrollView otherList;
    /**
     * Null until its section first has products; renderLists checks for null here to choose
     * between adding the header and creating the adapter, or just refilling it.
     */
    private FastLoanListMainAdapter zhuangxiangAdapter;
    private FastLoanListMainAdapter applyAdapter;
    private FastLoanListMainAdapter otherAdapter;
    /**
     * Holds the latest successful response, replaced on each load and read by both
     * reportPageStatus and renderLists.
     */
    private LoanMyMoneyBagData moneyBagData;
    private LoanTaojinJumpUtil taojinJumpUtil;

    /**
     * Used as apply_from and as the tag in the status report, and also passed to the adapters and
     * to the product jump helper.
     */
    private String pageName = "quick_loan_wallet";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_my_money_bag);
        taojinJumpUtil = new LoanTaojinJumpUtil();
        setPageTitle("我的钱包");
        findViews();
    }

    @Override
    protected void onResume() {
        // Loading runs here rather than in onCreate, so coming back from another screen refreshes
        // the lists.
        super.onResume();
        showLoadingView("");
        loadPage();
    }

    private void findViews() {
        zhuangxiangList = findViewById(R.id.zhuangxiang_list);
        applyList = findViewById(R.id.apply_list);
        otherList = findViewById(R.id.other_list);
    }

    private void loadPage() {
        HashMap<String, String> params = new HashMap<String, String>();
        HttpRequest request = new HttpRequest(CommonUrl.getBaseVersionUrl() + "loanapp_taojin_index", params, true, false, false);
        HttpUtilNew.execute(request, new HttpResponseHandler<LoanMyMoneyBagData>() {

            @Override
            public void onSuccess(LoanMyMoneyBagData object) throws Exception {
                onDataLoaded(object);
            }

            @Override
            protected void onFailure(Rong360AppException e) {
                // The retry listener shows the loading view again and repeats the same request;
                // moneyBagData keeps the last good data until a new load succeeds.
                showLoadFailView("获取数据失败，点击重试", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showLoadingView("");
                        loadPage();
                    }
                });
            }

            // Reporting comes before rendering, and the loading view is hidden only after both
            // have finished.
            public void onDataLoaded(LoanMyMoneyBagData rd) throws Exception {
                moneyBagData = rd;
                reportPageStatus();
                renderLists();
                hideLoadingView();
            }
        });
    }

    /**
     * For each section, a null section or display "0" hides its list. Otherwise a non-empty
     * product list gets a header (once, with its first adapter) and fills the adapter, while a null or empty list leaves the view
     * as it was. The last adapter argument "0", "1" or "2" matches the block code the report uses
     * for that section.
     */
    private void renderLists() {
        if (moneyBagData != null) {
            if (moneyBagData.zhuanxiang != null && !"0".equals(moneyBagData.zhuanxiang.display)) {
                if (moneyBagData.zhuanxiang.productList != null && moneyBagData.zhuanxiang.productList.size() > 0) {
                    zhuangxiangList.setVisibility(View.VISIBLE);
                    // addHeaderView runs only when the first adapter is created and before
                    // setAdapter, so reloads never stack a second title row. ListView on older
                    // platform versions rejects headers added after setAdapter. Later renders keep
                    // that first title even if the response title changes.
                    if (zhuangxiangAdapter == null) {
                        zhuangxiangList.addHeaderView(createHeaderView(moneyBagData.zhuanxiang.title));
                        zhuangxiangAdapter = new FastLoanListMainAdapter(this, moneyBagData.zhuanxiang.productList, pageName,messageHandler,"0");
                        zhuangxiangList.setAdapter(zhuangxiangAdapter);
                    } else {
                        // Reuses the existing adapter: its list is cleared and refilled with the
                        // new products, then notifyDataSetChanged redraws the rows.
                        zhuangxiangAdapter.resetProducts();
                        zhuangxiangAdapter.getDataList().addAll(moneyBagData.zhuanxiang.productList);
                        zhuangxiangAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // Hiding keeps the adapter and header in place, so a later response with display
                // not "0" and products can make the list visible again.
                zhuangxiangList.setVisibility(View.GONE);
            }

            if (moneyBagData.applyed != null && !"0".equals(moneyBagData.applyed.display)) {
                if (moneyBagData.applyed.productList != null && moneyBagData.applyed.productList.size() > 0) {
                    applyList.setVisibility(View.VISIBLE);
                    if (applyAdapter == null) {
                        applyList.addHeaderView(createHeaderView(moneyBagData.applyed.title));
                        applyAdapter = new FastLoanListMainAdapter(this, moneyBagData.applyed.productList, pageName,messageHandler,"1");
                        applyList.setAdapter(applyAdapter);
                    } else {
                        applyAdapter.resetProducts();
                        applyAdapter.getDataList().addAll(moneyBagData.applyed.productList);
                        applyAdapter.notifyDataSetChanged();

                    }
                }
            } else {
                applyList.setVisibility(View.GONE);
            }
            if (moneyBagData.others != null && !"0".equals(moneyBagData.others.display)) {
                if (moneyBagData.others.productList != null && moneyBagData.others.productList.size() > 0) {
                    otherList.setVisibility(View.VISIBLE);
                    if (otherAdapter == null) {
                        otherList.addHeaderView(createHeaderView(moneyBagData.others.title));
                        otherAdapter = new FastLoanListMainAdapter(this, moneyBagData.others.productList, pageName,messageHandler,"2");
                        otherList.setAdapter(otherAdapter);
                    } else {
                        otherAdapter.resetProducts();
                        otherAdapter.getDataList().addAll(moneyBagData.others.productList);
                        otherAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                otherList.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Builds a plain TextView to use as a list header. It is full width and 44dp tall, with
     * vertically centred text, 15dp left padding, 15sp text and fixed background and text colours.
     */
    private View createHeaderView(String title) {
        TextView errorView = new TextView(this);
        AbsListView.LayoutParams fillParentLayout = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                UIUtil.INSTANCE.DipToPixels(44));
        errorView.setGravity(Gravity.CENTER_VERTICAL);
        errorView.setLayoutParams(fillParentLayout);
        errorView.setPadding(UIUtil.INSTANCE.DipToPixels(15), 0, 0, 0);
        errorView.setBackgroundColor(0xffefeff4);
        errorView.setTextColor(0xff333333);
        errorView.setTextSize(15);
        errorView.setText(title);
        return errorView;
    }



    /**
     * 状态上报
     */
    private void reportPageStatus() {
        // The report is built as parallel comma-separated strings. For every product across the
        // three sections there is one entry each in productID, productStatus, productLabel and
        // block, where block holds the section code 0, 1 or 2.
        Map<String, String> map = new HashMap<String, String>();
        String productId="";
        String productStatus="";
        String productLabel="";
        String block="";
        if (moneyBagData.zhuanxiang != null) {
            if (moneyBagData.zhuanxiang.productList != null) {
                productId="";
                productStatus="";
                productLabel="";
                block="";
                for (int i = 0; i < moneyBagData.zhuanxiang.productList.size(); i++) {
                    FastLoanProductList.Products product=moneyBagData.zhuanxiang.productList.get(i);
                    // A product with an empty id or status adds only its comma, so the n-th entry
                    // of each string still refers to the same product.
                    if(!TextUtils.isEmpty(product.product_id))
                        productId=productId+product.product_id;

                    if(!TextUtils.isEmpty(product.product_status))
                        productStatus=productStatus+product.product_status;

                    if(!TextUtils.isEmpty(product.label+""))
                        productLabel=productLabel+product.label;
                    else
                        productLabel="";

                  // Sections 0 and 1 add a comma after every product; only the others section
                  // leaves out the comma after its last item. For example, zhuanxiang with A and B
                  // plus others with C gives productID "A,B,C" and block "0,0,2". With only
                  // zhuanxiang holding A, the result is "A," and "0,".
                  block=block+0;
                  productId=productId+",";
                  productStatus=productStatus+",";
                  productLabel=productLabel+",";
                  block=block+",";

                }
            }
        }

        if (moneyBagData.applyed != null) {
            if (moneyBagData.applyed.productList != null) {
                for (int i = 0; i < moneyBagData.applyed.productList.size(); i++) {
                    FastLoanProductList.Products product=moneyBagData.applyed.productList.get(i);
                    if(!TextUtils.isEmpty(product.product_id))
                        productId=productId+product.product_id;

                    if(!TextUtils.isEmpty(product.product_status))
                        productStatus=productStatus+product.product_status;

                    if(!TextUtils.isEmpty(product.label+""))
                        productLabel=productLabel+product.label;
                    else
                        productLabel="";

                    block=block+1;
                    {
                        productId=productId+",";
                        productStatus=productStatus+",";
                        productLabel=productLabel+",";
                        block=block+",";
                    }
                }
            }
        }

        if (moneyBagData.others != null) {
            if (moneyBagData.others.productList != null) {
                for (int i = 0; i < moneyBagData.others.productList.size(); i++) {
                    FastLoanProductList.Products product=moneyBagData.others.productList.get(i);
                    if(!TextUtils.isEmpty(product.product_id))
                        productId=productId+product.product_id;

                    if(!TextUtils.isEmpty(product.product_status))
                        productStatus=productStatus+product.product_status;

                    if(!TextUtils.isEmpty(product.label+""))
                        productLabel=productLabel+product.label;
                    else
                        productLabel="";

                    block=block+2;
                    // i < size-1 is false only for the last product in this section, so the joined
                    // strings end without a trailing comma whenever this section has products.
                    if(i<moneyBagData.others.productList.size()-1){
                        productId=productId+",";
                        productStatus=productStatus+",";
                        productLabel=productLabel+",";
                        block=block+",";
                    }
                }
            }
        }

        map.put("productID", productId);
        map.put("productStatus", productStatus);
        map.put("apply_from", pageName);
        map.put("productLabel", productLabel);
        map.put("block", block);
        // The login flag reflects the account state at report time, so it can differ between loads
        // of the same page.
        if (AccountManager.getInstance().isLogined()) {
            map.put("login", "1");
        } else {
            map.put("login", "0");
        }
        RLog.d(pageName,"page_status",map);
    }

    /**
     * Created by a field initializer, so it already exists when onCreate runs and renderLists
     * later hands it to the adapters.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity is destroyed are dropped, so no dialog or
            // screen is started from a dead activity.
            if (destroyed)
                return;

            switch (msg.what) {
                // Message 7 carries the tapped product in msg.obj, and the progress dialog is
                // dismissed first in every case. next_btn "1" opens the direct train screen with
                // source quick_loan_express, "2" hands the product id to the jump helper, and any
                // other value does nothing more.
                case 7:
                    dismissProgressDialog();
                    FastLoanProductList.Products item=(FastLoanProductList.Products) msg.obj;
                    if ("1".equals(item.next_btn)) {
                        Intent intent=new Intent(LoanMyMoneyBagActivity.this,LoanDerectTrainActivity.class);
                        intent.putExtra("apply_from","quick_loan_express");
                        startActivity(intent);
                    } else if ("2".equals(item.next_btn)) {
                        taojinJumpUtil.jumpToProduct(item.product_id,pageName,LoanMyMoneyBagActivity.this);
                    }
                    break;
            }

        }
    };

}
