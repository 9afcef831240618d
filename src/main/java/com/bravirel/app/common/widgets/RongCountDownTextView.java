package com.bravirel.app.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bravirel.app.common.adapter.RongBaseCountDownAdapter;
import com.bravirel.app.common.countdown.RongCountDownTimer;

/**
 * "Get code" button that counts down 60 s after a code is requested: disabled and showing the
 * seconds left, then enabled again with a resend label.
 */
public class RongCountDownTextView extends TextView implements RongCountDownTimer.OnCountDownListener {

    private static final long MAX_COUNT = 60 * 1000;
    private static final long COUNT_INTERVAL = 1000;

    private int assignTime;
    private RongBaseCountDownAdapter adapter;
    private RongCountDownTimer timer;

    public RongCountDownTextView(Context context) {
        super(context);
    }

    public RongCountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAssignTime(int assignTime) {
        this.assignTime = assignTime;
    }

    public void setAdapter(RongBaseCountDownAdapter adapter) {
        this.adapter = adapter;
    }

    /** Starts the countdown. */
    public void a() {
        c();
        setEnabled(false);
        timer = new RongCountDownTimer(MAX_COUNT, COUNT_INTERVAL, assignTime, this);
        timer.start();
    }

    /** Stops the countdown and makes the button usable again. */
    public void b() {
        c();
        setEnabled(true);
        setText("重新获取");
    }

    /** Cancels the timer (screen going away). */
    public void c() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        setText((millisUntilFinished / 1000) + "秒后重发");
        if (adapter != null) {
            adapter.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        timer = null;
        setEnabled(true);
        setText("重新获取");
        if (adapter != null) {
            adapter.onFinish();
        }
    }

    @Override
    public void onTicketAssignTime() {
        if (adapter != null) {
            adapter.onTicketAssignTime();
        }
    }
}
