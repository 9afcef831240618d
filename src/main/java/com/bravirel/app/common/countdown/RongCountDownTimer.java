package com.bravirel.app.common.countdown;

import android.os.CountDownTimer;

/**
 * Countdown that also reports once when the assigned number of seconds has passed (0: never).
 */
public class RongCountDownTimer extends CountDownTimer {

    public interface OnCountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();

        void onTicketAssignTime();
    }

    private final long millisInFuture;
    private final int assignTime;
    private final OnCountDownListener listener;
    private boolean assignTimeReported;

    public RongCountDownTimer(long millisInFuture, long countDownInterval, int assignTime,
                              OnCountDownListener listener) {
        super(millisInFuture, countDownInterval);
        this.millisInFuture = millisInFuture;
        this.assignTime = assignTime;
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        listener.onTick(millisUntilFinished);
        if (assignTime > 0 && !assignTimeReported
                && millisInFuture - millisUntilFinished >= assignTime * 1000L) {
            assignTimeReported = true;
            listener.onTicketAssignTime();
        }
    }

    @Override
    public void onFinish() {
        listener.onFinish();
    }
}
