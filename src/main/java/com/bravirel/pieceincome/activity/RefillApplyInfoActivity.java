package com.bravirel.pieceincome.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bravirel.pieceincome.common.PieceIncomeBaseActivity;

/**
 * Information the lender asks to fill in again for an order.
 */
public class RefillApplyInfoActivity extends PieceIncomeBaseActivity {
    public RefillApplyInfoActivity() {
        super("taojinyun_refill");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setText("补充信息");
        setContentView(content);
        setPageTitle("补充信息");
    }
}
