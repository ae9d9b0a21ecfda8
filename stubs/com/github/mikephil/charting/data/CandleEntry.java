// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only), which is not served
// here. A renderer, so a plain stand-in: it keeps the data and settings the code gives it.
package com.github.mikephil.charting.data;

/** One candle: high and low shadow, open and close; its y is the middle of high and low. */
public class CandleEntry extends Entry {

    private final float high;
    private final float low;
    private final float open;
    private final float close;

    public CandleEntry(float x, float shadowH, float shadowL, float open, float close) {
        super(x, (shadowH + shadowL) / 2f);
        this.high = shadowH;
        this.low = shadowL;
        this.open = open;
        this.close = close;
    }

    public float getHigh() {
        return high;
    }

    public float getLow() {
        return low;
    }

    public float getOpen() {
        return open;
    }

    public float getClose() {
        return close;
    }
}
