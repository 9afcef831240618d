/*
 * A Gallery that advances one item at a time on a timer and turns each fling into a single step. A
 * java.util.Timer fires on a background thread, and its task posts message 1 to a Handler whose
 * handleMessage scrolls to the next item. Sliding starts in the constructor with a 5000 ms delay.
 * A touch stops it, and lifting or cancelling the touch starts it again. The autoSlide flag gates
 * those restarts and the scroll in the handler, but on its own it does not stop a running timer.
 */
package com.bravirel.app.common.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.util.Timer;
import java.util.TimerTask;

public class AutoSlideGallery extends Gallery {

    private boolean autoSlide = true;
    private Timer timer;
    private Handler handler;
    private TimerTask timerTask;
    private long delay;

    public AutoSlideGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setAutoSlide(boolean isAutoSlide){
        autoSlide = isAutoSlide;
    }

    public void setDelay(long delay){
        this.delay = delay;
    }

    private void init() {
        delay = 5000;
        autoSlide = true;
        setSoundEffectsEnabled(false);
        startAutoSlide();
    }

    public void startAutoSlide() {
        // stopAutoSlide nulls the timer and task, so each start builds fresh ones; a cancelled
        // Timer or TimerTask cannot be scheduled again.
        if (!autoSlide) return;
        stopAutoSlide();
        if (handler == null) {
            // The handler binds to the looper of the thread calling start, normally the UI thread,
            // which is where the scroll has to run.
            handler = new AutoSlideHandler();
        }
        if (timerTask == null) {
            timerTask = new AutoSlideTimerTask();
        }
        if (timer == null) {
            timer = new Timer();
        }
        // The first tick and each later one come delay milliseconds apart, so a restart after a
        // touch waits a full interval before the next advance.
        timer.schedule(timerTask, delay, delay);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 手指触摸停止自动滚动,离开开始自动滚动
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (autoSlide) {
                    stopAutoSlide();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (autoSlide) {
                    startAutoSlide();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void stopAutoSlide() {
        if (handler != null) {
            handler = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Replaces inertial scrolling: any fling moves exactly one item, to the previous one when
     * velocityX is positive (finger moving right) and to the next one otherwise, zero included.
     * Returning true consumes the fling.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // 注销掉惯性滚动
        if (velocityX > 0f)// 手指向右滑动,velocityX>0f;
        {
            scrollToPrevious();
        } else// 手指向左滑动
        {
            scrollToNext();
        }
        return true;
    }

    private void scrollToNext() {
        onScroll(null, null, 100, 0);
        // The DPAD key event is what moves the selection by exactly one item.
        super.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
    }

    private void scrollToPrevious() {
        onScroll(null, null, -1, 0);
        super.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
    }

    class AutoSlideTimerTask extends TimerTask {
        @Override
        public void run() {
            // Reads the field once into a local, so a stopAutoSlide on the UI thread that nulls
            // the field cannot cause a null dereference between the check and the send.
            Handler h = handler;
            if (h != null) {
                h.sendEmptyMessage(1);
            }
        }
    }

    class AutoSlideHandler extends Handler {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 开启自动滚动时滚到下一张
                    if (autoSlide) {
                        scrollToNext();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
