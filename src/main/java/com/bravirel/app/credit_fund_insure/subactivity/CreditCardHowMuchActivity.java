package com.bravirel.app.credit_fund_insure.subactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bravirel.app.credit_fund_insure.base.XSGBaseActivity;

public class CreditCardHowMuchActivity extends XSGBaseActivity {

    public static void invoke(Context context, String grade) {
        Intent intent = new Intent(context, CreditCardHowMuchActivity.class);
        intent.putExtra("grade", grade);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setText("信用卡额度");
        setContentView(content);
        setTitleText("信用卡额度");
    }
}
