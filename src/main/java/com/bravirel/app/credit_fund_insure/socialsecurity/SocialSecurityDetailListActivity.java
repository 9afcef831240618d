package com.bravirel.app.credit_fund_insure.socialsecurity;

import android.os.Bundle;
import android.widget.TextView;

import com.bravirel.app.credit_fund_insure.base.XSGBaseActivity;

public class SocialSecurityDetailListActivity extends XSGBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setText("社保明细");
        setContentView(content);
        setTitleText("社保明细");
    }
}
