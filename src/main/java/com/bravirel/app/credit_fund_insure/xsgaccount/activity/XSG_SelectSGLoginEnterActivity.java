package com.bravirel.app.credit_fund_insure.xsgaccount.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bravirel.app.credit_fund_insure.base.XSGBaseActivity;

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
    }
}
