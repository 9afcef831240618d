package com.bravirel.loans.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.bravirel.srouter.annotation.SRouter;

/**
 * The product detail's ask screen: LoanAskActivity, opened with product_id and product_name (and
 * type); the product's name is whom the question goes to, or the institution (机构, as the
 * success toast says) when the caller names no product.
 */
@SRouter
public class LoanProductAskQuestionActivity extends LoanAskActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (!getIntent().hasExtra("org_name")) {
			String productName = getIntent().getStringExtra("product_name");
			getIntent().putExtra("org_name", TextUtils.isEmpty(productName) ? "机构" : productName);
		}
		super.onCreate(savedInstanceState);
	}
}
