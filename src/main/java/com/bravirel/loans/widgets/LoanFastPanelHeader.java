package com.bravirel.loans.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.common.domain.ShenjiaCalculator;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.loans.domain.LoanMainData;

/**
 * Quick-loan list header panel: the estimated limit with its description and a button; a tap
 * anywhere goes to the click listener.
 */
public class LoanFastPanelHeader extends LinearLayout {

    public interface PanelHeaderClickkListener {
        void onPanelHeaderClick();
    }

    private final TextView descText;
    private final TextView limitText;
    private final TextView buttonText;
    private PanelHeaderClickkListener listener;

    public LoanFastPanelHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.parseColor("#3A7FEB"));
        int padding = UIUtil.INSTANCE.DipToPixels(15);
        setPadding(padding, padding, padding, padding);
        descText = text(context, 13);
        limitText = text(context, 30);
        buttonText = text(context, 14);
        addView(descText);
        addView(limitText);
        addView(buttonText);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPanelHeaderClick();
                }
            }
        });
    }

    private static TextView text(Context context, int sp) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    public void setPanelHeaderClickkListener(PanelHeaderClickkListener listener) {
        this.listener = listener;
    }

    public void setData(LoanMainData data) {
        ShenjiaCalculator calculator = data == null ? null : data.shenjia_calculator;
        if (calculator == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        descText.setText(calculator.desc);
        limitText.setText(TextUtils.isEmpty(calculator.limit) ? "?" : calculator.limit);
        buttonText.setText(calculator.button_desc);
    }
}
