/*
 * Header card that renders the home page's amount_info block over an animated wave. bindData
 * switches on amountInfo.type, one of the strings "1" to "5". The type sets the wave height, text
 * sizes, content margins and whether a button is shown, and a button click reports button_info.url
 * to the optional callback. startWave replaces the WaveHelper; resumeWave and pauseWave start or
 * stop it; detaching from the window stops it.
 */
package com.bravirel.app.mall.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.app.R;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.domain.HomeData;
import com.bravirel.loans.custom_view.WaveView;
import com.bravirel.loans.utils.WaveHelper;

public class HomeHeader extends RelativeLayout {
    private TextView contentText;
    private TextView titleText;
    private TextView buttonText;

    /**
     * Null until the first startWave, and replaced on each later call. resumeWave and pauseWave
     * act only on the current instance.
     */
    private WaveHelper waveHelper;
    private WaveView waveView;

    private HomeHeaderCallback callback;

    /**
     * Holds the last type seen by bindData. It is set even when the type matches none of the five
     * cases.
     */
    private String type;

    public HomeHeader(Context context) {
        this(context, null);
    }

    public HomeHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.mall_layout_home_header, this);
        titleText = (TextView) findViewById(R.id.title_tv);
        contentText = (TextView) findViewById(R.id.content_tv);
        buttonText = (TextView) findViewById(R.id.button_tv);
        initWaveView();
    }

    private void initWaveView() {
        waveView = (WaveView) findViewById(R.id.wave_view);
        //设置波浪形状为矩形
        waveView.setShapeType(WaveView.ShapeType.SQUARE);
        //定义两种颜色
        waveView.setWaveColor(WaveView.DEFAULT_BEHIND_WAVE_COLOR, WaveView.DEFAULT_FRONT_WAVE_COLOR);
        waveView.setBorder(0, 0x26FFFFFF);
    }

    public void setCallback(HomeHeaderCallback callback) {
        this.callback = callback;
    }

    public void bindData(HomeData homeData) {
        // Nothing changes unless both homeData and its amount_info are present.
        if (homeData != null && homeData.amount_info != null) {
            setVisibility(VISIBLE);
            final HomeData.AmountInfo amountInfo = homeData.amount_info;
            type = amountInfo.type;
            // Literal-first equals lets a null type fall through without an exception. A null or
            // unknown type still leaves the header visible, but sets no text, wave or button.
            if ("1".equals(type)) {
                // Types 1 and 4 start the wave at 0.6 and may show a button. Types 2, 3 and 5 use
                // 0.3 and hide it.
                startWave(0.6f);
                titleText.setText(amountInfo.title_text);
                titleText.setTextSize(13);
                contentText.setText(amountInfo.loan_text);
                contentText.setTextSize(38);
                // The top margin is 5 dp for every type. The bottom margin is 17 dp here, 48 for
                // types 2 and 3, 25 for type 4 and 56 for type 5.
                LayoutParams contentLayoutParams = (LayoutParams) contentText.getLayoutParams();
                contentLayoutParams.topMargin = UIUtil.INSTANCE.DipToPixels(5);
                contentLayoutParams.bottomMargin = UIUtil.INSTANCE.DipToPixels(17);
                // Without button_info, the button keeps whatever text, visibility and listener an
                // earlier bind gave it.
                if (amountInfo.button_info != null) {
                    buttonText.setText(amountInfo.button_info.text);
                    buttonText.setTextColor(0xFFFA5D5D);
                    buttonText.setVisibility(VISIBLE);
                    buttonText.setBackgroundResource(R.drawable.mall_shape_button_white_bg);
                    buttonText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callback != null) {
                                // Reads the URL from the amountInfo captured when this listener
                                // was set.
                                callback.onButtonClick(amountInfo.button_info.url);
                            }
                        }
                    });
                }
            } else if ("2".equals(type)) {
                startWave(0.3f);
                titleText.setText(amountInfo.title_text);
                titleText.setTextSize(13);
                contentText.setText(amountInfo.loan_text);
                contentText.setTextSize(38);
                LayoutParams contentLayoutParams = (LayoutParams) contentText.getLayoutParams();
                contentLayoutParams.topMargin = UIUtil.INSTANCE.DipToPixels(5);
                contentLayoutParams.bottomMargin = UIUtil.INSTANCE.DipToPixels(48);
                // Hiding it here removes any button left visible by an earlier type 1 or 4 bind.
                buttonText.setVisibility(GONE);
            } else if ("3".equals(type)) {
                startWave(0.3f);
                titleText.setText(amountInfo.title_text);
                titleText.setTextSize(13);
                contentText.setText(amountInfo.loan_text);
                contentText.setTextSize(38);
                LayoutParams contentLayoutParams = (LayoutParams) contentText.getLayoutParams();
                contentLayoutParams.topMargin = UIUtil.INSTANCE.DipToPixels(5);
                contentLayoutParams.bottomMargin = UIUtil.INSTANCE.DipToPixels(48);
                buttonText.setVisibility(GONE);
            } else if ("4".equals(type)) {
                startWave(0.6f);
                titleText.setText(amountInfo.title_text);
                // Types 4 and 5 swap the emphasis, using a 26 sp title over 13 sp content, the
                // reverse of types 1 to 3.
                titleText.setTextSize(26);
                contentText.setText(amountInfo.loan_text);
                contentText.setTextSize(13);
                LayoutParams contentLayoutParams = (LayoutParams) contentText.getLayoutParams();
                contentLayoutParams.topMargin = UIUtil.INSTANCE.DipToPixels(5);
                contentLayoutParams.bottomMargin = UIUtil.INSTANCE.DipToPixels(25);
                if (amountInfo.button_info != null) {
                    buttonText.setText(amountInfo.button_info.text);
                    buttonText.setTextColor(0xffffffff);
                    buttonText.setVisibility(VISIBLE);
                    // Same button as type 1, but with white text on a stroke-only background.
                    buttonText.setBackgroundResource(R.drawable.mall_shape_button_white_stroke_bg);
                    buttonText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callback != null) {
                                callback.onButtonClick(amountInfo.button_info.url);
                            }
                        }
                    });
                }
            } else if ("5".equals(type)) {
                startWave(0.3f);
                titleText.setText(amountInfo.title_text);
                titleText.setTextSize(26);
                contentText.setText(amountInfo.loan_text);
                contentText.setTextSize(13);
                LayoutParams contentLayoutParams = (LayoutParams) contentText.getLayoutParams();
                contentLayoutParams.topMargin = UIUtil.INSTANCE.DipToPixels(5);
                contentLayoutParams.bottomMargin = UIUtil.INSTANCE.DipToPixels(56);
                buttonText.setVisibility(GONE);
            }
        }
    }

    /**
     * Stops and drops any previous helper before building one at the new height, so one header
     * never runs two waves. Every bind with a known type passes through here.
     */
    public void startWave(float height) {
        if (waveHelper != null) {
            waveHelper.stop();
            waveHelper = null;
        }
        waveHelper = new WaveHelper(waveView, height, null);
        // Starting goes through resumeWave, which calls start() only if the helper does not report
        // running.
        resumeWave();
    }

    /**
     * Does nothing before the first startWave, and never calls start() on a helper that is already
     * running.
     */
    public void resumeWave() {
        if (waveHelper != null) {
            if (!waveHelper.isRunning()) {
                waveHelper.start();
            }
        }
    }

    /**
     * Stops the helper but keeps it, so resumeWave can restart the same wave height.
     */
    public void pauseWave() {
        if (waveHelper != null) {
            waveHelper.stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the wave when the view leaves the window; resumeWave restarts the kept helper.
        pauseWave();
    }

    public interface HomeHeaderCallback {
        void onButtonClick(String url);
    }
}
