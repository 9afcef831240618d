package com.bravirel.app.credit_fund_insure.subactivity;

import android.os.Bundle;
import android.widget.TextView;

import com.bravirel.app.credit_fund_insure.base.XSGBaseActivity;

public class XSG_CreditRiskActivity extends XSGBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setText("信用风险");
        setContentView(content);
        setTitleText("信用风险");
    }
}
