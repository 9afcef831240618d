package com.bravirel.app.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravirel.app.util.ArgbEvaluatorHolder;

/**
 * Title bar with a centred title and an optional left text with an icon. updateScrollFraction
 * fades it from transparent with white text (0) to white with dark text (1); the left icon
 * switches from its transparent-state icon to its solid-state icon half way.
 */
public class TitleBarLayout extends FrameLayout {

    private static final int CLEAR_BG = 0x00FFFFFF;
    private static final int SOLID_BG = 0xFFFFFFFF;
    private static final int CLEAR_TEXT = 0xFFFFFFFF;
    private static final int SOLID_TEXT = 0xFF333333;

    private TextView titleText;
    private TextView leftText;
    private int solidIconRes;
    private int clearIconRes;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        int padding = dp(15);
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setTextColor(SOLID_TEXT);
        titleText.setSingleLine();
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        leftText = new TextView(context);
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        leftText.setTextColor(SOLID_TEXT);
        leftText.setGravity(Gravity.CENTER_VERTICAL);
        leftText.setCompoundDrawablePadding(dp(4));
        leftText.setPadding(padding, 0, padding, 0);
        leftText.setSingleLine();
        leftText.setVisibility(GONE);
        addView(leftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        setMinimumHeight(dp(48));
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setLeftTitle(String title) {
        leftText.setText(title);
        leftText.setVisibility(VISIBLE);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftText.setOnClickListener(listener);
    }

    /**
     * solidIcon shows on the opaque bar, clearIcon on the transparent one.
     */
    public void setLeftIcons(int solidIcon, int clearIcon) {
        solidIconRes = solidIcon;
        clearIconRes = clearIcon;
        leftText.setCompoundDrawablesWithIntrinsicBounds(solidIcon, 0, 0, 0);
    }

    public void updateScrollFraction(float fraction) {
        setBackgroundColor(ArgbEvaluatorHolder.evaluate(fraction, CLEAR_BG, SOLID_BG));
        int textColor = ArgbEvaluatorHolder.evaluate(fraction, CLEAR_TEXT, SOLID_TEXT);
        titleText.setTextColor(textColor);
        leftText.setTextColor(textColor);
        int icon = fraction < 0.5f ? clearIconRes : solidIconRes;
        if (icon != 0) {
            leftText.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        }
    }
}
