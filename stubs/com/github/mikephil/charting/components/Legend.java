// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only), which is not served
// here. A renderer, so a plain stand-in: it keeps the data and settings the code gives it.
package com.github.mikephil.charting.components;

/** The key listing the data sets of a chart. */
public class Legend extends ComponentBase {
}
