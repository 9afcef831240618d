package com.bravirel.app.credit_fund_insure.base;

/**
 * Base of the module's detail screens that are reached from a tab.
 */
public class XSGBaseTabActivity extends XSGBaseActivity {
}
