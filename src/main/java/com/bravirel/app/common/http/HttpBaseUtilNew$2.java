package com.bravirel.app.common.http;

import okhttp3.Call;

/**
 * A thread whose only job is to cancel the given call, keeping the cancel off the caller's thread.
 */
final class HttpBaseUtilNew$2 extends Thread {
    final/* synthetic */ Call val$call;

    HttpBaseUtilNew$2(Call call) {
        this.val$call=call;
    }

    @Override
    public void run() {
        super.run();
        this.val$call.cancel();
    }
}
