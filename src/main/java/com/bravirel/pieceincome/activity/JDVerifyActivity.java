package com.bravirel.pieceincome.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bravirel.pieceincome.common.PieceIncomeBaseActivity;

/**
 * JD account verification of an order.
 */
public class JDVerifyActivity extends PieceIncomeBaseActivity {
    public JDVerifyActivity() {
        super("taojinyun_jd");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setText("京东认证");
        setContentView(content);
        setPageTitle("京东认证");
    }
}
