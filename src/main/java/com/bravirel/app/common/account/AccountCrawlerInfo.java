package com.bravirel.app.common.account;

/**
 * Authorisation states of the user's data sources (credit report, fund, social security...), part
 * of AccountInfo.
 */
public class AccountCrawlerInfo {
    public String zx_status;
    public String zx_login_name;
    public String fund_status;
    public String insure_status;
    public String income_status;
    public String consumption_status;
    public String mobile_status;
    public String alipay_status;
    public String insurance_status;
}
