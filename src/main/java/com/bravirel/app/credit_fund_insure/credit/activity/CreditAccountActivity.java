package com.bravirel.app.credit_fund_insure.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bravirel.app.credit_fund_insure.base.XSGBaseActivity;

public class CreditAccountActivity extends XSGBaseActivity {

    public static void invoke(Context context) {
        Intent intent = new Intent(context, CreditAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setText("征信账户");
        setContentView(content);
        setTitleText("征信账户");
    }
}
