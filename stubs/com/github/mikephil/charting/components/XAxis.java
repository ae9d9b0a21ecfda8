// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only), which is not served
// here. A renderer, so a plain stand-in: it keeps the data and settings the code gives it.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** Where the x axis and its labels go. */
    public enum XAxisPosition {
        TOP,
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;
    private boolean avoidFirstLastClipping;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }
}
