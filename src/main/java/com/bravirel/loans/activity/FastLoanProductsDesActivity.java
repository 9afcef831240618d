package com.bravirel.loans.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class FastLoanProductsDesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setText(getIntent().getExtras() != null ? getIntent().getExtras().toString() : "");
        setContentView(content);
    }
}
