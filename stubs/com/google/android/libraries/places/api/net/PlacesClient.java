// Stand-in for the Google Places SDK (com.google.android.libraries.places:places), which is not served
// here: an online service, so the answers come from the places a test or run gives PlacesClient.
package com.google.android.libraries.places.api.net;

import android.graphics.Bitmap;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Answers from the places given to setPlaces; the returned tasks are already complete. */
public class PlacesClient {

    private static final List<Place> places = new ArrayList<>();

    /** The places the service knows, replacing any given before. */
    public static synchronized void setPlaces(List<Place> known) {
        places.clear();
        places.addAll(known);
    }

    /** Places whose name or address holds the query (case ignored), inside the restriction, in the order given. */
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        String query = request.getQuery() == null ? "" : request.getQuery().trim();
        List<AutocompletePrediction> found = new ArrayList<>();
        if (!query.isEmpty()) {
            String q = query.toLowerCase(Locale.ROOT);
            for (Place place : known()) {
                boolean matches = place.getName().toLowerCase(Locale.ROOT).contains(q)
                        || (place.getAddress() != null && place.getAddress().toLowerCase(Locale.ROOT).contains(q));
                boolean inside = request.getLocationRestriction() == null
                        || (place.getLatLng() != null && request.getLocationRestriction().contains(place.getLatLng()));
                if (matches && inside) {
                    found.add(new AutocompletePrediction(place, query));
                }
            }
        }
        return Tasks.forResult(new FindAutocompletePredictionsResponse(found));
    }

    /** The place with the id, holding the id and the fields asked for; fails when there is none. */
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        for (Place place : known()) {
            if (place.getId().equals(request.getPlaceId())) {
                boolean photos = request.getPlaceFields().contains(Place.Field.PHOTO_METADATAS);
                return Tasks.forResult(new FetchPlaceResponse(new Place(place.getId(), null, null, null,
                        photos ? place.getPhotoMetadatas() : null)));
            }
        }
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "NOT_FOUND: " + request.getPlaceId())));
    }

    /** The photo, scaled down (never up) to fit the request's maximum width and height. */
    public Task<FetchPhotoResponse> fetchPhoto(FetchPhotoRequest request) {
        Bitmap bitmap = request.getPhotoMetadata().getBitmap();
        if (bitmap == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "NOT_FOUND: photo")));
        }
        float scale = 1f;
        if (request.getMaxWidth() != null) {
            scale = Math.min(scale, (float) request.getMaxWidth() / bitmap.getWidth());
        }
        if (request.getMaxHeight() != null) {
            scale = Math.min(scale, (float) request.getMaxHeight() / bitmap.getHeight());
        }
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return Tasks.forResult(new FetchPhotoResponse(bitmap));
    }

    private static synchronized List<Place> known() {
        return new ArrayList<>(places);
    }
}
