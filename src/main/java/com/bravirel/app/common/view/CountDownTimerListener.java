/*
 * Forwards countdown callbacks to the text view's adapter when one is set, and clears the view's
 * counting flag on finish and on the assign-time event.
 */
package com.bravirel.app.common.view;

import com.bravirel.app.common.countdown.RongCountDownTimer;

class CountDownTimerListener implements RongCountDownTimer.OnCountDownListener{

    /**
     * Must be assigned before the timer starts, as every callback reads it.
     */
    CountDownTextView textView;

    @Override
    public void onTick(long millisUntilFinished) {
        if (null != textView.adapter) {
            textView.adapter.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        textView.counting = false;
        if (null != textView.adapter) {
            textView.adapter.onFinish();
        }
    }

    @Override
    public void onTicketAssignTime() {
        textView.counting = false;
        if (null != textView.adapter) {
            textView.adapter.onTicketAssignTime();
        }
    }
}
