/*
 * Shows a loan-limit card (wave, count-up number and evaluate button) together with guide images,
 * a close button and a guide button. bindCalculator parses the calculator's limit and passes it to
 * updateLimit, which restyles the wave, replaces the WaveHelper and starts the wave and number
 * scroll. bindCalculator then sets labels and guide artwork by calculator_type. All three taps are
 * forwarded to one GuideClickListener, and detaching from the window stops the animation and drops
 * the helper.
 */
package com.bravirel.loans.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.common.domain.ShenjiaCalculator;
import com.bravirel.loans.R;
import com.bravirel.loans.custom_view.NumberScrollTextView;
import com.bravirel.loans.custom_view.WaveView;
import com.bravirel.loans.utils.WaveHelper;

public class LoanMainJisuGuideLayout extends LinearLayout{

    private LinearLayout guideMain;
    private WaveView waveView;
    private NumberScrollTextView limitText;
    private TextView noLimitText;
    private TextView limitTipText;
    private TextView evaluateText;
    private ImageView tipImage;
    private ImageView guideBtnImage;
    private ImageView closeImage;
    private FrameLayout cardLimitLayout;

    /**
     * Translucent white border colour, reassigned to the same value in each updateLimit call.
     */
    private int waveColor = Color.parseColor("#44FFFFFF");
    private int waveInitialValue = 0;
    private float levelMinimum = 0.25f;
    private float levelSmall = 0.4f;
    private float levelMedium = 0.6f;
    private float levelLarge = 0.7f;
    private WaveHelper waveHelper;
    /**
     * Non-null only when the context passed in is an Activity.
     */
    private Activity activity;
    /**
     * Null until setGuideClickListener is called; each of the three click handlers checks it, so
     * earlier taps are ignored.
     */
    private GuideClickListener guideClickListener;

    public LoanMainJisuGuideLayout(Context context) {
        super(context);
        if (context instanceof Activity){
            activity = (Activity) context;
        }

        initViews();
    }

