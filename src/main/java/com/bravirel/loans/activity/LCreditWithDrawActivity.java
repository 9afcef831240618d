/*
 * Shows a list of loan products for the credit withdrawal flow, with a header of tip text and
 * footers of recommended credit cards. initView resolves apply_from, builds the pull-to-refresh
 * list and its header, then asks the presenter for the product item and for the recommended cards;
 * the results come back through the two contract callbacks, onProductItemLoaded and
 * onRecommendLoaded. A product item that has an action_type but no product_list opens that scheme
 * and closes the page; otherwise renderProductList fills the header and rebuilds the adapter. The
 * adapter is given the handler, whose messages open a product or refresh the list.
 */
package com.bravirel.loans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.utils.SchemeUtil;
import com.bravirel.app.common.widgets.pulltorefresh.PullToRefreshBase;
import com.bravirel.app.common.widgets.pulltorefresh.PullToRefreshListView;
import com.bravirel.loans.R;
import com.bravirel.loans.adapter.FastLoanListMainAdapter;
import com.bravirel.loans.contract.LCreditWithDrawContract;
import com.bravirel.loans.domain.CreditTaojinProductItem;
import com.bravirel.loans.domain.RecommendCreditProduct;
import com.bravirel.loans.domain.productlist.FastLoanProductList;
import com.bravirel.loans.presenter.LCreditWithDrawPresenter;
import com.bravirel.loans.utils.LoanJump;
import com.bravirel.srouter.annotation.SRouter;
import com.bravirel.srouter.api.SimpleRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@SRouter
public class LCreditWithDrawActivity extends LoansBaseActivity implements LCreditWithDrawContract.View{

    /**
     * Created in initView with this activity as its view; its results arrive in
     * onProductItemLoaded and onRecommendLoaded.
     */
    LCreditWithDrawPresenter mPresenter;
    /**
     * 第一部分
     */
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * 第一部分ListView
     */
    private ListView mListView;

    private String apply_from = "credit_withdraw";

    /**
     * Backing list of the adapter: the product_list entries first, then the more_list entries. It
     * is cleared and refilled on each render that has either list.
     */
    private List<FastLoanProductList.Products> myList;
    private CopyOnWriteArrayList<FastLoanProductList.Products> products;
    private FastLoanListMainAdapter adapter;

    private View headIV;
    /**
     * Holds only the footer most recently built by createRecommendView, because each call replaces
     * it and rebinds the footer child fields below to the new view.
     */
    private View footView;

    private TextView tvHeadTip;

    private TextView tvHeadDes;

    private ImageView ivHeadImage;

    private LinearLayout ll_recommon_area;

    private ImageView iv_product_icon;

    private TextView tv_product_name;

    private TextView tv_limit_value;

    private TextView tv_apply_time;

    private RelativeLayout ll_more;

    private RelativeLayout ll_divide;

    private View divi_line1;

    private View divi_line2;

    private boolean loadedFlag = false;

    /**
     * Last non-null product item passed to handleProductItem; renderProductList reads the header
     * text and both lists from it.
     */
    private CreditTaojinProductItem mProductData;

    /**
     * Created in initData and used by the handler to open products whose next_btn is "2".
     */
    private LoanJump loanJump;

    //product_list 中的产品数量
    private int payIndex = 0;



    @Override
    protected void initContentView() {
        setContentView(R.layout.credit_loan_product);
    }

