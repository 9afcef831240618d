package com.bravirel.pieceincome.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bravirel.pieceincome.common.PieceIncomeBaseActivity;

/**
 * Basic information of the applicant for a product.
 */
public class GoldVerifyBaseInfoActivity extends PieceIncomeBaseActivity {
    public GoldVerifyBaseInfoActivity() {
        super("taojinyun_baseinfo");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setText("基本信息");
        setContentView(content);
        setPageTitle("基本信息");
    }
}
