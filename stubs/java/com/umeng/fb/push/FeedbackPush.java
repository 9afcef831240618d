/*
 * STAND-IN for the Umeng feedback SDK's push entry (com.umeng.fb.push). Not the vendor's code:
 * there is no push service here, so init only marks the feedback push as set up.
 */
package com.umeng.fb.push;

import android.content.Context;

public class FeedbackPush {

    private static final FeedbackPush INSTANCE = new FeedbackPush();

    public volatile boolean initialized;

    public static FeedbackPush getInstance(Context context) {
        return INSTANCE;
    }

    public void init(boolean flag) {
        initialized = true;
    }
}
