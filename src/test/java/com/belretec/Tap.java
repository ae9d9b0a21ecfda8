package com.belretec;

import android.view.View;

import java.util.ArrayList;

/** A finger on a screen: the tap lands on a text and reaches the nearest view around it that takes taps. */
public final class Tap {

    private Tap() {
    }

    /** Taps the first view under root that shows the text. */
    public static void text(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        org.junit.Assert.assertFalse("shown: " + text, found.isEmpty());
        View v = found.get(0);
        while (v != root && !v.isClickable()) v = (View) v.getParent();
        org.junit.Assert.assertTrue("takes the tap: " + text, v.performClick());
    }
}
