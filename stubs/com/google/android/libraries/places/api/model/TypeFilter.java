// Stand-in for the Google Places SDK (com.google.android.libraries.places:places), which is not served
// here: an online service, so the answers come from the places a test or run gives PlacesClient.
package com.google.android.libraries.places.api.model;

/** Kinds of place a search may be limited to; every place given to the stand-in is an establishment. */
public enum TypeFilter {
    ESTABLISHMENT
}
