package com.bravirel.loans.activity;

import android.os.Bundle;

import com.bravirel.srouter.annotation.SRouter;

/**
 * A quick-loan product's detail (plugin 34; extras product_id, apply_from, group_id, is_old_user):
 * LoanProductDetailActivity, which reads product_id and apply_from. Its callers name no product, so
 * the forum lookup and the ask screen get an empty name, not null.
 */
@SRouter
public class FastLoanProductsDesActivity extends LoanProductDetailActivity {

    @Override
    protected void initData(Bundle savedInstanceState) throws Exception {
        if (getIntent().getStringExtra("product_name") == null) {
            getIntent().putExtra("product_name", "");
        }
        super.initData(savedInstanceState);
    }
}
