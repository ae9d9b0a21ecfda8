/*
 * Placeholder class with no state or behavior beyond a no-argument constructor.
 */
package com.minozo.fastrack.gamification.views.fragment;

public class PlacePickerFragment {


    public PlacePickerFragment() {
    }
}
