package com.bravirel.app.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Empty state of the order tab: state 1 asks the user to log in, state 2 says there are no orders
 * and offers the way back to the home tab.
 */
public class OrderEmptyView extends LinearLayout {

    private TextView hintText;
    private TextView actionText;
    private int state;
    private OrderEmptyCallback callback;

    public OrderEmptyView(Context context) {
        this(context, null);
    }

    public OrderEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;

        hintText = new TextView(context);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintText.setTextColor(0xFF999999);
        addView(hintText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        actionText = new TextView(context);
        actionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        actionText.setTextColor(0xFFFFFFFF);
        actionText.setBackgroundColor(0xFFFA5D5D);
        actionText.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams((int) (140 * density), (int) (40 * density));
        lp.topMargin = (int) (20 * density);
        addView(actionText, lp);
        actionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback == null) {
                    return;
                }
                if (state == 1) {
                    callback.onLoginClick();
                } else if (state == 2) {
                    callback.onGoHomeClick();
                }
            }
        });
    }

    /**
     * 1: not logged in, 2: no orders.
     */
    public void showState(int state) {
        this.state = state;
        if (state == 1) {
            hintText.setText("登录后可查看订单");
            actionText.setText("立即登录");
        } else if (state == 2) {
            hintText.setText("您还没有订单");
            actionText.setText("去逛逛");
        }
        setVisibility(VISIBLE);
    }

    public void setCallback(OrderEmptyCallback callback) {
        this.callback = callback;
    }

    public interface OrderEmptyCallback {
        void onLoginClick();

        void onGoHomeClick();
    }
}
