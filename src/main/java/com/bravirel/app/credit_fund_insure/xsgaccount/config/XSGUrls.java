package com.bravirel.app.credit_fund_insure.xsgaccount.config;

/**
 * Shared settings of the account (social security, fund) login flow.
 */
public class XSGUrls {

    /** How the login flow was entered; 2 = from the credit home page. */
    public static int enterType;
}
