/*
 * A two-tab header for bank loan and quick loan, with an optional scrolling tip strip, sized
 * either as a list header or as a fixed top bar. Tab order comes from the "loan_index_show_type"
 * preference, read once at inflation. setType disables the tab for the current page and wires the
 * other tab to the fragment's TabClickListener. updateLayout shows or hides the tip and sets
 * layout params matching the parent it sits in, so setShowTxt must run before it for custom text
 * to appear.
 */
package com.bravirel.loans.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.utils.RandomValueUtil;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.loans.R;
import com.bravirel.loans.fragment.LoanMainJisuFragment;

public class LoanMainTabView extends LinearLayout{

    private TextView leftTab;
    private TextView rightTab;

    private FrameLayout scrollTipLayout;
    private AlwaysMarqueeTextView scrollTipText;

    /**
     * Read once in initViews. "2" puts 极速贷 on the left; anything else, including null, puts 银行贷
     * there.
     */
    private String showType;
    /**
     * Random text picked once at inflation, shown when showTxt is empty.
     */
    private String defaultTip = "";
    private LoanMainJisuFragment.TabClickListener tabClickListener;

    public LoanMainTabView(Context context) {
        super(context);
        initViews();
    }

    public LoanMainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        showType = SharePManager.getInstance().getString("loan_index_show_type");

        LayoutInflater.from(getContext()).inflate(R.layout.loan_main_tab_layout, this);
        leftTab = (TextView) findViewById(R.id.tv_tab_left);
        rightTab = (TextView) findViewById(R.id.tv_tab_right);
        scrollTipLayout = (FrameLayout) findViewById(R.id.fl_scroll_tip);
        scrollTipText = (AlwaysMarqueeTextView) findViewById(R.id.tv_scroll);
        defaultTip = RandomValueUtil.getRandomTxt2();

        // Clickable, so the header consumes touches instead of passing them to views behind it.
        setClickable(true);
    }

    /**
     * "jisu" marks the quick tab as current and wires the bank tab to onTraditionTabClick; "bank"
     * does the reverse with onQuickTabClick. Any other value changes nothing. For example,
     * showType "2" with type "bank" puts 极速贷 on the left and enabled, and 银行贷 on the right and
     * disabled.
     */
    public void setType(String type){
        if ("jisu".equals(type)){
            if ("2".equals(showType)){//极速贷tab在左侧
                rightTab.setText("银行贷");
                leftTab.setText("极速贷");
                leftTab.setEnabled(false);
                rightTab.setEnabled(true);
                // The listener field is read at click time, so setTabClickListener may be called
                // after setType. A disabled tab performs no click, so a handler left on it by an
                // earlier setType call does not fire.
                rightTab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tabClickListener!=null){
                            tabClickListener.onTraditionTabClick();
                        }
                    }
                });
            } else {
                leftTab.setText("银行贷");
                rightTab.setText("极速贷");
                rightTab.setEnabled(false);
                leftTab.setEnabled(true);
                leftTab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tabClickListener!=null){
                            tabClickListener.onTraditionTabClick();
                        }
                    }
                });
            }

        }
        if ("bank".equals(type)){
            if ("2".equals(showType)){//极速贷tab在左侧
                rightTab.setText("银行贷");
                leftTab.setText("极速贷");
                rightTab.setEnabled(false);
                leftTab.setEnabled(true);
                leftTab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tabClickListener!=null){
                            tabClickListener.onQuickTabClick();
                        }
                    }
                });
            } else {
                leftTab.setText("银行贷");
                rightTab.setText("极速贷");
                leftTab.setEnabled(false);
                rightTab.setEnabled(true);
                rightTab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tabClickListener!=null){
                            tabClickListener.onQuickTabClick();
                        }
                    }
                });
            }
        }
    }

    /**
     * Tip text read only by updateLayout; it must be set before that call to be shown.
     */
    private String showTxt = "";
    public void setShowTxt(String showTxt){
        this.showTxt = showTxt;
    }

    /**
     * isFixed 是否固定在顶部
     */
    public void updateLayout(boolean isFixed, String hasTips){
        // Height in dp is built from parts: 40 for the tip strip, then 85 inside a list or 50 when
        // fixed. For example, tip on inside a list gives 125dp, and no tip when fixed gives 50dp.
        int extra = 0;
        // Only the exact value "1" shows the tip; null or any other value hides it.
        if (!TextUtils.isEmpty(hasTips) && "1".equals(hasTips)){//展示滚动提示
            extra += 40;

            scrollTipLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(showTxt)){
                scrollTipText.setText(showTxt);
            } else {
                scrollTipText.setText(defaultTip);
            }
            // The selected state is what a TextView needs for its marquee to scroll.
            scrollTipText.setSelected(true);
        } else {
            scrollTipLayout.setVisibility(View.GONE);
            extra += 0;
        }

        if (!isFixed){//放到listview里边
            extra += 85;

            // AbsListView params match the list parent in this mode. The 45dp top padding sits
            // inside the 85dp added for it.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    LayoutParams.MATCH_PARENT, UIUtil.INSTANCE.DipToPixels(extra));
            setLayoutParams(params);
            setPadding(0, UIUtil.INSTANCE.DipToPixels(45), 0, 0);
            setGravity(Gravity.CENTER_HORIZONTAL);
        } else {//固定在顶部
            extra +=50;

            // RelativeLayout params match the parent used for the fixed header, with no padding.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, UIUtil.INSTANCE.DipToPixels(extra));
            setLayoutParams(params);
            setPadding(0, 0, 0, 0);
            setGravity(Gravity.CENTER);
        }
    }

    /**
     * Stores the fragment's listener interface, which the tab click handlers read when tapped.
     */
    public void setTabClickListener(LoanMainJisuFragment.TabClickListener tabClickListener){
        this.tabClickListener = tabClickListener;
    }
}
