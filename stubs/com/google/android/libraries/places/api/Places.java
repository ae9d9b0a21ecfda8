// Stand-in for the Google Places SDK (com.google.android.libraries.places:places), which is not served
// here: an online service, so the answers come from the places a test or run gives PlacesClient.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {

    private static boolean initialized;

    private Places() {
    }

    /** The key is not checked: the stand-in reaches no service. */
    public static synchronized void initialize(Context context, String key) {
        initialized = true;
    }

    /** A client for the places given to PlacesClient.setPlaces; initialize must come first. */
    public static synchronized PlacesClient createClient(Context context) {
        if (!initialized) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new PlacesClient();
    }
}
