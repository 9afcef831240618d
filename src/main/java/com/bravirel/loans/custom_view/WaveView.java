package com.bravirel.loans.custom_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water filling a circle or a square with two sine waves. waterLevelRatio (0..1) sets the water
 * height, amplitudeRatio the wave height and waveShiftRatio (0..1) the horizontal phase; the three
 * are animated through ObjectAnimator.
 */
public class WaveView extends View {

    public static final int DEFAULT_BEHIND_WAVE_COLOR = Color.parseColor("#28FFFFFF");
    public static final int DEFAULT_FRONT_WAVE_COLOR = Color.parseColor("#3CFFFFFF");

    public enum ShapeType {
        CIRCLE,
        SQUARE
    }

    private static final float DEFAULT_AMPLITUDE_RATIO = 0.05f;
    private static final float DEFAULT_WATER_LEVEL_RATIO = 0.5f;
    private static final float DEFAULT_WAVE_LENGTH_RATIO = 1.0f;

    private boolean showWave;
    private BitmapShader waveShader;
    private final Matrix shaderMatrix = new Matrix();
    private final Paint viewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint;

    private float amplitudeRatio = DEFAULT_AMPLITUDE_RATIO;
    private float waterLevelRatio = DEFAULT_WATER_LEVEL_RATIO;
    private float waveShiftRatio;
    private int behindWaveColor = DEFAULT_BEHIND_WAVE_COLOR;
    private int frontWaveColor = DEFAULT_FRONT_WAVE_COLOR;
    private ShapeType shapeType = ShapeType.CIRCLE;

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        if (this.waterLevelRatio != waterLevelRatio) {
            this.waterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        if (this.amplitudeRatio != amplitudeRatio) {
            this.amplitudeRatio = amplitudeRatio;
            invalidate();
        }
    }

    public void setBorder(int width, int color) {
        if (borderPaint == null) {
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
        }
        borderPaint.setColor(color);
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        this.behindWaveColor = behindWaveColor;
        this.frontWaveColor = frontWaveColor;
        if (getWidth() > 0 && getHeight() > 0) {
            waveShader = null;
            createShader();
            invalidate();
        }
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        createShader();
    }

    private void createShader() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        double angularFrequency = 2.0f * Math.PI / DEFAULT_WAVE_LENGTH_RATIO / width;
        float amplitude = height * DEFAULT_AMPLITUDE_RATIO;
        float waterLevel = height * DEFAULT_WATER_LEVEL_RATIO;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setStrokeWidth(2);

        final int endX = width + 1;
        final int endY = height + 1;
        float[] waveY = new float[endX];
        wavePaint.setColor(behindWaveColor);
        for (int beginX = 0; beginX < endX; beginX++) {
            float beginY = (float) (waterLevel + amplitude * Math.sin(beginX * angularFrequency));
            canvas.drawLine(beginX, beginY, beginX, endY, wavePaint);
            waveY[beginX] = beginY;
        }
        wavePaint.setColor(frontWaveColor);
        final int shift = width / 4;
        for (int beginX = 0; beginX < endX; beginX++) {
            canvas.drawLine(beginX, waveY[(beginX + shift) % endX], beginX, endY, wavePaint);
        }
        waveShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        viewPaint.setShader(waveShader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!showWave || waveShader == null) {
            viewPaint.setShader(null);
            return;
        }
        if (viewPaint.getShader() == null) {
            viewPaint.setShader(waveShader);
        }
        shaderMatrix.setScale(1, amplitudeRatio / DEFAULT_AMPLITUDE_RATIO, 0, getHeight() * DEFAULT_WATER_LEVEL_RATIO);
        shaderMatrix.postTranslate(waveShiftRatio * getWidth(),
                (DEFAULT_WATER_LEVEL_RATIO - waterLevelRatio) * getHeight());
        waveShader.setLocalMatrix(shaderMatrix);

        float borderWidth = borderPaint == null ? 0f : borderPaint.getStrokeWidth();
        if (shapeType == ShapeType.CIRCLE) {
            float radius = getWidth() / 2f - borderWidth;
            if (borderWidth > 0) {
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (getWidth() - borderWidth) / 2f - 1f, borderPaint);
            }
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, viewPaint);
        } else {
            if (borderWidth > 0) {
                canvas.drawRect(borderWidth / 2f, borderWidth / 2f,
                        getWidth() - borderWidth / 2f - 0.5f, getHeight() - borderWidth / 2f - 0.5f, borderPaint);
            }
            canvas.drawRect(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth, viewPaint);
        }
    }
}
