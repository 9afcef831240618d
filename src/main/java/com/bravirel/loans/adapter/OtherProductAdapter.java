package com.bravirel.loans.adapter;

import android.content.Context;

import com.bravirel.app.common.domain.Product;

import java.util.List;

/**
 * Rows of the other lenders' products, under one "other products" title.
 */
public class OtherProductAdapter extends ProductAdapter {

    @SuppressWarnings("unchecked")
    public OtherProductAdapter(Context context, List<? extends Product> list) {
        super(context, (List<Product>) list);
    }

    @Override
    protected String getSectionTitle(int position) {
        return position == 0 ? "其他产品" : null;
    }
}
