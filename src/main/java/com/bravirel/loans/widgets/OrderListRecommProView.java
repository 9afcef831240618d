/*
 * Shows recommendation lists under an order list: a quick-loan list, a standard-product list and a
 * credit-card view, all inflated from one layout in initViews, which every constructor calls.
 * bindFastLoanData and setProductData each fill one list, attach row clicks that log events or
 * open detail pages, and take over the shared "more" link. getRecCreditCardView loads and reveals
 * the card view. pageName and applyFrom are read from the fields when a click happens, but handler
 * and pageName are handed to the quick-loan adapter when it is built, so their setters must run
 * before bindFastLoanData for that adapter to see them.
 */
package com.bravirel.loans.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.domain.Product;
import com.bravirel.app.common.utils.SchemeUtil;
import com.bravirel.app.common.widgets.ListViewForScrollView;
import com.bravirel.loans.R;
import com.bravirel.loans.activity.LoanPersonProDesNewActivity;
import com.bravirel.loans.activity.LoanProductActivity;
import com.bravirel.loans.activity.LoanProductDesNewActivity;
import com.bravirel.loans.adapter.FastLoanListMainAdapter;
import com.bravirel.loans.adapter.ProductAdapter;
import com.bravirel.loans.domain.productlist.FastLoanProductList;
import com.bravirel.loans.utils.LoanLog;
import com.bravirel.loans.utils.LoanTaojinJumpUtil;
import com.bravirel.srouter.api.SimpleRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单列表推荐产品View 包括标准产品、快速贷款、推荐信用卡
 */
public class OrderListRecommProView extends LinearLayout {
    ListViewForScrollView taojinListView; // 快速贷款
    ListViewForScrollView productListView; // 标准产品
    LoanRecCreditCardView creditCardView; // 推荐信用卡
    ApplyBtnClickListener applyBtnClickListener;
    ProductAdapter productAdapter;
    private FastLoanListMainAdapter fastLoanAdapter; // 快速贷款适配器
    private LoanTaojinJumpUtil taojinJumpUtil;
    /**
     * Only passed on to FastLoanListMainAdapter; it is null until the four-argument constructor or
     * setHandler supplies it, and a later setHandler does not reach an adapter that is already
     * built.
     */
    private Handler handler;
    Activity activity;//上下文，activity
    private String pageName;
    private String applyFrom; // 用户申请来源

    public OrderListRecommProView(Context context) {
        super(context);
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        this.activity = (Activity) context;
        initViews();
    }

    /**
     * The only constructor that sets pageName, handler and applyFrom; the other two leave them
     * null until the setters run.
     */
    public OrderListRecommProView(Context context, String pageName, Handler handler, String applyFrom) {
        super(context);
        this.activity = (Activity) context;
        this.pageName = pageName;
        this.handler = handler;
        this.applyFrom = applyFrom;
        initViews();
    }

