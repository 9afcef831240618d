package com.bravirel.app.credit_fund_insure.Insurance.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bravirel.app.credit_fund_insure.base.XSGBaseActivity;

public class InsuranceBankListActivity extends XSGBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setText("保险");
        setContentView(content);
        setTitleText("保险");
    }
}
