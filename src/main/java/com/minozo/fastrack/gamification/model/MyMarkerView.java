package com.minozo.fastrack.gamification.model;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;

/**
 * Marker of the rank history chart, built from the given layout.
 */
public class MyMarkerView extends MarkerView {

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }
}
