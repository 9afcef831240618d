package com.bravirel.app.credit_fund_insure.xsgaccount.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bravirel.app.common.domain.AuthAccountInfo;
import com.bravirel.app.credit_fund_insure.base.XSGBaseActivity;

/**
 * Accounts already authorised for the user; type names the report the user wanted.
 */
public class XSG_AccountListActivity extends XSGBaseActivity {

    public static void invoke(Context context, AuthAccountInfo info, int type) {
        Intent intent = new Intent(context, XSG_AccountListActivity.class);
        intent.putExtra("auth_account_info", info);
        intent.putExtra("dst_type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setText("已授权账户");
        setContentView(content);
        setTitleText("已授权账户");
    }
}
