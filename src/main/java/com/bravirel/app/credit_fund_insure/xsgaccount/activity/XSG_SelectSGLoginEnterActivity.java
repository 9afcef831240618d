package com.bravirel.app.credit_fund_insure.xsgaccount.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bravirel.app.common.utils.XSGAccountAuthUtil;
import com.bravirel.app.credit_fund_insure.base.XSGBaseActivity;

/**
 * Login entry of the fund ("type" "1" or "accounttype" 1) and social-security ("2" or 2) checks
 * (plugin 161). Closes the account check that handed over to it and tells once to query one's own
 * account; the login ways it offers are not in this program.
 */
public class XSG_SelectSGLoginEnterActivity extends XSGBaseActivity {

    public static void invoke(Context context, String type) {
        Intent intent = new Intent(context, XSG_SelectSGLoginEnterActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setText("选择登录方式");
        setContentView(content);
        setTitleText("选择登录方式");
        XSGAccountAuthUtil.finishXSGAccountCheckActivity(this);
        String type = getIntent().getStringExtra("type");
        int accountType = getIntent().getIntExtra("accounttype", 0);
        if ("1".equals(type) || accountType == 1) {
            XSGAccountAuthUtil.showGjjQueryDlg(this);
        } else if ("2".equals(type) || accountType == 2) {
            XSGAccountAuthUtil.showShebaoQueryDlg(this);
        }
    }
}
