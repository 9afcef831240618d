package com.bravirel.app.common.view;

import android.content.Context;

/** Unit conversions for the views of this package. */
class Utils {

    static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    static int pxToSp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
