package com.bravirel.app.credit_fund_insure.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bravirel.app.credit_fund_insure.base.XSGBaseActivity;

public class PriligeDetailActivity extends XSGBaseActivity {

    public static void inVoke(Context context, String url) {
        Intent intent = new Intent(context, PriligeDetailActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setText("特权详情");
        setContentView(content);
        setTitleText("特权详情");
    }
}
