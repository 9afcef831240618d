package com.bravirel.pieceincome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bravirel.pieceincome.common.PieceIncomeBaseActivity;

/**
 * Sesame credit form of an order; the name and ID number come from the secure preferences.
 */
public class ZhiMaFormActivity extends PieceIncomeBaseActivity {

    public static Intent newIntent(Context context, String orderId) {
        Intent intent = new Intent(context, ZhiMaFormActivity.class);
        intent.putExtra("order_id", orderId);
        return intent;
    }

    public ZhiMaFormActivity() {
        super("taojinyun_zhima");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setText("芝麻信用");
        setContentView(content);
        setPageTitle("芝麻信用");
    }
}