    public LoanMainJisuGuideLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity){
            activity = (Activity) context;
        }
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.guide_view_fast_loan_head, this);

        guideMain = findViewById(R.id.guide_main);
        cardLimitLayout = findViewById(R.id.rl_card_limit);
        waveView = (WaveView) findViewById(R.id.waveview);
        closeImage = (ImageView) findViewById(R.id.iv_close);
        limitText = (NumberScrollTextView) findViewById(R.id.tv_loan_limit);
        noLimitText = (TextView) findViewById(R.id.tv_loan_nolimit);
        limitTipText = (TextView) findViewById(R.id.tv_limit_tip);
        evaluateText = (TextView) findViewById(R.id.tv_limit_evaluate);
        tipImage = findViewById(R.id.guide_view_tip);
        guideBtnImage = findViewById(R.id.guide_view_btn);

        evaluateText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guideClickListener!=null){
                    guideClickListener.onEvaluateClick();
                }
            }
        });

        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guideClickListener!=null){
                    guideClickListener.onCloseClick();
                }
            }
        });

        guideBtnImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guideClickListener!=null){
                    guideClickListener.onGuideBtnClick();
                }
            }
        });

    }

    /**
     * Public, so callers can drive the card directly. limit must be "?", empty or a decimal int,
     * since any other text makes Integer.parseInt throw.
     */
    public void updateLimit(String limit){
        // Wave styling runs on every call rather than once at inflation, so shape, colours and
        // border are reapplied before the animation restarts.
        waveView.setBorder(waveInitialValue, waveColor);
        waveView.setShapeType(WaveView.ShapeType.SQUARE);
        waveView.setWaveColor(WaveView.DEFAULT_BEHIND_WAVE_COLOR, WaveView.DEFAULT_FRONT_WAVE_COLOR);
        waveColor = Color.parseColor("#44FFFFFF");
        waveView.setBorder(waveInitialValue, waveColor);
        if ("?".equals(limit)  || TextUtils.isEmpty(limit)){
            // Stops the previous helper before replacing it, so the old animation does not keep
            // running.
            if (waveHelper!=null) {
                waveHelper.stop();
            }
            waveHelper = new WaveHelper(waveView, levelMinimum, null);
            limitText.setNumberRange(0, 0);
            limitText.setDuration(1200);
            limitText.startScroll();
        } else {
            //显示动画
            if (waveHelper!=null) {
                waveHelper.stop();
                waveHelper = null;
            }

            // The bands are: 0 gives 0.25, 1 to 10000 gives 0.4, 10001 to 50000 gives 0.6, above
            // 50000 gives 0.7, and negatives give 0.25. For example, "8000" selects levelSmall and
            // scrolls the number from 0 to 8000 over 1200 ms.
            if (Integer.parseInt(limit) == 0){//额度为0
                waveHelper = new WaveHelper(waveView, levelMinimum, null);
            } else if (Integer.parseInt(limit)>0 && Integer.parseInt(limit)<=10000){//小于1万
                waveHelper = new WaveHelper(waveView, levelSmall, null);
            } else if (10000 < Integer.parseInt(limit) && Integer.parseInt(limit) <= 50000){//1万-5万
                waveHelper = new WaveHelper(waveView, levelMedium, null);
            } else if (50000 < Integer.parseInt(limit)){//大于5万
                waveHelper = new WaveHelper(waveView, levelLarge, null);
            } else {//其他情况（如负数）
                waveHelper = new WaveHelper(waveView, levelMinimum, null);
            }

            limitText.setNumberRange(0, Integer.parseInt(limit));
            limitText.setDuration(1200);
            limitText.startScroll();
        }
        // Reached by both branches, so every call ends with a started helper.
        waveHelper.start();
    }

    /**
     * A limit that is null or not an integer, e.g. "3.5", falls into the catch; the card then
     * shows 0 with the lowest wave level.
     */
    public void bindCalculator(ShenjiaCalculator calculator){

        int limitValue = 0;//默认
        try {
            limitValue = Integer.parseInt(calculator.limit);
        }catch (Exception e){
            limitValue = 0;
        }
        updateLimit(String.valueOf(limitValue));

        // Type "1" swaps the number for the "待预估" placeholder and shows the promote artwork. Type
        // "2" keeps the current visibility and shows the layer artwork. Any other type updates
        // only the limit.
        if ("1".equals(calculator.calculator_type)){
            limitText.setVisibility(GONE);
            noLimitText.setVisibility(VISIBLE);
            noLimitText.setText("待预估");
            evaluateText.setText("预估额度");
            evaluateText.setTextColor(getResources().getColor(R.color.load_main_bule));
            evaluateText.setBackgroundResource(R.drawable.btn_white_bg_oval);

            tipImage.setBackgroundResource(R.drawable.fast_loan_guide_promote);
            guideBtnImage.setBackgroundResource(R.drawable.fast_loan_guide_promote_tip);

        } else if ("2".equals(calculator.calculator_type)){
            evaluateText.setText("提升额度");
            evaluateText.setTextColor(getResources().getColor(R.color.load_main_bule));
            evaluateText.setBackgroundResource(R.drawable.btn_white_bg_oval);

            tipImage.setBackgroundResource(R.drawable.fast_loan_guide_layer);
            guideBtnImage.setBackgroundResource(R.drawable.fast_loan_guide_tip);

        }
    }

    public interface GuideClickListener{
        void onCloseClick();

        void onEvaluateClick();

        void onGuideBtnClick();
    }
    public void setGuideClickListener(GuideClickListener guideClickListener){
        this.guideClickListener = guideClickListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops and clears the helper. Nothing here restarts it on reattach, so the wave stays
        // still until updateLimit or bindCalculator runs again.
        if (waveHelper!=null){
            waveHelper.stop();
            waveHelper = null;
        }
    }
}