    @Override
    protected void initData(Bundle paramBundle) throws Exception {
        pageTitle = "帮你还款";
        loanJump = new LoanJump();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The order list opens only after a successful return for request code 101, with
        // accountset and needAlertDialog both false. Any other result is left to the base class.
        if (resultCode == RESULT_OK) {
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

    /**
     * 初始化头部
     */
    private View initHeaderView() {

        // Inflated without a parent so it can be passed to addHeaderView. The three fields keep
        // the views that renderProductList writes the button_info text into.
        headIV = getLayoutInflater().inflate(R.layout.credit_loan_head, null);
        tvHeadTip = (TextView) headIV.findViewById(R.id.tv_head_tip);
        tvHeadDes = (TextView) headIV.findViewById(R.id.tv_head_desc);
        ivHeadImage = (ImageView) headIV.findViewById(R.id.iv_head_image);
        return headIV;
    }

    /**
     * Inflates a new footer for one recommended card on every call. Position 0 hides the more row
     * and shows the first divider, and position 1 hides the divide row and shows the second
     * divider. Any later position keeps the layout's own visibility.
     */
    private View createRecommendView(int position, final RecommendCreditProduct.product product) {
        footView = getLayoutInflater().inflate(R.layout.footer_recom_credit, null);
        ll_recommon_area = (LinearLayout) footView.findViewById(R.id.recommon_area);
        iv_product_icon = (ImageView) footView.findViewById(R.id.iv_product_icon);
        tv_product_name = (TextView) footView.findViewById(R.id.tv_product_name);
        tv_limit_value = (TextView) footView.findViewById(R.id.tv_limit_value);
        tv_apply_time = (TextView) footView.findViewById(R.id.tv_apply_time_vale);

        divi_line1 = footView.findViewById(R.id.divi_line1);
        divi_line2 = footView.findViewById(R.id.divi_line2);
        ll_divide = (RelativeLayout) footView.findViewById(R.id.ll_divide);
        ll_more = (RelativeLayout) footView.findViewById(R.id.ll_more);
        // The more row opens the card selection page with apply_from "loan_credit", whatever
        // apply_from this page itself uses.
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //信用卡借款更多页面
                Intent intent = new Intent();
                intent.putExtra("apply_from", "loan_credit");
                SimpleRouter.getInstance().open(LCreditWithDrawActivity.this, "/creditcard/SelectCardPage", intent);
            }
        });
        if (position == 0) {
            ll_more.setVisibility(View.GONE);
            divi_line1.setVisibility(View.VISIBLE);
            divi_line2.setVisibility(View.GONE);
        } else if (position == 1) {
            ll_divide.setVisibility(View.GONE);
            divi_line1.setVisibility(View.GONE);
            divi_line2.setVisibility(View.VISIBLE);
        }

