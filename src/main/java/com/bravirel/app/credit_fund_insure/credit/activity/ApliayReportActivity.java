package com.bravirel.app.credit_fund_insure.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bravirel.app.credit_fund_insure.base.XSGBaseActivity;

public class ApliayReportActivity extends XSGBaseActivity {

    public static void invoke(Context context, String account_status, String cuid) {
        Intent intent = new Intent(context, ApliayReportActivity.class);
        intent.putExtra("account_status", account_status);
        intent.putExtra("cuid", cuid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setText("支付宝报告");
        setContentView(content);
        setTitleText("支付宝报告");
    }
}
