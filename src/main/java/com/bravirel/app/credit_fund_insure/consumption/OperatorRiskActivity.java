package com.bravirel.app.credit_fund_insure.consumption;

import android.os.Bundle;
import android.widget.TextView;

import com.bravirel.app.credit_fund_insure.base.XSGBaseActivity;

public class OperatorRiskActivity extends XSGBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setText("运营商风险");
        setContentView(content);
        setTitleText("运营商风险");
    }
}
