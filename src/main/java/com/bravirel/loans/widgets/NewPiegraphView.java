/*
 * Draws a ring chart whose segments take arcs proportional to their share of the total. The ring
 * is revealed clockwise from 12 o'clock up to degreeProgress, a fraction from 0 to 1 of the full
 * circle. setItemValues computes the total and each ratio, setColor gives one color per segment by
 * index, and setdegressProgress redraws, so stepping it from 0 to 1 shows the ring filling in. The
 * view always measures itself to (radius + strokeWidth) * 2 on each side, whatever its parent
 * asks.
 */
package com.bravirel.loans.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bravirel.loans.R;

public class NewPiegraphView extends View {
	private float[] itemValues;
	private int[] colors;
	private float radius; // 半径
	private float degreeProgress;
	private float strokeWidth;
	private float[] ratios;
	private float total = 0;

	Paint arcPaint;

	public NewPiegraphView(Context context) {
		super(context);
	}

	public NewPiegraphView(Context context, int radius, float strokeWdith) {
		super(context);
		this.total = 0;
		this.radius = radius;
		this.strokeWidth = strokeWdith;

	}

	public NewPiegraphView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.PiegraphView);
		// Attribute defaults are 32 and 28 pixels.
		this.radius = mTypedArray.getDimension(
				R.styleable.PiegraphView_loanpieRadius, 32);
		this.strokeWidth = mTypedArray.getDimension(
				R.styleable.PiegraphView_loanpieStrokeWidth, 28);
		mTypedArray.recycle();
	}

	void computeTotal() {
		total = 0;
		if (itemValues == null || itemValues.length <= 0) {
			return;
		}
		for (int i = 0; i < itemValues.length; i++) {
			total += itemValues[i];
		}

	}

	// 只是算每部分占比，占多少degree在draw的时候算
	private void computeRatios() {
		if (itemValues != null) {
			// The ratio array is reused when the value count is unchanged.
			if (this.ratios == null || this.ratios.length != itemValues.length) {
				ratios = new float[itemValues.length];
			}
			for (int i = 0; i < itemValues.length; i++) {
				this.ratios[i] = itemValues[i] / total;
			}
		}
	}

	public void setItemValues(float[] itemValues) {
		this.itemValues = itemValues;
		computeTotal();
		computeRatios();
	}

	public void setdegressProgress(float progress) {

		this.degreeProgress = progress;
		postInvalidate();
	}

	public void setColor(int[] colors) {
		this.colors = colors;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float totalWidth = (radius + strokeWidth) * 2.0f;

		setMeasuredDimension(
				MeasureSpec.makeMeasureSpec((int) totalWidth,
						MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec((int) totalWidth,
						MeasureSpec.EXACTLY));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (ratios == null || colors == null) {
			return;
		}
		// The arc's centre line runs from strokeWidth/2 to 2*radius + 1.5*strokeWidth, so with
		// half the stroke on each side the ring fills 0 to (radius + strokeWidth) * 2, the
		// measured size.
		float rectBound = radius * 2 + strokeWidth * 1.5f;
		float start = strokeWidth / 2f;
		RectF rectF = new RectF(start, start, rectBound, rectBound);
		arcPaint = new Paint();
		arcPaint.setAntiAlias(true);  
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(strokeWidth);
		float currentNum = 0.000f;

		for (int i = 0; i < ratios.length; i++) {
			currentNum += ratios[i];
			// Snaps a running sum within 0.0001 of 1 to exactly 1, so a progress of 1 still
			// matches the last segment despite float rounding.
			if ((Math.abs(currentNum - 1) < 0.0001)) {
				currentNum = 1;
			}
			// i is the first segment whose running sum reaches the progress: earlier segments draw
			// whole, this one only in part, later ones not at all, and a progress above 1 draws
			// nothing.
			if (degreeProgress <= currentNum) {
				float startAngle = -90f;
				for (int j = 0; j <= i; j++) {
					if (j > 0) {
						startAngle += ratios[(j - 1)] * 360f;
					}
					arcPaint.setColor(colors[j]);
					if (j == i) {
						// Sweep from this segment's start to the progress point, with -90 moving
						// 12 o'clock to Canvas's 0; e.g. ratios 0.25 and 0.75 at progress 0.5:
						// segment 1 starts at 0 and sweeps 180 - 0 - 90 = 90, ending at 6 o'clock.
						float lastAngle = degreeProgress * 360f - startAngle - 90f;
						// Each arc sweeps one extra degree, overlapping the next one.
						canvas.drawArc(rectF, startAngle, lastAngle + 1, false, arcPaint);
					} else {
						canvas.drawArc(rectF, startAngle, (ratios[j] * 360f + 1), false, arcPaint);
					}
				}
				break;
			}
		}
	}

}
