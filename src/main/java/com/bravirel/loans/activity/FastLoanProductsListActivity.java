package com.bravirel.loans.activity;

import com.bravirel.srouter.annotation.SRouter;

/**
 * The quick-loan product list (plugin 321; extra apply_from): FastLoanWholeListActivity.
 */
@SRouter
public class FastLoanProductsListActivity extends FastLoanWholeListActivity {
}
