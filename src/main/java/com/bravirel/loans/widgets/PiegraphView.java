package com.bravirel.loans.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bravirel.loans.R;

/**
 * Ring chart: one arc per value, each its share of the whole circle in the colour at the same
 * index, starting at the top and going clockwise. Radius and stroke width come from the
 * loanpieRadius and loanpieStrokeWidth attributes.
 */
public class PiegraphView extends View {

    private float radius = 32;
    private float strokeWidth = 28;
    private float[] itemValues;
    private int[] colors;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PiegraphView(Context context) {
        super(context);
    }

    public PiegraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PiegraphView);
        radius = typedArray.getDimension(R.styleable.PiegraphView_loanpieRadius, radius);
        strokeWidth = typedArray.getDimension(R.styleable.PiegraphView_loanpieStrokeWidth, strokeWidth);
        typedArray.recycle();
        arcPaint.setStyle(Paint.Style.STROKE);
    }

    public void setItemValues(float[] itemValues) {
        this.itemValues = itemValues;
        invalidate();
    }

    public void setColor(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) ((radius + strokeWidth) * 2);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemValues == null || colors == null) {
            return;
        }
        float total = 0;
        for (float value : itemValues) {
            total += value;
        }
        if (total <= 0) {
            return;
        }
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        float start = strokeWidth / 2f;
        float end = radius * 2 + strokeWidth * 1.5f;
        RectF bounds = new RectF(start, start, end, end);
        float startAngle = -90f;
        for (int i = 0; i < itemValues.length && i < colors.length; i++) {
            float sweep = itemValues[i] / total * 360f;
            arcPaint.setColor(colors[i]);
            canvas.drawArc(bounds, startAngle, sweep, false, arcPaint);
            startAngle += sweep;
        }
    }
}
