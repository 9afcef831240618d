package com.bravirel.app.credit_fund_insure.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bravirel.app.credit_fund_insure.base.XSGBaseActivity;

public class CreditExplainActivity extends XSGBaseActivity {

    public static void invoke(Context context, String login_name) {
        Intent intent = new Intent(context, CreditExplainActivity.class);
        intent.putExtra("login_name", login_name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setText("征信报告说明");
        setContentView(content);
        setTitleText("征信报告说明");
    }
}
