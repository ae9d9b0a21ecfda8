// Stand-in for the Google Places SDK (com.google.android.libraries.places:places), which is not served
// here: an online service, so the answers come from the places a test or run gives PlacesClient.
package com.google.android.libraries.places.api.model;

import android.graphics.Bitmap;

/** One photo of a place: its attribution text and the image fetchPhoto returns. */
public final class PhotoMetadata {

    private final String attributions;
    private final Bitmap bitmap;

    public PhotoMetadata(String attributions, Bitmap bitmap) {
        this.attributions = attributions;
        this.bitmap = bitmap;
    }

    public String getAttributions() {
        return attributions;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
