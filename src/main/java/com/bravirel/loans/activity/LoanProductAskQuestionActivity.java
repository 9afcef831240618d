package com.bravirel.loans.activity;

import android.os.Bundle;

import com.bravirel.srouter.annotation.SRouter;

/**
 * The product detail's ask screen: LoanAskActivity, opened with product_id and product_name (and
 * type); the product's name is whom the question goes to.
 */
@SRouter
public class LoanProductAskQuestionActivity extends LoanAskActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (!getIntent().hasExtra("org_name")) {
			getIntent().putExtra("org_name", getIntent().getStringExtra("product_name"));
		}
		super.onCreate(savedInstanceState);
	}
}
