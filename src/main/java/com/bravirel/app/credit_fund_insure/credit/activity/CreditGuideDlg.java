package com.bravirel.app.credit_fund_insure.credit.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One-time guide over the credit home page after an account switch; any tap closes it.
 */
public class CreditGuideDlg extends Dialog {

    public CreditGuideDlg(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xB3000000);
        TextView guide = new TextView(getContext());
        guide.setTextColor(Color.WHITE);
        guide.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        guide.setGravity(Gravity.CENTER);
        guide.setText("点击右上角可切换信用报告账户");
        root.addView(guide);
        TextView ok = new TextView(getContext());
        ok.setTextColor(Color.WHITE);
        ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        ok.setGravity(Gravity.CENTER);
        ok.setPadding(0, 40, 0, 0);
        ok.setText("我知道了");
        root.addView(ok);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
    }
}
