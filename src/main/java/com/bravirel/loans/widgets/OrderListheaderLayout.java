package com.bravirel.loans.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two tabs above the order list: quick-loan orders ("1") and standard loan orders ("0").
 */
public class OrderListheaderLayout extends LinearLayout {
    public static final String TAB_QUICK = "1";
    public static final String TAB_STANDARD = "0";

    public interface OrderTabClickListener {
        void onQuickTabClick(String orderType);

        void onStandardTabClick(String orderType);
    }

    private final TextView quickTab;
    private final TextView standardTab;
    private OrderTabClickListener listener;

    public OrderListheaderLayout(Context context) {
        this(context, null);
    }

    public OrderListheaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        quickTab = createTab(context, "极速贷订单");
        standardTab = createTab(context, "贷款订单");
        quickTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(TAB_QUICK);
                if (listener != null) {
                    listener.onQuickTabClick(TAB_QUICK);
                }
            }
        });
        standardTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(TAB_STANDARD);
                if (listener != null) {
                    listener.onStandardTabClick(TAB_STANDARD);
                }
            }
        });
    }

    private TextView createTab(Context context, String text) {
        TextView tab = new TextView(context);
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(0, 24, 0, 24);
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return tab;
    }

    public void setOrderTabClickListener(OrderTabClickListener listener) {
        this.listener = listener;
    }

    public void selectTab(String orderType) {
        boolean quick = TAB_QUICK.equals(orderType);
        quickTab.setTextColor(quick ? Color.rgb(0x15, 0x65, 0xc0) : Color.DKGRAY);
        standardTab.setTextColor(quick ? Color.DKGRAY : Color.rgb(0x15, 0x65, 0xc0));
    }
}
