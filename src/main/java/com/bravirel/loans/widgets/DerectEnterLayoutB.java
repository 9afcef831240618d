/*
 * A vertical variant of the loan amount card that groups the typed digits in threes while the user
 * types. A TextWatcher rewrites the EditText through formatAmount on every change and restores the
 * cursor, and the apply button removes the separators again with stripComma before logging and
 * converting, so both ends rely on the same comma handling. setData prefills the amount and, after
 * a short delay, focuses the input with the cursor at the start.
 */
package com.bravirel.loans.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.loans.R;
import com.bravirel.loans.activity.LoanDerectTrainActivity;
import com.bravirel.loans.domain.LoanMainData;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.HashMap;

public class DerectEnterLayoutB extends LinearLayout {


    public DerectEnterLayoutB(Context context) {
        super(context);
        initView();
    }

    public DerectEnterLayoutB(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    LoanMainData.ExpressForm expressForm;
    private EditText limitInput;
    private TextView titleView;

    DecimalFormat moneyFormat;

    private void initView() {

        setPadding(0, 0, 0, UIUtil.INSTANCE.DipToPixels(20));
        setOrientation(LinearLayout.VERTICAL);

        // Default-locale DecimalFormat grouping in threes; where the grouping separator is a
        // comma, 1234567 becomes "1,234,567".
        moneyFormat = new DecimalFormat();
        moneyFormat.setGroupingSize(3);

        View baseView = LayoutInflater.from(getContext()).inflate(R.layout.derect_enter_b_layout, this, true);


        titleView = (TextView) baseView.findViewById(R.id.tv_des1);
        limitInput = (EditText) baseView.findViewById(R.id.input);


        findViewById(R.id.input_rl).setFocusable(true);
        findViewById(R.id.input_rl).setFocusableInTouchMode(true);
        // Press clears focus from the focusable container input_rl, release moves it to the
        // EditText; returning false keeps the EditText's normal touch behaviour.
        limitInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    findViewById(R.id.input_rl).clearFocus();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    limitInput.requestFocus();
                }
                return false;
            }
        });

        limitInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher detaches itself before setText and reattaches at the end, because
                // setText would otherwise fire afterTextChanged again and recurse.
                limitInput.removeTextChangedListener(this);


                String amount = s.toString().trim();
                // Counts the characters right of the cursor so it keeps that distance from the end
                // after separators change: typing 5 at the end of "1,234" gives "1,2345" with 0 on
                // the right, which is reformatted to "12,345" with the cursor set to 6.
                int leftLength = amount.length() - limitInput.getSelectionStart();


                String formatAmount = formatAmount(amount);

                if (!TextUtils.isEmpty(formatAmount)) {
                    limitInput.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                } else {
                    limitInput.setGravity(Gravity.LEFT);
                }

                limitInput.setText(formatAmount);
                // The cursor is moved only when the computed position is above zero; otherwise it
                // stays where setText left it.
                if (formatAmount.length() - leftLength > 0 && formatAmount.length() - leftLength <= formatAmount.length()) {
                    limitInput.setSelection(formatAmount.length() - leftLength);
                }


                limitInput.addTextChangedListener(this);

            }
        });


        baseView.findViewById(R.id.apply).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                String amount = limitInput.getText().toString();
                // Removes the watcher's separators, so "12,345" is logged and parsed as 12345 and
                // sent as 1.2; amounts under 1000 show a toast and stop, and unparseable text
                // still starts the activity with an empty limit.
                amount = stripComma(amount);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("limit", amount);
                RLog.d("loan_bank_index", "loan_bank_index_apply", params);

                String limit = "";
                try {
                    double limitnum = Double.parseDouble(amount);
                    if (limitnum < 1000) {
                        UIUtil.INSTANCE.showToast("贷款金额需大于1000元");
                        return;
                    } else {
                        double limitNum = new BigDecimal(1.0 * limitnum / 10000).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                        limit = "" +limitNum;

                    }

                } catch (Exception e) {

                }

                LoanDerectTrainActivity.startWithSource(getContext(), limit, "", "loan_bank_index");

            }
        });
    }


    /**
     * Returns the input unchanged when it is empty or has no comma, otherwise with every comma
     * removed.
     */
    private String stripComma(String money) {
        if (!TextUtils.isEmpty(money) && money.contains(",")) {
            return money.replace(",", "");
        }
        return money;
    }

    /**
     * Empty input gives "". Otherwise the text, with commas removed, is parsed as an integer, so it
     * must be plain digits.
     */
    private String formatAmount(String money) {
        //为一串数字添加分隔符
        BigInteger num;


        money = stripComma(money);

        String result = "";

        if (TextUtils.isEmpty(money)) {
            return "";
        }

        num = new BigInteger(money);

        result = moneyFormat.format(num);
        return result;
    }


    /**
     * setText runs through the formatting watcher, so a loan_limit of "50000.9" is truncated to
     * 50000 and shown as "50,000". The delayed block then waits 500 ms before showing the cursor,
     * focusing the field and placing the cursor at the start.
     */
    public void setData(LoanMainData.ExpressForm expressForm) {

        this.expressForm = expressForm;
        double limitNum = 0.00;
        if (!TextUtils.isEmpty(expressForm.loan_limit)) {
            try {
                limitNum = Double.parseDouble(expressForm.loan_limit);
            } catch (Exception e) {
            }
            int lint = (int) limitNum;
            if (lint > 0) {
                limitInput.setText(lint + "");
            }
        }
        limitInput.postDelayed(new Runnable() {
            @Override
            public void run() {

                limitInput.setCursorVisible(true);
                limitInput.requestFocus();
                limitInput.setSelection(0);
            }
        }, 500);

        titleView.setText(expressForm.title);
    }

    /**
     * Does the same focusing and cursor placement as the delayed step in setData, but immediately.
     */
    public void getForcus() {
        limitInput.requestFocus();
        limitInput.setSelection(0);

    }
}