    public OrderListRecommProView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
        initViews();
    }

    public void initViews() {
        taojinJumpUtil = new LoanTaojinJumpUtil();

        // Inflating with this view as the root attaches the layout's children directly, so the
        // findViewById calls below search this view's own subtree.
        LayoutInflater.from(getContext()).inflate(R.layout.order_list_recommend,
                this);
        taojinListView = (ListViewForScrollView) findViewById(R.id.taojin_listview);
        productListView = (ListViewForScrollView) findViewById(R.id.roduct_listview);

        creditCardView = (LoanRecCreditCardView) findViewById(R.id.rec_credit_view);

    }

    // 绑定淘金贷款数据
    public void bindFastLoanData(final List<FastLoanProductList.Products> products,
                                 final String scheme) {
        // The row is read back from the adapter rather than from the products argument, so the
        // click follows whatever the adapter currently holds.
        taojinListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                    long l) {
                FastLoanProductList.Products data = (FastLoanProductList.Products) adapterView.getItemAtPosition(i);
                if (data != null) {
                    Map map = new HashMap();
                    map.put("id", data.product_id);
                    RLog.d(pageName, "quick_loan_recommend_product_choose", map);
                    // A product whose next field is "1" logs one extra event; the jump that
                    // follows is the same for every product.
                    if ("1".equals(data.next)) {
                        RLog.d(pageName, "zhitongche_recommend_choose");
                    }
                    taojinJumpUtil.jumpToProduct(data, activity,
                            "center_quick_loan_recommend_product");
                }
            }
        });
        // The current pageName and handler field values are passed in here. The source string is
        // the same one used for the jump above.
        fastLoanAdapter = new FastLoanListMainAdapter(activity,
                products, "center_quick_loan_recommend_product", handler, "", pageName);
        taojinListView.setAdapter(fastLoanAdapter);
        // setProductData also claims search_more_loan, so whichever bind method runs last decides
        // what this link does.
        TextView more = (TextView) findViewById(R.id.search_more_loan);
        more.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LoanLog.onEvent(pageName, "quick_loan_recommend_product_more");
                // A null or empty scheme falls back to the router path with an apply_from extra;
                // any other scheme is opened as given.
                if (TextUtils.isEmpty(scheme)) {
                    Intent intent = new Intent();
                    intent.putExtra("apply_from",
                            "center_quick_loan_recommend_product_more");
                    SimpleRouter.getInstance().open(activity, "/loan/LoanMainBNew", intent);
                } else {
                    SchemeUtil.invokeSchemeTargetPage(activity, scheme);
                }
            }
        });

    }


    // 绑定标准产品数据
    public void setProductData(List<Product> products) {
        // 标准产品
        productAdapter = new ProductAdapter(activity, products);
        productListView.setAdapter(productAdapter);
        productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Object selectProduct = parent.getItemAtPosition(position);
                // Only a Product row opens a page; any other item type makes the click do nothing.
                if (selectProduct instanceof Product) {
                    Product mProductDetail = (Product) selectProduct;
                    if (mProductDetail != null) {
                        // A Standard_type of "1" opens LoanProductDesNewActivity; any other value,
                        // null included, opens LoanPersonProDesNewActivity. Both receive applyFrom
                        // as it stands at click time and the product under "data".
                        if ("1".equals(mProductDetail.getStandard_type())) {
                            Intent intent = new Intent(activity, LoanProductDesNewActivity.class);
                            intent.putExtra("apply_from", applyFrom);
                            intent.putExtra("data", mProductDetail);
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, LoanPersonProDesNewActivity.class);
                            intent.putExtra("apply_from", applyFrom);
                            intent.putExtra("data", mProductDetail);
                            activity.startActivity(intent);
                        }
                    }
                }
            }
        });
        TextView more = (TextView) findViewById(R.id.search_more_loan);
        more.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                RLog.d(pageName, "bank_loan_recommend_product_more");
                // The product list page always opens with these fixed extras, not with values
                // taken from the clicked list.
                Intent intent = new Intent(activity, LoanProductActivity.class);
                intent.putExtra("loan_limit", "5");
                intent.putExtra("loan_term", "12");
                intent.putExtra("op_type", "4");
                activity.startActivity(intent);
            }
        });
    }

    // 信用卡推荐
    public void getRecCreditCardView() {
        // Cards are requested before the view is made visible; until this call the view keeps
        // whatever visibility the layout gives it.
        creditCardView.loadCards();
        creditCardView.setVisibility(VISIBLE);
    }

    public void setApplyBtnClickListener(ApplyBtnClickListener applyBtnClickListener) {
        this.applyBtnClickListener = applyBtnClickListener;
    }

    public void setHandler(Handler handler){
        this.handler = handler;
    }

    public interface ApplyBtnClickListener {
    }

    // 设置pageName
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setApply_from(String apply_from){
        this.applyFrom = apply_from;
    }


}
