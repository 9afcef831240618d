package com.bravirel.loans.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravirel.loans.domain.DerectLisener;
import com.bravirel.loans.domain.recommend.RecProduct;
import com.bravirel.loans.domain.recommend.RecommendProducts;
import com.bravirel.loans.domain.recommend.RecommendResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Recommended products of the recommend flow, each with a check box; the host applies the checked
 * ones. A fallback (doudi) list has no apply button: checking a product applies it at once.
 */
public class RecommendProductFragment extends Fragment {

    public interface RecommentProductCallBack {
        void onDoudiResult();

        void onNormalResult();

        void onProductSelected(String applyFrom);
    }

    public interface ClickListener {
        void onConfirm();
    }

    public boolean isTaojinDoudi;
    public boolean isAllTaojinDoudi;
    public String productListType;

    private String loanLimit;
    private String loanTerm;
    private RecommendResponse response;
    private boolean fromRecommend;
    private boolean isApplySucc;
    private String pageName;
    private String applyFrom;
    private RecommentProductCallBack callBack;
    private LinearLayout listLayout;
    private boolean doudi;
    private final List<RecProduct> products = new ArrayList<>();
    private final Map<String, RecProduct> selectedProducts = new LinkedHashMap<>();

    public RecommendProductFragment() {
    }

    public RecommendProductFragment(String loanLimit, String loanTerm, RecommendResponse response,
                                    boolean fromRecommend, String pageName, String applyFrom) {
        this.loanLimit = loanLimit;
        this.loanTerm = loanTerm;
        this.response = response;
        this.fromRecommend = fromRecommend;
        this.pageName = pageName;
        this.applyFrom = applyFrom;
    }

    public RecommendProductFragment(String loanLimit, String loanTerm, RecommendResponse response,
                                    boolean fromRecommend, boolean isApplySucc, String pageName) {
        this(loanLimit, loanTerm, response, fromRecommend, pageName, null);
        this.isApplySucc = isApplySucc;
    }

    public void setCallBack(RecommentProductCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getActivity());
        listLayout = new LinearLayout(getActivity());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listLayout);
        showRecommend(response, isApplySucc);
        return scrollView;
    }

    public void showRecommend(RecommendResponse response, boolean isApplySucc) {
        this.response = response;
        this.isApplySucc = isApplySucc;
        products.clear();
        selectedProducts.clear();
        RecommendProducts recommend = response != null ? response.getRecommend() : null;
        productListType = response != null ? response.product_list_type : null;
        doudi = false;
        if (recommend != null) {
            isTaojinDoudi = "1".equals(recommend.isTaojinDoudi) || "true".equals(recommend.isTaojinDoudi);
            isAllTaojinDoudi = "1".equals(recommend.isAllTaojinDoudi) || "true".equals(recommend.isAllTaojinDoudi);
            doudi = recommend.getIsDoudi();
            if (doudi && recommend.getDoudiList() != null) {
                for (RecommendProducts.Doudi group : recommend.getDoudiList()) {
                    if (group.list != null) {
                        products.addAll(group.list);
                    }
                }
            } else if (recommend.getList() != null) {
                products.addAll(recommend.getList());
            }
        }
        for (RecProduct product : products) {
            if ("1".equals(product.default_select)
                    || (response != null && "1".equals(response.default_select))) {
                selectedProducts.put(product.product_id, product);
            }
        }
        if (listLayout != null) {
            listLayout.removeAllViews();
            for (RecProduct product : products) {
                listLayout.addView(createRow(product));
            }
        }
        if (callBack != null) {
            if (doudi) {
                callBack.onDoudiResult();
            } else {
                callBack.onNormalResult();
            }
        }
        if (getActivity() instanceof DerectLisener) {
            DerectLisener lisener = (DerectLisener) getActivity();
            if (products.isEmpty()) {
                lisener.setRemindNotProduct();
            }
            lisener.onLoadRecommendEnd();
        }
    }

    private View createRow(final RecProduct product) {
        CheckBox checkBox = new CheckBox(getActivity());
        StringBuilder text = new StringBuilder();
        text.append(product.org_name != null ? product.org_name : product.product_id);
        if (!TextUtils.isEmpty(product.loan_rate_str)) {
            text.append("  ").append(product.loan_rate_str);
        }
        if (!TextUtils.isEmpty(product.loan_quota_str)) {
            text.append("  ").append(product.loan_quota_str);
        }
        checkBox.setText(text);
        checkBox.setChecked(selectedProducts.containsKey(product.product_id));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean multi = response == null || !"0".equals(response.mult_select);
                if (isChecked) {
                    if (!multi) {
                        selectedProducts.clear();
                        for (int i = 0; i < listLayout.getChildCount(); i++) {
                            View child = listLayout.getChildAt(i);
                            if (child != buttonView) {
                                ((CheckBox) child).setChecked(false);
                            }
                        }
                    }
                    selectedProducts.put(product.product_id, product);
                } else {
                    selectedProducts.remove(product.product_id);
                }
                if (callBack != null && doudi && isChecked) {
                    callBack.onProductSelected(applyFrom);
                }
            }
        });
        return checkBox;
    }

    public boolean hasSelectedProducts() {
        return !selectedProducts.isEmpty();
    }

    public Map<String, RecProduct> getSelectedProducts() {
        return selectedProducts;
    }

    public boolean hasTaojinyunUrl() {
        for (RecProduct product : selectedProducts.values()) {
            if (!TextUtils.isEmpty(product.taojinyun_url)) {
                return true;
            }
        }
        return false;
    }

    public boolean isPaipaiSelected() {
        for (RecProduct product : selectedProducts.values()) {
            if (product.org_name != null && product.org_name.contains("拍拍")) {
                return true;
            }
        }
        return false;
    }

    public Map<String, String> countProductApplies() {
        Map<String, String> map = new HashMap<>();
        map.put("productNum_recommend", products.size() + "");
        map.put("productNum_select", selectedProducts.size() + "");
        return map;
    }

    /**
     * Apply parameters for the checked products; with none checked, every listed product is
     * applied (list type "B" confirms this first). Null when there is nothing to apply.
     */
    public Map<String, String> collectParams() {
        List<RecProduct> apply = new ArrayList<>(selectedProducts.values());
        if (apply.isEmpty()) {
            apply.addAll(products);
        }
        if (apply.isEmpty()) {
            return null;
        }
        StringBuilder ids = new StringBuilder();
        for (RecProduct product : apply) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(product.product_id);
        }
        Map<String, String> params = new HashMap<>();
        params.put("product_ids", ids.toString());
        params.put("loan_limit", loanLimit != null ? loanLimit : "");
        params.put("loan_term", loanTerm != null ? loanTerm : "");
        if (response != null && response.str_order_id != null) {
            params.put("str_order_id", response.str_order_id);
        }
        return params;
    }

    public void showConfirmDialog(final ClickListener listener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(response != null && !TextUtils.isEmpty(response.desc_title)
                        ? response.desc_title : "确认申请以上全部产品？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
