// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only), which is not served
// here. A renderer, so a plain stand-in: it keeps the data and settings the code gives it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** A chart with x and y axes and a window that shows part of the x range. */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawGridBackground = true;
    private boolean drawBorders;
    private int borderColor;
    private boolean autoScaleMinMax;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float lowestVisibleX = -Float.MAX_VALUE;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        autoScaleMinMax = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    /** The widest x range shown at once; the rest is reached by moving the window. */
    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
        invalidate();
    }

    /** Only the maximum is kept: nothing zooms in further than the data allow. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        setVisibleXRangeMaximum(maxXRange);
    }

    /** Moves the window so that it starts at x, as far as the data reach. */
    public void moveViewToX(float x) {
        lowestVisibleX = x;
        invalidate();
    }

    @Override
    public float getLowestVisibleX() {
        float range = Math.min(visibleXRangeMaximum, getXChartMax() - getXChartMin());
        return Math.max(getXChartMin(), Math.min(lowestVisibleX, getXChartMax() - range));
    }

    @Override
    public float getHighestVisibleX() {
        return Math.min(getXChartMax(), getLowestVisibleX() + visibleXRangeMaximum);
    }
}
