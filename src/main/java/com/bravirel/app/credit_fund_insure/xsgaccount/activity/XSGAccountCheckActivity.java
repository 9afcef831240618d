package com.bravirel.app.credit_fund_insure.xsgaccount.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bravirel.app.common.utils.XSGAccountAuthUtil;
import com.bravirel.app.credit_fund_insure.base.XSGBaseActivity;

public class XSGAccountCheckActivity extends XSGBaseActivity {

    public static void invoke(Context context, int type) {
        Intent intent = new Intent(context, XSGAccountCheckActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void invoke(Context context, int type, String action, String login_name) {
        Intent intent = new Intent(context, XSGAccountCheckActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("action", action);
        intent.putExtra("login_name", login_name);
        context.startActivity(intent);
    }

    public static void finishXSGAccountCheckActivity(Context context) {
        XSGAccountAuthUtil.finishXSGAccountCheckActivity(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setText("账户验证");
        setContentView(content);
        setTitleText("账户验证");
    }
}
