/*
 * Runs showText once, after the marquee's first layout has given it a width.
 */
package com.bravirel.app.common.view;

import android.os.Build;
import android.view.ViewTreeObserver;

class MarqueeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    MarqueeView marqueeView;
    int inAnim;
    int outAnim;
    String text;

    @Override
    public void onGlobalLayout() {
        // Removing itself stops later layouts from re-running showText; the removal method's name
        // changed at API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            marqueeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            marqueeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        marqueeView.showText(text, inAnim, outAnim);
    }
}
