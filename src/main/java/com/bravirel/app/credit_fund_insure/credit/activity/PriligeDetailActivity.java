package com.bravirel.app.credit_fund_insure.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bravirel.app.common.activity.WebViewActivity;
import com.bravirel.app.credit_fund_insure.credit.util.UrlUtil;

/**
 * Privilege and banner pages of the credit home: the page at url in the app's web view, as from
 * "prilige_page", whose Zhima callback closes the account check. Without a url, the privilege page.
 */
public class PriligeDetailActivity extends WebViewActivity {

    public static void inVoke(Context context, String url) {
        Intent intent = new Intent(context, PriligeDetailActivity.class);
        intent.putExtra(EXTRA_URL, TextUtils.isEmpty(url) ? UrlUtil.privilegeDetailUrl : url);
        intent.putExtra(EXTRA_FROM, "prilige_page");
        context.startActivity(intent);
    }
}
