package com.bravirel.app.credit_fund_insure.gongjijin;

import android.os.Bundle;
import android.widget.TextView;

import com.bravirel.app.credit_fund_insure.base.XSGBaseActivity;

public class GongJiJinDetailActivity extends XSGBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setText("公积金明细");
        setContentView(content);
        setTitleText("公积金明细");
    }
}
