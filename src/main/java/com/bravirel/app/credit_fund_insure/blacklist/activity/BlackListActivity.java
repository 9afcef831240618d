package com.bravirel.app.credit_fund_insure.blacklist.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bravirel.app.credit_fund_insure.base.XSGBaseActivity;

public class BlackListActivity extends XSGBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setText("黑名单");
        setContentView(content);
        setTitleText("黑名单");
    }
}
