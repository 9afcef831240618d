package com.bravirel.app.common.contract;

import android.content.Context;

public interface WebViewContract {

    interface View {
        void requestWvSignSuccess();
    }

    interface Presenter {
        void detach();

        void requestSignInfo();

        void syncCookies(Context context, String url);
    }
}
