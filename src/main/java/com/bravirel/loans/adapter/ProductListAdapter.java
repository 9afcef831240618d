package com.bravirel.loans.adapter;

import android.content.Context;

import com.bravirel.app.common.domain.Product;

import java.util.List;

/**
 * Bank-loan search results. With setShowTab(true), the first row of a section (marked by the
 * list's owner with showTab and type: "3" standard products, "2" featured products) carries the
 * section title and its count; standard products count normalOnlyTotal when no featured ones
 * came, else normalTotal. showOverplus "1" adds the count to the titles.
 */
public class ProductListAdapter extends ProductAdapter {

    private final String pageName;
    private final String showOverplus;
    private boolean showTab;
    private boolean hasScroll;
    private int normalTotal;
    private int extTotal;
    private int normalOnlyTotal;

    public ProductListAdapter(Context context, List<Product> list, String pageName) {
        this(context, list, pageName, "1");
    }

    public ProductListAdapter(Context context, List<Product> list, String pageName, String showOverplus) {
        super(context, list);
        this.pageName = pageName;
        this.showOverplus = showOverplus;
    }

    public void setShowTab(boolean showTab) {
        this.showTab = showTab;
    }

    public void setHasScroll(boolean hasScroll) {
        this.hasScroll = hasScroll;
    }

    public void setNormalTotal(int normalTotal) {
        this.normalTotal = normalTotal;
    }

    public void setExtTotal(int extTotal) {
        this.extTotal = extTotal;
    }

    public void setNormalOnlyTotal(int normalOnlyTotal) {
        this.normalOnlyTotal = normalOnlyTotal;
    }

    @Override
    protected String getSectionTitle(int position) {
        Product product = list.get(position);
        if (!showTab || !product.showTab) {
            return null;
        }
        boolean withCount = "1".equals(showOverplus);
        if ("2".equals(product.type)) {
            return withCount ? "特色产品(" + extTotal + ")" : "特色产品";
        }
        int count = extTotal > 0 ? normalTotal : normalOnlyTotal;
        return withCount ? "标准产品(" + count + ")" : "标准产品";
    }
}
