package com.bravirel.app.credit_fund_insure.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.bravirel.app.credit_fund_insure.base.XSGBaseActivity;

/**
 * The credit centre is down: shows the server's message (msg) that the credit-report forms hand on.
 */
public class CreditBreakDownActivity extends XSGBaseActivity {

    public static void invoke(Context context, String msg) {
        Intent intent = new Intent(context, CreditBreakDownActivity.class);
        intent.putExtra("msg", msg);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        String msg = getIntent().getStringExtra("msg");
        content.setText(TextUtils.isEmpty(msg) ? "征信中心维护" : msg);
        setContentView(content);
        setTitleText("征信中心维护");
    }
}
