package com.bravirel.loans.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring chart of the parts that make up a limit, one coloured arc per value.
 */
public class ApplyLimitView extends View {
    private static final int[] COLORS = {
            Color.rgb(0x15, 0x65, 0xc0), Color.rgb(0xf5, 0x7c, 0x00), Color.rgb(0x2e, 0x7d, 0x32),
            Color.rgb(0xc6, 0x28, 0x28), Color.rgb(0x6a, 0x1b, 0x9a), Color.rgb(0x00, 0x83, 0x8f)};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float[] values = new float[0];

    public ApplyLimitView(Context context) {
        this(context, null);
    }

    public ApplyLimitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setItemValues(float[] values) {
        this.values = values != null ? values : new float[0];
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = 0;
        for (float v : values) {
            total += v;
        }
        if (total <= 0) {
            return;
        }
        float stroke = Math.min(getWidth(), getHeight()) / 8f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        float start = -90;
        for (int i = 0; i < values.length; i++) {
            float sweep = 360 * values[i] / total;
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(oval, start, sweep, false, paint);
            start += sweep;
        }
    }
}
