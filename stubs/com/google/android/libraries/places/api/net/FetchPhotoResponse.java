// Stand-in for the Google Places SDK (com.google.android.libraries.places:places), which is not served
// here: an online service, so the answers come from the places a test or run gives PlacesClient.
package com.google.android.libraries.places.api.net;

import android.graphics.Bitmap;

public final class FetchPhotoResponse {

    private final Bitmap bitmap;

    FetchPhotoResponse(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
