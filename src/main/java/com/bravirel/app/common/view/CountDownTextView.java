/*
 * A TextView that acts as a resend button. a() disables it and shows the remaining seconds while a
 * RongCountDownTimer runs, and b() re-enables it with the resend text when the count ends. Timing
 * values must be set before a(), because they are read only when the timer is created. Callbacks
 * also reach an optional adapter through CountDownTimerListener.
 */
package com.bravirel.app.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bravirel.app.common.adapter.RongBaseCountDownAdapter;
import com.bravirel.app.common.countdown.RongCountDownTimer;

public class CountDownTextView extends TextView {
    private int assignTime;
    RongBaseCountDownAdapter adapter;
    private Context context;

    /**
     * Defaults are a 60-second count that ticks once per second, both in milliseconds.
     */
    private long maxCount = 60 * 1000;
    private long countInterval = 1000;

    private String resendText = "重新获取";
    private String getCodeText = "获取验证码";
    boolean counting = false;
    public void setAdapter(RongBaseCountDownAdapter adapter) {
        this.adapter = adapter;
    }

    public CountDownTextView(Context context) {
        this(context, null);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    public void setAssignTime(int assignTime) {
        this.assignTime = assignTime;
    }

    public void setCountInterval(long countInterval) {
        this.countInterval = countInterval;
    }

    public void setMaxCount(long maxCount) {
        this.maxCount = maxCount;
    }

    private RongCountDownTimer timer;

    /** Starts the countdown: the view is disabled and shows the seconds left. */
    public void a() {
        // Cancelling first means a repeated call restarts the count instead of leaving two timers
        // running.
        c();
        counting = true;
        setEnabled(false);
        CountDownTimerListener listener = new CountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division shows whole seconds; e.g. 59500 ms left shows 59.
                setText((millisUntilFinished / 1000) + "秒后重发");
                super.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                b();
                super.onFinish();
            }
        };
        listener.textView = this;
        timer = new RongCountDownTimer(maxCount, countInterval, assignTime, listener);
        timer.start();
    }

    /** Stops the countdown and offers a new code. */
    public void b() {
        c();
        counting = false;
        setEnabled(true);
        setText(resendText);
    }

    /** Cancels the timer (screen going away). */
    public void c() {
        // Only the timer is dropped; counting and the enabled state stay as they were, so a view
        // stopped here alone stays disabled.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


}
