package com.bravirel.android.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Circle filled with a wave up to a progress level (0-100).
 */
public class WaveDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int waveCount;
    private final int amplitude;
    private final int strokeWidth;
    private final int padding;
    private final boolean circle;
    private int progress;

    public WaveDrawable(int waveCount, int color, int amplitude, int strokeWidth, int padding, boolean circle) {
        this.waveCount = Math.max(1, waveCount);
        this.amplitude = amplitude;
        this.strokeWidth = strokeWidth;
        this.padding = padding;
        this.circle = circle;
        paint.setColor(color);
    }

    public void setProgress(int progress, boolean animate) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (b.isEmpty()) {
            return;
        }
        canvas.save();
        if (circle) {
            Path clip = new Path();
            clip.addCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2f - padding, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        float level = b.bottom - b.height() * progress / 100f;
        float amp = Math.min(amplitude, b.height() / 10f);
        path.reset();
        path.moveTo(b.left, level);
        float segment = b.width() / (2f * waveCount);
        for (int i = 0; i < 2 * waveCount; i++) {
            float x = b.left + segment * i;
            path.quadTo(x + segment / 2, level + (i % 2 == 0 ? -amp : amp), x + segment, level);
        }
        path.lineTo(b.right, b.bottom);
        path.lineTo(b.left, b.bottom);
        path.close();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
        canvas.restore();
        if (circle && strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth / 4f);
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2f - padding, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
