package com.bravirel.app.credit_fund_insure.subactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bravirel.app.credit_fund_insure.base.XSGBaseActivity;

public class LoanChooseActivity extends XSGBaseActivity {

    public static void inVoke(Context context) {
        Intent intent = new Intent(context, LoanChooseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setText("贷款");
        setContentView(content);
        setTitleText("贷款");
    }
}
