/*
 * A card for entering a loan amount: both constructors build the view tree through initView,
 * setData fills the title, subtitle and an amount prefill from a LoanMainData.ExpressForm, and the
 * apply button turns the typed amount into a start of LoanDerectTrainActivity. The apply handler
 * reads only the EditText, so an amount prefilled by setData and one typed by the user are handled
 * the same way. setData depends on the views bound in initView, which each constructor runs first.
 */
package com.bravirel.loans.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.loans.R;
import com.bravirel.loans.activity.LoanDerectTrainActivity;
import com.bravirel.loans.domain.LoanMainData;

import java.math.BigDecimal;
import java.util.HashMap;

public class DerectEnterLayoutA extends RelativeLayout {


    public DerectEnterLayoutA(Context context) {
        super(context);
        initView();
    }

    public DerectEnterLayoutA(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }




    LoanMainData.ExpressForm expressForm;
    private EditText limitInput;
    private TextView titleView;
    private TextView subTitleView;


    private void initView() {
        setPadding(0, 0, 0, UIUtil.INSTANCE.DipToPixels(20));
        setBackgroundColor(0xffff00ff);

        // Inflating with attachToRoot true returns this layout itself, so baseView and this are
        // the same view and lookups on either find the same children.
        View baseView = LayoutInflater.from(getContext()).inflate(R.layout.derect_enter_a_layout, this, true);

        baseView.setBackgroundResource(R.drawable.derect_enter_bg);

        titleView = (TextView) baseView.findViewById(R.id.tv_des1);
        subTitleView = (TextView) baseView.findViewById(R.id.tv_des2);
        limitInput = (EditText) baseView.findViewById(R.id.input);

        baseView.findViewById(R.id.input_ll).clearFocus();
        baseView.findViewById(R.id.input_ll).setFocusableInTouchMode(true);
        // On press the container input_ll gives up focus, and on release the EditText takes it;
        // returning false leaves the EditText's own touch handling, such as cursor placement, in
        // place.
        limitInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    findViewById(R.id.input_ll).clearFocus();
                    findViewById(R.id.input_ll).setFocusableInTouchMode(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    limitInput.requestFocus();
                }
                return false;
            }
        });

        baseView.findViewById(R.id.apply).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = limitInput.getText().toString();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("limit", amount);
                RLog.d("loan_bank_index", "loan_bank_index_apply", params);

                // limit stays empty when parsing fails, for example on empty or non-numeric text,
                // and the activity is then still started with an empty limit.
                String limit = "";
                try {
                    double limitnum = Double.parseDouble(amount);
                    // Amounts below 1000 stop here with a toast and no launch.
                    if (limitnum < 1000) {
                        UIUtil.INSTANCE.showToast("贷款金额需大于1000元");
                        return;
                    } else {

                        // Converts yuan to units of ten thousand, rounded half-up to one decimal:
                        // 25000 gives 2.5, 12345 gives 1.2, 1000 gives 0.1.
                        double limitNum = new BigDecimal(1.0 * limitnum /10000).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                        limit = "" +limitNum;
                    }

                } catch (Exception e) {

                }

                LoanDerectTrainActivity.startWithSource(getContext(), limit, "", "loan_bank_index");

            }
        });
    }


    /**
     * expressForm must not be null. Its loan_limit is parsed as a double and truncated, so
     * "5000.8" prefills "5000"; an empty, unparseable or non-positive limit leaves the input as it
     * was.
     */
    public void setData(LoanMainData.ExpressForm expressForm) {

        this.expressForm = expressForm;
        titleView.setText(expressForm.title);
        subTitleView.setText(expressForm.sub_title);


        double limitNum = 0.00;
        if (!TextUtils.isEmpty(expressForm.loan_limit)) {
            try {
                limitNum = Double.parseDouble(expressForm.loan_limit);
            } catch (Exception e) {
            }
            int lint = (int) limitNum;
            if (lint > 0) {
                limitInput.setText("" + lint);
            }
        }
    }
}
