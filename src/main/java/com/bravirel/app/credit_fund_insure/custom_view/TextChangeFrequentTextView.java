package com.bravirel.app.credit_fund_insure.custom_view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * "Send code" button that counts down once a code has been sent, and can be pressed again only
 * when the count is over (or reset after a failed send).
 */
public class TextChangeFrequentTextView extends TextView {
    private static final int SECONDS = 60;
    private CharSequence idleText;
    private CountDownTimer timer;

    public TextChangeFrequentTextView(Context context) {
        this(context, null);
    }

    public TextChangeFrequentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountdown() {
        if (timer != null) {
            timer.cancel();
        } else {
            idleText = getText();
        }
        setEnabled(false);
        timer = new CountDownTimer(SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished + 999) / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                resetCountdown();
            }
        };
        timer.start();
    }

    public void resetCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            setText(idleText);
        }
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
