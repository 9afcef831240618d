package com.bravirel.app.common.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two tab buttons with a divider between them; positions are the child indices: 0 left, 1
 * divider, 2 right. A tap selects a tab and reports its position.
 */
public class TabBtns extends LinearLayout {

    public interface TabBtnClickListener {
        void onTabSelected(int position);
    }

    private TextView leftTab;
    private TextView rightTab;
    private TabBtnClickListener listener;

    public TabBtns(Context context) {
        super(context);
    }

    public TabBtns(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the two tabs (once). */
    public void a() {
        if (leftTab != null) {
            return;
        }
        setOrientation(HORIZONTAL);
        leftTab = newTab(0);
        View divider = new View(getContext());
        divider.setBackgroundColor(Color.LTGRAY);
        rightTab = newTab(2);
        addView(leftTab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(divider, new LayoutParams(1, LayoutParams.MATCH_PARENT));
        addView(rightTab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    private TextView newTab(final int position) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                a(position);
                if (listener != null) {
                    listener.onTabSelected(position);
                }
            }
        });
        return tab;
    }

    /** Shows the tab at position as selected, without reporting it. */
    public void a(int position) {
        a();
        leftTab.setSelected(position == 0);
        rightTab.setSelected(position == 2);
    }

    public void setTabBtnClickListener(TabBtnClickListener listener) {
        this.listener = listener;
    }

    public void setLeftTabText(CharSequence text) {
        a();
        leftTab.setText(text);
    }

    public void setRightTabText(CharSequence text) {
        a();
        rightTab.setText(text);
    }

    public void setLeftTabTextColor(ColorStateList colors) {
        a();
        leftTab.setTextColor(colors);
    }

    public void setRightTabTextColor(ColorStateList colors) {
        a();
        rightTab.setTextColor(colors);
    }
}
