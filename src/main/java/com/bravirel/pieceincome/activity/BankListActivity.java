package com.bravirel.pieceincome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bravirel.pieceincome.common.PieceIncomeBaseActivity;

/**
 * Net-bank verification of an order: opened with the order and product it belongs to.
 */
public class BankListActivity extends PieceIncomeBaseActivity {

    public static Intent newIntent(Context context, String bankId, String orderId, String productId) {
        Intent intent = new Intent(context, BankListActivity.class);
        intent.putExtra("bank_id", bankId);
        intent.putExtra("order_id", orderId);
        intent.putExtra("product_id", productId);
        return intent;
    }

    public BankListActivity() {
        super("taojinyun_banklist");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setText("网银认证");
        setContentView(content);
        setPageTitle("网银认证");
    }
}
