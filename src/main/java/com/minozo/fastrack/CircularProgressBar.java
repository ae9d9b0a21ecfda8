package com.minozo.fastrack;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top with a progress value in percent (0 to 100).
 */
public class CircularProgressBar extends View {

    private static final float STROKE_DP = 8f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progressValue;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = STROKE_DP * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
    }

    public float getProgressValue() {
        return progressValue;
    }

    /** Values outside 0..100 are drawn as an empty or a full ring. */
    public void setProgressValue(float progressValue) {
        this.progressValue = progressValue;
        invalidate();
    }

    /** Moves from the current value to the new one over the given milliseconds. */
    public void setProgressValueWithAnimation(float progressValue, int durationMs) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progressValue", this.progressValue, progressValue);
        animator.setDuration(durationMs);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = progressPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(bounds, trackPaint);
        float sweep = 360f * Math.max(0f, Math.min(100f, progressValue)) / 100f;
        canvas.drawArc(bounds, -90f, sweep, false, progressPaint);
    }
}
