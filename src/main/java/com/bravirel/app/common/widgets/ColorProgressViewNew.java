/*
 * Draws a horizontal rounded progress bar: a light grey track plus a filled part whose width is
 * currentCount / maxCount of the available width. The two colors come from color resources and can
 * be overridden by RongProgressBar XML attributes. Up to one third progress the fill is the solid
 * start color (transparent at zero); above that it is a linear gradient from the start to the end
 * color stretched over the filled length. setMaxCount must come before setCurrentCount, because
 * the current value is clamped against the maximum at the moment it is set.
 */
package com.bravirel.app.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.bravirel.app.commonui.R;

public class ColorProgressViewNew extends View {

    private Paint paint;
    private float maxCount;
    private float currentCount;
    private int measuredWidth;
    private int measuredHeight;
    private int[] colors;

    /**
     * Each constructor loads the default colors before applyAttributes, so colors holds two
     * entries when attributes are read.
     */
    public ColorProgressViewNew(Context context) {
        super(context);
        colors = new int[2];
        colors[0] = getResources().getColor((R.color.progress_start));
        colors[1] = getResources().getColor((R.color.progress_end));
        applyAttributes(context, null);
    }

    public ColorProgressViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        colors = new int[2];
        colors[0] = getResources().getColor((R.color.progress_start));
        colors[1] = getResources().getColor((R.color.progress_end));
        applyAttributes(context, attrs);
    }

    public ColorProgressViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        colors = new int[2];
        colors[0] = getResources().getColor((R.color.progress_start));
        colors[1] = getResources().getColor((R.color.progress_end));
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RongProgressBar);
            // Attributes are read as resource ids with the defaults as fallback, so an absent
            // attribute keeps the default color.
            int lineargradient_start_color = a.getResourceId(R.styleable.RongProgressBar_lineargradient_start_color, R.color.progress_start);
            int lineargradient_end_color = a.getResourceId(R.styleable.RongProgressBar_lineargradient_end_color, R.color.progress_end);
            if (colors != null && colors.length > 1) {
                colors[0] = getResources().getColor((lineargradient_start_color));
                colors[1] = getResources().getColor((lineargradient_end_color));
            }
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A new Paint on each draw means a shader set on an earlier draw cannot carry over into
        // the grey track or a solid fill.
        paint = new Paint();
        paint.setAntiAlias(true);

        // 画进度条背景
        int ROUNDS = measuredHeight / 2;
        paint.setColor(Color.parseColor("#ebebeb"));
        // The track is inset 3 px at left and top and 2 px at right and bottom. Corners use half
        // the height as radius, so a bar 30 px tall gets 15 px radii and round ends.
        RectF background = new RectF(3, 3  , measuredWidth - 2, measuredHeight - 2);
        canvas.drawRoundRect(background, ROUNDS, ROUNDS, paint);

        // Example: width 203 and progress 50 of 100 give a ratio of 0.5 and a filled rectangle
        // from x = 3 to (203 - 3) * 0.5 = 100.
        float process = currentCount / maxCount;
        RectF rect = new RectF(3, 3 , (measuredWidth - 3) * process, measuredHeight - 2);
        // 设置渐变色// Shader.TileMode:CLAMP 重复最后一个颜色直至控件末端，MIRROR  重复着色直至填满控件，REPEAT 在控件边缘泛起高光
        if (process <= 0.33333334f) {
            // At exactly zero the fill is drawn transparent, so only the track shows.
            if (process != 0) {
                paint.setColor(colors[0]);
            }else{
                paint.setColor(Color.TRANSPARENT);
            }
        } else {
            int[] color = new int[2];
            System.arraycopy(colors, 0, color, 0, 2);
            float[] position = new float[2];// 数值和必须为1
            position[0] = 0.0f;
            position[position.length - 1] = 1 - position[0];
            position[position.length - 1] = 1.0f;
            // The gradient runs from the left inset to the end of the filled part, so the whole
            // start-to-end color range fits the filled length at any progress.
            Shader mShader2 = new LinearGradient(3, 3, (measuredWidth - 3) * process, measuredHeight - 3, color, null, Shader.TileMode.MIRROR);//mShader也可以用float数组的形式定义颜色和各自的位置，那样就可以定义两个以上的颜色
            paint.setShader(mShader2);
        }
        // 画圆角进度条
        canvas.drawRoundRect(rect, ROUNDS, ROUNDS, paint);
    }


    /**
     * Rounds half away from zero: 15 dp at density 1.5 gives 22.5 + 0.5 = 23 px.
     */
    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f * (dp >= 0 ? 1 : -1));
    }

    // 设置最大进度
    public void setMaxCount(float count) {
        maxCount = count;
    }

    /**
     * Values above maxCount are clamped to it, while lower values, negatives included, are stored
     * as given; a redraw is requested at once.
     */
    public void setCurrentCount(float count) {
        currentCount = count > maxCount ? maxCount : count;
        invalidate();
    }

    public float getMaxCount() {
        return maxCount;
    }

    public float getCurrentCount() {
        return currentCount;
    }

    /**
     * Width follows the parent's size for EXACTLY and AT_MOST and is 0 when UNSPECIFIED. Height is
     * fixed at 15 dp unless the parent gives an exact size, so wrap_content yields a bar 15 dp
     * tall.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            // 精确模式或混合模式(使用绝对数值，如10dp、10pt)
            measuredWidth = widthSize;
        } else {
            // 未知模式
            measuredWidth = 0;
        }
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            // 混合模式(使用采用填空方式，如wrap_content)或未知模式
            measuredHeight = dpToPx(15);
        } else {
            // 精确模式
            measuredHeight = heightSize;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
