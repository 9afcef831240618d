/*
 * Draws a loan-amount gauge: a 240-degree arc track, plus a bright arc and a ring of dots that
 * fill up to progressAngle. The current amount, or "?", sits in the middle with a title under it,
 * and a dot marks the end of the bright arc. setData stores the target amount and a level, and
 * when both are non-zero startAnimation runs two 2000 ms animators that move progressAngle toward
 * targetAngle and displayNum toward targetNum. onMeasure sets center, which onDraw uses as both
 * the x and y of the gauge centre. Each angle-animator frame posts an invalidate, which is also
 * what repaints the changing number.
 */
package com.bravirel.loans.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.bravirel.app.common.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoansValueView extends View {

    private Paint trackPaint, progressPaint, ringPaint,
            tickPaint,dividerPaint,smallTextPaint,hintTextPaint,valuePaint,titlePaint,subTextPaint,dotPaint;

    /**
     * Reused output buffer for PathMeasure.getPosTan: the x and y of the end of the bright arc.
     */
    private float[] dotPos;
    /**
     * Gap between the view edge and the dot ring, converted from dp to pixels in the constructor.
     */
    private int inset = 10;

    /**
     * Half the measured width; onDraw uses it as both the x and the y of the rotation point for
     * the dots and as the horizontal and vertical reference for the text.
     */
    private int center;
    /**
     * Size limit in dp, turned into pixels in the constructor, used when the parent does not fix
     * the size.
     */
    private int defaultSize = 250;
    String[] scaleLabels = new String[]{"350","较差","550","中等","600","良好","650","优秀","700","极好","950"};
    private boolean showPlaceholder =false;

    /**
     * Sweep of the bright arc in degrees, from 0 up to the 240-degree track; it also decides which
     * dots are drawn brighter.
     */
    private float progressAngle = 0f;

    private ValueAnimator angleAnimator, numAnimator;

    /**
     * Number drawn in the middle; the number animator steps it toward targetNum.
     */
    private int displayNum = 0;
    private int targetNum = 950;

    private String title = "贷款额度（元）";
    /**
     * Sweep that the angle animator ends at; setData sets it to 20 degrees per level.
     */
    private float targetAngle = 240;
    private String evalTime = "2016.09.23";

    public LoansValueView(Context context) {
        this(context,null);
    }

    public LoansValueView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LoansValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Converts the dp defaults to pixels once with the screen density; e.g. inset 10 dp at
        // density 3 becomes 30 px.
        defaultSize = dpToPx(defaultSize);
        inset = dpToPx(inset);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true); // 平滑
        trackPaint.setColor(Color.WHITE);
        trackPaint.setAlpha(50);
        trackPaint.setStyle(Paint.Style.STROKE); // 设置画笔风格为空心
        trackPaint.setStrokeWidth(5); // 设置空心的宽度

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(5);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setAlpha(50);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(30);

        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setColor(Color.WHITE);
        tickPaint.setAlpha(80);


        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(2);
        dividerPaint.setColor(Color.WHITE);
        dividerPaint.setAlpha(100);

        smallTextPaint = new Paint();
        smallTextPaint.setAntiAlias(true);
        smallTextPaint.setColor(Color.WHITE);
        smallTextPaint.setTextSize(25);
        smallTextPaint.setAlpha(100);

        hintTextPaint = new Paint();
        hintTextPaint.setAntiAlias(true);
        hintTextPaint.setColor(Color.WHITE);
        hintTextPaint.setTextSize(30);
        hintTextPaint.setAlpha(100);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextSize(CommonUtil.dip2px(35f));

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextSize(CommonUtil.dip2px(15f));

        subTextPaint = new Paint();
        subTextPaint.setAntiAlias(true);
        subTextPaint.setColor(Color.WHITE);
        subTextPaint.setTextSize(30);
        subTextPaint.setAlpha(100);



        dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.WHITE);
        dotPaint.setAntiAlias(true);

        dotPos = new float[2];

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //大小
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Unless the parent fixes the width, it is capped at defaultSize; e.g. AT_MOST 1080 with
        // defaultSize 750 gives 750.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = Math.min(widthSize, defaultSize);
        }


        // An UNSPECIFIED height carries no limit, so it gets defaultSize outright; AT_MOST takes
        // the smaller of the two.
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = heightMode == MeasureSpec.UNSPECIFIED ? defaultSize : Math.min(heightSize, defaultSize);
        }

        center = widthSize / 2;
        setMeasuredDimension(widthSize, heightSize);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Both arcs start at -210 degrees, lower left, since Canvas angles run clockwise from 3
        // o'clock; the track sweeps 240 degrees to the lower right, leaving the gap at the bottom,
        // and the bright arc sweeps progressAngle over the same path.
        RectF outerRectF = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        RectF innerRectF = new RectF(getPaddingLeft() + inset, getPaddingTop() + inset, getWidth() - (getPaddingRight() + inset), getHeight() - (getPaddingBottom() + inset));

        //画进度条底
        canvas.drawArc(outerRectF, -210, 240, false, trackPaint);
        //画进度条
        canvas.drawArc(outerRectF,-210,progressAngle,false,progressPaint);

        //画刻度
        canvas.save();
        // Turning -120 degrees from 12 o'clock puts the first dot at the arcs' -210-degree start.
        canvas.rotate(-120, center, center);
        // Dot y before rotation: left padding plus inset minus half of ringPaint's 30 px stroke;
        // e.g. padding 0 and inset 30 gives 15.
        int radialStare = (int) (getPaddingLeft() + inset - (ringPaint.getStrokeWidth() / 2f));
        // 81 dots 3 degrees apart cover offsets 0 to 240 degrees, matching the track sweep.
        for (int i = 1; i <= (81); ++i) {
            // Dot i sits at offset (i-1)*3 but brightens when i*3 <= progressAngle; e.g.
            // progressAngle 60 brightens dots 1 to 20, at offsets 0 to 57.
            if ((i*3) <= progressAngle) {
                tickPaint.setAlpha(100);
            }else {
                tickPaint.setAlpha(80);
            }
            canvas.drawCircle(center, radialStare, 3, tickPaint);
            canvas.rotate(3, center, center);
        }

        canvas.restore();


        //***************************** 文本控制 ********************************************
        Rect textRect1 = new Rect();
        hintTextPaint.getTextBounds("BETA", 0, "BETA".length(), textRect1);
        float hintTextHeight = textRect1.height();
        float hintTextWidth = textRect1.width();


        Rect rect = new Rect();

        // The height comes from a fixed digit string, so the baseline does not shift as the digits
        // change; the width is measured from the shown text to centre it on center.
        valuePaint.getTextBounds("11111", 0, "11111".length(), rect);
        float valueHeight = rect.height();
        float valueWidth = valuePaint.measureText(showPlaceholder ? "?" : displayNum+"");
        if (showPlaceholder) {
            // The baseline sits a quarter of the width down, plus the hint text height and the
            // value height.
            canvas.drawText("?", center - (valueWidth / 2), center / 2 + hintTextHeight + valueHeight,valuePaint);
        }else {
            canvas.drawText(displayNum+"", center - (valueWidth / 2), center / 2 + hintTextHeight + valueHeight,valuePaint);
        }


        Rect rect3 = new Rect();
        titlePaint.getTextBounds(title, 0, title.length(), rect3);
        float titleHeight = rect3.height();
        float titleWidth = titlePaint.measureText(title);
        // The title goes one more hint height below the value, 10 px right of true centre.
        canvas.drawText(title, center - (titleWidth / 2f) + 10, 2*hintTextHeight + center / 2 + titleHeight + valueHeight ,titlePaint);

        //***************************** 文本控制 ********************************************

        if (displayNum != 0) {
            //get the coordinate
            Path dotPath = new Path();

            // The end dot is placed at the end of an arc with the current sweep, read at the full
            // path length, and is drawn only while displayNum is non-zero.
            dotPath.addArc(outerRectF,-210,progressAngle);
            PathMeasure pathMeasure = new PathMeasure(dotPath, false);
            pathMeasure.getPosTan(pathMeasure.getLength() * 1.0f, dotPos, null);

            dotPaint.setColor(Color.WHITE);
            canvas.drawCircle(dotPos[0], dotPos[1], 8, dotPaint);
        }
    }

    public void startAnimation() {
        // Cancelling first stops an earlier run from writing the same fields; the new animators
        // start from the current values, so a second call continues from wherever the gauge is.
        if (angleAnimator != null) angleAnimator.cancel();
        if (numAnimator != null) numAnimator.cancel();
        ValueAnimator animator = ValueAnimator.ofFloat(progressAngle, targetAngle);
        angleAnimator = animator;
        animator.setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame stores the sweep and posts an invalidate, which also works off the UI
                // thread.
                progressAngle = (Float) valueAnimator.getAnimatedValue();
                Log.i("progress", "" + progressAngle);
                postInvalidate();
            }
        });
        animator.start();

        ValueAnimator animator2 = ValueAnimator.ofInt(displayNum, targetNum);
        numAnimator = animator2;
        animator2.setDuration(2000);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Only the field changes here; the new number shows on the next redraw, which the
                // angle animator's frames request over the same 2000 ms.
                displayNum = (Integer) valueAnimator.getAnimatedValue();
            }
        });
        animator2.start();
    }

    public void setData(int loan_value,int newLevel) {
        if (loan_value < 0) {
            // "?" replaces the number while the value is negative; the next value that is not
            // negative shows its number again.
            showPlaceholder = true;
        } else {
            showPlaceholder = false;
        }
        // Only a non-zero amount with a non-zero level animates; a negative amount with a level
        // still animates while "?" is shown.
        if (loan_value != 0 && newLevel != 0) {
            targetNum = loan_value;
            // 20 degrees per level: level 6 gives 120, half the track, and level 12 the full 240.
            targetAngle = 20f * newLevel;
            title = "贷款额度（元）";
            evalTime = "评估时间:" + getCurrentTime();
            startAnimation();
        }else {
            // Otherwise the target is stored and the arc and dots drop to zero at once, while
            // displayNum keeps its last value.
            targetNum = loan_value;
            progressAngle = 0;
            invalidate();
        }

    }

    /**
     * Returns the last amount passed to setData, not the number on screen.
     */
    public int getMaxNum() {
        return targetNum;
    }

    public int dpToPx(int dp) {
        int px = 0;
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds half up; e.g. 250 dp at density 2.75 is 687.5 + 0.5, giving 688 px.
        px =  (int) (scale * dp + 0.5f);
        return px;
    }

    public String getCurrentTime() {
        // Today as a four-digit year, month and day joined by dots, in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(new Date());
    }


}
