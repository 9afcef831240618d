package com.bravirel.app.credit_fund_insure.Insurance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bravirel.app.credit_fund_insure.base.XSGBaseActivity;

public class InsuranceListActivity extends XSGBaseActivity {

    public static void inVoke(Context context, String insurance_status) {
        Intent intent = new Intent(context, InsuranceListActivity.class);
        intent.putExtra("insurance_status", insurance_status);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setText("保险");
        setContentView(content);
        setTitleText("保险");
    }
}
