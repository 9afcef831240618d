package com.bravirel.loans.activity;

import com.bravirel.srouter.annotation.SRouter;

/**
 * A quick-loan product's detail (plugin 34; extras product_id, apply_from, group_id, is_old_user):
 * LoanProductDetailActivity, which reads product_id and apply_from.
 */
@SRouter
public class FastLoanProductsDesActivity extends LoanProductDetailActivity {
}
