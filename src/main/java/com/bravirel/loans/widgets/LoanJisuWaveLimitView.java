/*
 * Shows a loan limit as a count-up number over an animated wave whose fill level steps with the
 * amount. bindCalculator parses the calculator's limit and hands it to updateLimit, which replaces
 * the WaveHelper and starts both the wave and the number scroll. bindCalculator then switches
 * labels and button style by calculator_type. The waveHelper field is shared with the attach and
 * detach callbacks, which stop the animation when the view leaves the window and restart it when
 * it returns. Taps on the evaluate button go to the registered header listener.
 */
package com.bravirel.loans.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.common.domain.ShenjiaCalculator;
import com.bravirel.loans.R;
import com.bravirel.loans.custom_view.NumberScrollTextView;
import com.bravirel.loans.custom_view.WaveView;
import com.bravirel.loans.utils.WaveHelper;

public class LoanJisuWaveLimitView extends LinearLayout{

    private WaveView waveView;
    private NumberScrollTextView limitText;
    private TextView noLimitText;
    private TextView limitTipText;
    private TextView evaluateText;

    /**
     * Translucent white with alpha 0x44, used as the wave border colour in initViews.
     */
    private int waveColor = Color.parseColor("#44FFFFFF");
    private int waveInitialValue = 0;
    /**
     * Wave levels handed to WaveHelper, chosen by limit band in updateLimit and ordered from the
     * lowest band to the highest.
     */
    private float levelMinimum = 0.25f;
    private float levelSmall = 0.4f;
    private float levelMedium = 0.6f;
    private float levelLarge = 0.7f;
    private WaveHelper waveHelper;

    /**
     * Null until setLimitHeaderClickListener is called; the evaluate click checks it, so taps
     * before then are ignored.
     */
    private LimitHeaderClickListener headerClickListener;

    public LoanJisuWaveLimitView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public LoanJisuWaveLimitView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Assigned in both constructors before initViews, which needs it to inflate the layout.
     */
    private Context context;

    private void initViews() {
        // Inflates into this view, so the findViewById lookups below search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.loan_wave_limit_layout, this);
        waveView = (WaveView) findViewById(R.id.waveview);
        limitText = (NumberScrollTextView) findViewById(R.id.tv_loan_limit);
        noLimitText = (TextView) findViewById(R.id.tv_loan_nolimit);
        limitTipText = (TextView) findViewById(R.id.tv_limit_tip);
        evaluateText = (TextView) findViewById(R.id.tv_limit_evaluate);
        evaluateText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerClickListener != null){
                    headerClickListener.onHeaderClick();
                }
            }
        });

        waveView.setShapeType(WaveView.ShapeType.SQUARE);
        waveView.setWaveColor(WaveView.DEFAULT_BEHIND_WAVE_COLOR, WaveView.DEFAULT_FRONT_WAVE_COLOR);
        waveColor = Color.parseColor("#44FFFFFF");
        waveView.setBorder(waveInitialValue, waveColor);

    }

    /**
     * Precondition: limit must be "?", empty or a decimal int, because any other text makes
     * Integer.parseInt throw. For example, "30000" fails the first two tests and matches 10000 < x
     * <= 50000, so levelMedium (0.6) is used and the number scrolls from 0 to 30000 over 1200 ms.
     */
    private void updateLimit(String limit){
        if ("?".equals(limit)  || TextUtils.isEmpty(limit)){
            waveHelper = new WaveHelper(waveView, levelMinimum, null);
            limitText.setNumberRange(0, 0);
            limitText.setDuration(1200);
            limitText.startScroll();
        } else {
            //显示动画
            if (waveHelper!=null) {
                // The running helper is stopped and dropped before a new one is built, so the old
                // animation does not keep running beside the new one.
                waveHelper.stop();
                waveHelper = null;
            }

            if (Integer.parseInt(limit) == 0){//额度为0
                waveHelper = new WaveHelper(waveView, levelMinimum, null);
            } else if (Integer.parseInt(limit)>0 && Integer.parseInt(limit)<=10000){//小于1万
                waveHelper = new WaveHelper(waveView, levelSmall, null);
            } else if (10000 < Integer.parseInt(limit) && Integer.parseInt(limit) <= 50000){//1万-5万
                waveHelper = new WaveHelper(waveView, levelMedium, null);
            } else if (50000 < Integer.parseInt(limit)){//大于5万
                waveHelper = new WaveHelper(waveView, levelLarge, null);
            } else {//其他情况（如负数）
                // Only negative values reach this branch, e.g. "-5", and they share the lowest
                // level with zero.
                waveHelper = new WaveHelper(waveView, levelMinimum, null);
            }

            limitText.setNumberRange(0, Integer.parseInt(limit));
            limitText.setDuration(1200);
            limitText.startScroll();
        }
         // This runs after both branches, so every call leaves a started helper in waveHelper.
         waveHelper.start();
    }

    /**
     * A null calculator is ignored and leaves the header as it was. A limit that is null or not an
     * int, e.g. "12.5", makes parseInt throw; it then falls back to 0, so the wave sits at
     * levelMinimum and the number scrolls to 0.
     */
    public void bindCalculator(ShenjiaCalculator calculator){
        if (calculator==null) return;

        int limitV = 0;//默认状态显示额度=0
        try {
            limitV = Integer.parseInt(calculator.limit);
        }catch (Exception e){
            limitV = 0;
        }
        //更新header数据
        updateLimit(String.valueOf(limitV));

        // Type "1" hides the scrolling number in favour of the placeholder text. Types "2" and "3"
        // show the number and differ only in button text, colour and background. Any other type
        // leaves visibility and button as the previous bind set them.
        if ("1".equals(calculator.calculator_type)){
            limitText.setVisibility(GONE);
            noLimitText.setVisibility(VISIBLE);
            noLimitText.setText("待预估");
            evaluateText.setText("预估额度");
            evaluateText.setTextColor(getResources().getColor(R.color.load_main_bule));
            evaluateText.setBackgroundResource(R.drawable.btn_white_bg_oval);

        } else if ("2".equals(calculator.calculator_type)){
            limitText.setVisibility(VISIBLE);
            noLimitText.setVisibility(GONE);
            evaluateText.setText("提升额度");
            evaluateText.setTextColor(getResources().getColor(R.color.load_main_bule));
            evaluateText.setBackgroundResource(R.drawable.btn_white_bg_oval);

        } else if ("3".equals(calculator.calculator_type)){
            limitText.setVisibility(VISIBLE);
            noLimitText.setVisibility(GONE);
            evaluateText.setText("管理额度");
            evaluateText.setBackgroundResource(R.drawable.text_wrap_white);
            evaluateText.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the helper stopped in onDetachedFromWindow. The field is kept on detach, so the
        // same animation resumes unless it is already running.
        if (waveHelper!=null){
            if (!waveHelper.isRunning()){
                waveHelper.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops without clearing the field, so onAttachedToWindow can start the same helper again.
        if (waveHelper!=null){
            waveHelper.stop();
        }
    }

    public interface LimitHeaderClickListener{
        void onHeaderClick();
    }
    public void setLimitHeaderClickListener(LimitHeaderClickListener headerClickListener){
        this.headerClickListener = headerClickListener;
    }
}
