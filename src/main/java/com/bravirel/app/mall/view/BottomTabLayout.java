/*
 * Horizontal three-tab bar inflated from a layout. The tabs are identified by positions 0, 1 and
 * 2, in the order home, money, mine. A click maps the tapped view's id to its position and goes
 * through setItemSelected. That method updates all three selected flags and then notifies the
 * optional callback, so a selection made in code and a tap are reported the same way.
 */
package com.bravirel.app.mall.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bravirel.app.R;

public class BottomTabLayout extends LinearLayout implements View.OnClickListener {
    private RelativeLayout homeTab;
    private RelativeLayout moneyTab;
    private RelativeLayout mineTab;

    private BottomTabLayoutCallback callback;

    public BottomTabLayout(Context context) {
        this(context, null);
    }

    public BottomTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
       setOrientation(LinearLayout.HORIZONTAL);
       inflate(context, R.layout.mall_layout_bottom_tab, this);
       homeTab = (RelativeLayout) findViewById(R.id.tab_home);
       moneyTab = (RelativeLayout) findViewById(R.id.tab_money);
       mineTab = (RelativeLayout) findViewById(R.id.tab_mine);
       homeTab.setOnClickListener(this);
       moneyTab.setOnClickListener(this);
       mineTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any id other than the three tabs falls through with no effect.
        switch (v.getId()) {
            case R.id.tab_home:
                setItemSelected(0);
                break;
            case R.id.tab_money:
                setItemSelected(1);
                break;
            case R.id.tab_mine:
                setItemSelected(2);
                break;
        }
    }

    /**
     * Each tab's flag comes from a comparison, so exactly one tab is selected for values 0 to 2.
     * Any other value, such as -1 or 3, clears all three tabs and still reaches the callback.
     */
    public void setItemSelected(int type) {
        homeTab.setSelected(type == 0);
        moneyTab.setSelected(type == 1);
        mineTab.setSelected(type == 2);

        // The callback fires even when the chosen tab was already selected, so tapping the current
        // tab notifies again.
        if (callback != null) {
            callback.onItemSelected(type);
        }
    }

    public void setCallback(BottomTabLayoutCallback callback) {
        this.callback = callback;
    }

    public interface BottomTabLayoutCallback {
        void onItemSelected(int type);
    }
}
