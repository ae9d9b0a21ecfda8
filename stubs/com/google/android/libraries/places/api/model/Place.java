// Stand-in for the Google Places SDK (com.google.android.libraries.places:places), which is not served
// here: an online service, so the answers come from the places a test or run gives PlacesClient.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/** One place: what fetchPlace returns and what autocomplete searches. */
public final class Place {

    /** The parts of a place a request asks for; the id always comes back. */
    public enum Field {
        PHOTO_METADATAS
    }

    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;
    private final List<PhotoMetadata> photoMetadatas;

    public Place(String id, String name, String address, LatLng latLng, List<PhotoMetadata> photoMetadatas) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
        this.photoMetadatas = photoMetadatas;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public List<PhotoMetadata> getPhotoMetadatas() {
        return photoMetadatas;
    }
}