        tv_product_name.setText(product.card_name);
        tv_limit_value.setText(product.limit);
        tv_apply_time.setText(product.speed);
        loadImage(iv_product_icon, product.card_image);
        // Tapping the card area opens that card's detail page, keyed by card_id_md5.
        ll_recommon_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("creditCardIDMD5", product.card_id_md5);
                intent.putExtra("apply_from", "loan_credit");
                SimpleRouter.getInstance().open(LCreditWithDrawActivity.this, "/creditcard/carddespage", intent);

            }
        });
        return footView;
    }

    @Override
    protected void initView() {

        // The loading view stays up until a product item response reaches renderProductList or
        // onProductItemLoaded.
        showLoadingView();
        // This overwrites the "credit_withdraw" default only when the intent has an "apply_from"
        // extra; otherwise the default is what both requests and the adapter receive.
        String from = getIntent().getStringExtra("apply_from");
        if (from != null) {
            apply_from = from;
        }
        mPullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.credit_product_list);

        backView.setOnClickListener(this);

        myList = new ArrayList<FastLoanProductList.Products>();
        products = new CopyOnWriteArrayList<FastLoanProductList.Products>();

        mPullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.credit_product_list);
        // Only pulling from the end is allowed here, and renderProductList turns pulling off
        // completely once data arrives.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        mPullToRefreshListView.setPullToRefreshOverScrollEnabled(false);

        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setCacheColorHint(0);
        mListView.setDivider(this.getResources().getDrawable(
                R.drawable.fastloan_devide));

        mListView.setSelector(R.drawable.transparent);
        mListView.setVerticalScrollBarEnabled(true);
        mListView.setDividerHeight(0);

        mListView.setFooterDividersEnabled(false);
        // The header is added here, before renderProductList sets any adapter.
        mListView.addHeaderView(initHeaderView());

        mPresenter = new LCreditWithDrawPresenter(this);
        // The two results are handled separately: the list and header through onProductItemLoaded,
        // and the footers through onRecommendLoaded.
        mPresenter.requestProductItem(apply_from);
        mPresenter.requestRecommendCards(apply_from);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void logPageStart() {
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // backView finishes the page. The more branch compares against whichever footer ll_more
        // holds at that moment.
        if (v == backView) {
            finish();
        } else if (v == ll_more) {
            //信用卡借款更多页面
            Intent intent = new Intent();
            intent.putExtra("apply_from", "loan_credit");
            SimpleRouter.getInstance().open(this, "/creditcard/SelectCardPage", intent);
        }
    }


    /**
     * 加载页面数据
     */
    private void renderProductList(boolean resetPull) {

        hideLoadingView();

        // Ends any running refresh, then disables pulling, so the list cannot be pulled again
        // after the first render.
        mPullToRefreshListView.onRefreshComplete();
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

        // With no product data, only the loading and pull state change. Header texts keep their
        // layout values when text_1 or text_2 is empty.
        if (mProductData != null) {
            if (mProductData.button_info != null) {
                if (!TextUtils.isEmpty(mProductData.button_info.text_1)) {
                    tvHeadTip.setText(mProductData.button_info.text_1);
                }
                if (!TextUtils.isEmpty(mProductData.button_info.text_2)) {
                    tvHeadDes.setText(mProductData.button_info.text_2);
                }
            }
            // The adapter is rebuilt only when at least one of the two lists is non-null. If both
            // are null, the previous adapter stays in place.
            if (mProductData.product_list != null || mProductData.more_list != null) {

                myList.clear();
                if (products != null) {
                    products.clear();
                }
                // Example: a product_list of 3 entries and a more_list of 2 give a myList of 5
                // entries and a payIndex of 3, which reaches the adapter as "3". A null or empty
                // product_list leaves payIndex at 0.
                payIndex = 0;

                if (mProductData.product_list != null && !mProductData.product_list.isEmpty()) {
                    payIndex = mProductData.product_list.size();
                    myList.addAll(mProductData.product_list);
                }

                if (mProductData.more_list != null && !mProductData.more_list.isEmpty()) {
                    myList.addAll(mProductData.more_list);
                }

                // A new adapter is created on every render and is handed the handler, so its
                // messages arrive in handleMessage.
                adapter = new FastLoanListMainAdapter(this, myList, apply_from, handler, payIndex + "");
                mListView.setAdapter(adapter);
            }
        }

        // Both callbacks are empty, so a pull does not trigger a reload.
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                    }
                });

    }


    /**
     * Code 7 carries a Products in obj to open, and code 8 refreshes the current adapter. Any
     * other code is ignored.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // destroyed comes from the base activity. Messages that arrive after destruction are
            // dropped instead of starting activities.
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                case 7: {
                    FastLoanProductList.Products p = (FastLoanProductList.Products) msg.obj;
                    // A next_btn of "1" opens the direct train page with a suffixed apply_from,
                    // for example "credit_withdraw_list_express". A value of "2" opens the product
                    // by product_id, and any other value does nothing.
                    if ("1".equals(p.next_btn)) {
                        Intent intent = new Intent(LCreditWithDrawActivity.this, LoanDerectTrainActivity.class);
                        intent.putExtra("apply_from", apply_from + "_list_express");
                        intent.putExtra("source", "loan_taojinyun_index");
                        startActivity(intent);
                    } else if ("2".equals(p.next_btn)) {
                        loanJump.jumpToP2pProduct(p.product_id, LCreditWithDrawActivity.this);
                    }
                }
                break;
                case 8:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };


    public void handleProductItem(CreditTaojinProductItem data) {
        // Null data is ignored here, and onProductItemLoaded still clears the loading state.
        if (data != null) {
            this.mProductData = data;

            //没有列表，同时存在跳转链接，那么跳转链接
            if ((!TextUtils.isEmpty(mProductData.action_type)) && (mProductData.product_list == null ||
                    mProductData.product_list.size() == 0)) {
                // Both branches log credit_withdraw_click with login "1". The status is "1" only
                // when product_list has entries and the list is rendered.
                Map<String, String> de = new HashMap<String, String>();
                de.put("status", "0");
                de.put("login", "1");

                RLog.d("account", "credit_withdraw_click", de);
                SchemeUtil.invokeSchemeTargetPage(this, mProductData.action_type);

                // Finishing right after the scheme call means this response is never rendered as a
                // list.
                finish();

            } else {
                if (mProductData.product_list == null || mProductData.product_list.size() == 0) {
                    Map<String, String> d = new HashMap<String, String>();
                    d.put("status", "0");
                    d.put("login", "1");
                    RLog.d("account", "credit_withdraw_click", d);
                } else {
                    Map<String, String> d = new HashMap<String, String>();
                    d.put("status", "1");
                    d.put("login", "1");
                    RLog.d("account", "credit_withdraw_click", d);
                }

                renderProductList(false);
            }


        }

    }


    @Override
    public void onProductItemLoaded(CreditTaojinProductItem data) {
        // handleProductItem may already have finished the activity, but the dismiss calls below
        // still run.
        handleProductItem(data);
        // The progress dialog and the loading view are dismissed even when data was null.
        dismissProgressDialog();
        hideLoadingView();
    }

    @Override
    public void onRecommendLoaded(RecommendCreditProduct data) {
        addRecommendCards(data);
    }


    /**
     * Each entry in rec_card becomes a footer in list order, so the position rules in
     * createRecommendView style the first two cards differently. A null response or a null
     * rec_card adds nothing.
     */
    public void addRecommendCards(RecommendCreditProduct data) {
        if (data == null || data.rec_card == null) {
            return;
        }

        ArrayList<RecommendCreditProduct.product> rec_card = data.rec_card;

        for (int i = 0; i < rec_card.size(); i++) {

            mListView.removeFooterView(createRecommendView(i, rec_card.get(i)));
            mListView.addFooterView(createRecommendView(i, rec_card.get(i)));

        }

    }


}
