// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only), which is not served
// here. A renderer, so a plain stand-in: it keeps the data and settings the code gives it.
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> {

    private int shadowColor = -1;
    private float shadowWidth = 3f;
    private int increasingColor = -1;
    private Paint.Style increasingPaintStyle = Paint.Style.STROKE;
    private int neutralColor = -1;
    private float highlightLineWidth = 0.5f;
    private float barSpace = 0.1f;

    public CandleDataSet(List<CandleEntry> values, String label) {
        super(values, label);
    }

    public void setShadowColor(int color) {
        shadowColor = color;
    }

    public void setShadowWidth(float width) {
        shadowWidth = width;
    }

    public void setIncreasingColor(int color) {
        increasingColor = color;
    }

    public void setIncreasingPaintStyle(Paint.Style style) {
        increasingPaintStyle = style;
    }

    public void setNeutralColor(int color) {
        neutralColor = color;
    }

    public void setHighlightLineWidth(float width) {
        highlightLineWidth = width;
    }

    /** Space left on each side of a candle body, as a fraction of its slot. */
    public void setBarSpace(float space) {
        barSpace = space;
    }
}
