package com.bravirel.app.credit_fund_insure.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bravirel.app.common.domain.SesameDetail;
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
        SesameDetail detail = (SesameDetail) getIntent().getSerializableExtra("detail");
        content.setText(detail == null ? "芝麻信用" : "芝麻信用 " + detail.score);
        setContentView(content);
        setTitleText("芝麻信用");
    }
}
