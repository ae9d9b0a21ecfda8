/*
 * Callback contract reporting the list position of a selected timeline place.
 */
package com.minozo.fastrack.timeline;

public interface PlaceSelectListener {
    void onTimePlaceSelected(int position);
}
