package com.bravirel.pieceincome.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that tells when the soft keyboard opens (KEYBOARD_STATE_SHOW) or closes
 * (KEYBOARD_STATE_HIDE), judged from the change of its own height.
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {

    public static final int KEYBOARD_STATE_INIT = -1;
    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_SHOW = -3;

    public interface IOnKeyboardStateChangedListener {
        void onKeyboardStateChange(int state);
    }

    private IOnKeyboardStateChangedListener listener;
    private boolean keyboardShown;

    public KeyboardListenRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh == 0 || listener == null) {
            return;
        }
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        if (oldh - h > threshold && !keyboardShown) {
            keyboardShown = true;
            listener.onKeyboardStateChange(KEYBOARD_STATE_SHOW);
        } else if (h - oldh > threshold && keyboardShown) {
            keyboardShown = false;
            listener.onKeyboardStateChange(KEYBOARD_STATE_HIDE);
        }
    }
}
