package com.bravirel.loans.activity;

import com.bravirel.srouter.annotation.SRouter;

/**
 * The repayment button's order list (extras accountset, needAlertDialog): OrderListActivity.
 */
@SRouter
public class RyhOrderListActivity extends OrderListActivity {
}
