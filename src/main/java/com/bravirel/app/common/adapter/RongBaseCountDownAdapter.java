package com.bravirel.app.common.adapter;

/** Hooks of a verification-code countdown; override the ones needed. */
public abstract class RongBaseCountDownAdapter {

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
    }

    public void onTicketAssignTime() {
    }
}
