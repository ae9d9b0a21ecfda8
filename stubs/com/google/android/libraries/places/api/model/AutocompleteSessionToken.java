// Stand-in for the Google Places SDK (com.google.android.libraries.places:places), which is not served
// here: an online service, so the answers come from the places a test or run gives PlacesClient.
package com.google.android.libraries.places.api.model;

import java.util.UUID;

/** Groups the requests of one search; each token is new and unique. */
public final class AutocompleteSessionToken {

    private final String token;

    private AutocompleteSessionToken(String token) {
        this.token = token;
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken(UUID.randomUUID().toString());
    }

    @Override
    public String toString() {
        return token;
    }
}
