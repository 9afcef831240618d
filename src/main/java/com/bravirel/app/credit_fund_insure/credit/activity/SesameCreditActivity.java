package com.bravirel.app.credit_fund_insure.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bravirel.app.credit_fund_insure.base.XSGBaseActivity;

public class SesameCreditActivity extends XSGBaseActivity {

    public static void invoke(Context context, boolean from_index) {
        Intent intent = new Intent(context, SesameCreditActivity.class);
        intent.putExtra("from_index", from_index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setText("芝麻信用");
        setContentView(content);
        setTitleText("芝麻信用");
    }
}
