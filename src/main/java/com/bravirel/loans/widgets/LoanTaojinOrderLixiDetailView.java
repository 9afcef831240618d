package com.bravirel.loans.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.loans.domain.OrderDesData;

/**
 * Cover that lists the interest and fee items of an order, closed by its close button.
 */
public class LoanTaojinOrderLixiDetailView extends LinearLayout {

    public interface InterestDetailClickListener {
        void onCloseClick();
    }

    private final LinearLayout itemsLayout;
    private InterestDetailClickListener listener;

    public LoanTaojinOrderLixiDetailView(Context context) {
        this(context, null);
    }

    public LoanTaojinOrderLixiDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(VERTICAL);
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });
        addView(itemsLayout);
        addView(close);
    }

    public void setInterestDetailClickListener(InterestDetailClickListener listener) {
        this.listener = listener;
    }

    public void setInterestData(OrderDesData.CalculateData data) {
        itemsLayout.removeAllViews();
        if (data == null) {
            return;
        }
        if (data.cost_title != null) {
            addLine(data.cost_title, null);
        }
        if (data.allCost != null) {
            for (OrderDesData.AllCost cost : data.allCost) {
                addLine(cost.title, cost.value);
            }
        }
        if (data.cost_desc != null) {
            addLine(data.cost_desc, null);
        }
    }

    private void addLine(String title, String value) {
        TextView line = new TextView(getContext());
        line.setText(value == null ? title : title + "  " + value);
        line.setPadding(24, 8, 24, 8);
        itemsLayout.addView(line);
    }
}
