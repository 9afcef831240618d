package com.bravirel.app.credit_fund_insure.credit.util;

/**
 * Endpoints of the credit report service.
 */
public class UrlUtil {

    public static final String baseUrl = "https://app.example/mapi/zhengxinv11/";
    public static final String unifyIndexUrl = baseUrl + "unifyIndex";
    public static final String privilegeDetailUrl = "https://app.example/assets/page/credit/privilege.html";
}
