/*
 * Drives a WaveView's wave effect by animating three of its float properties together in one
 * AnimatorSet built by the constructor. The three are a looping horizontal shift, a single rise of
 * the water level to the given ratio, and an amplitude that swings back and forth. `start` shows
 * the wave and plays the set. The first time the set starts, message 100 is posted to the supplied
 * handler 1200 ms later. `stop` detaches the listener before cancelling and ending the set, so no
 * message is posted on any later start.
 */
package com.bravirel.loans.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.bravirel.loans.custom_view.WaveView;

import java.util.ArrayList;
import java.util.List;

public class WaveHelper {

    private WaveView waveView;
    private AnimatorSet animatorSet;
    /**
     * Limits the handler message to the first start of the set; it is cleared inside the start
     * callback.
     */
    private boolean firstStart=true;
    /**
     * May be null, in which case no message is ever sent.
     */
    private Handler handler;
    public WaveHelper(WaveView waveView, float myNum, Handler h) {
        this.waveView = waveView;
        this.handler=h;

        initAnimators(myNum);
    }

    public void start() {
        waveView.setShowWave(true);
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    public boolean isRunning() {
        if (null == animatorSet) {
            return false;
        } else {
            return animatorSet.isRunning();
        }
    }

    private void initAnimators(float myNum) {
        List<Animator> animators = new ArrayList<>();

        // horizontal animation.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(
                waveView, "waveShiftRatio", 0f, 1f);
        // An infinite repeat with linear timing moves the shift ratio from 0 to 1 each second at a
        // constant speed, and then it jumps back to 0.
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(1000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnim);
        // vertical animation.
        // water level rises from 0 to the given ratio
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(
                waveView, "waterLevelRatio", 0f, myNum);
        // Runs only once, so the level rises to `myNum` over 800 ms and then holds there while the
        // other two animators keep looping.
        waterLevelAnim.setDuration(800);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        animators.add(waterLevelAnim);
        // amplitude animation.
        // wave grows big then grows small, repeatedly
        ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(
                waveView, "amplitudeRatio", 0.01f, 0.05f);
        amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE with an infinite repeat takes the amplitude from 0.01 up to 0.05 over 1200 ms
        // and back down over the next 1200 ms, without end.
        amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
        amplitudeAnim.setDuration(1200);
        amplitudeAnim.setInterpolator(new LinearInterpolator());
        animators.add(amplitudeAnim);

        animatorSet = new AnimatorSet();
        // All three animators start together. Because two of them repeat forever, the set only
        // stops through `stop`.
        animatorSet.playTogether(animators);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(handler!=null&&firstStart){
                    Message msg=handler.obtainMessage();
                    msg.what=100;
                    // Posts `what` = 100 1200 ms after the first start; the receiving handler
                    // decides what it triggers.
                    handler.sendMessageDelayed(msg,1200);
                    firstStart=false;
                }
            }


            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }
    public void stop(){
        if(animatorSet!=null){
            // Removing the listener first means any later `start` no longer reaches
            // `onAnimationStart`, so the delayed message cannot be posted again.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet.end();
        }
    }

}
