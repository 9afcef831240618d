package com.bravirel.pieceincome.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Pie graph of the loan's cost items; a tap is reported to the PieClickListener.
 */
public class PiegraphViewCard extends View {

    public interface PieClickListener {
        void onPieClick();
    }

    private static final int[] COLORS = {0xFF3D7EFF, 0xFFFA5D5D, 0xFFFFB62E, 0xFF35C78E};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float[] values = new float[0];

    public PiegraphViewCard(Context context, final PieClickListener listener) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPieClick();
                }
            }
        });
    }

    public void setValues(float[] values) {
        this.values = values;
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
        float size = Math.min(getWidth(), getHeight());
        oval.set(0, 0, size, size);
        float start = -90;
        for (int i = 0; i < values.length; i++) {
            float sweep = values[i] / total * 360;
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }
}
