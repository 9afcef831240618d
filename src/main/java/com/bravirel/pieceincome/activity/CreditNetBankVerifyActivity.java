package com.bravirel.pieceincome.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bravirel.pieceincome.common.PieceIncomeBaseActivity;

/**
 * Net-bank credit card verification.
 */
public class CreditNetBankVerifyActivity extends PieceIncomeBaseActivity {
    public CreditNetBankVerifyActivity() {
        super("taojinyun_icredit");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setText("网银信用卡认证");
        setContentView(content);
        setPageTitle("网银信用卡认证");
    }
}
