package com.bravirel.app.credit_fund_insure.subactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bravirel.app.credit_fund_insure.base.XSGBaseActivity;

public class LoanSuccessActivity extends XSGBaseActivity {

    public static void invoke(Context context) {
        Intent intent = new Intent(context, LoanSuccessActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setText("贷款成功率");
        setContentView(content);
        setTitleText("贷款成功率");
    }
}
