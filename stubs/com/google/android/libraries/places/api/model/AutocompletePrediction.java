// Stand-in for the Google Places SDK (com.google.android.libraries.places:places), which is not served
// here: an online service, so the answers come from the places a test or run gives PlacesClient.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.util.Locale;

/** One autocomplete answer: a place and the query it matched. */
public final class AutocompletePrediction {

    private final Place place;
    private final String query;

    public AutocompletePrediction(Place place, String query) {
        this.place = place;
        this.query = query;
    }

    public String getPlaceId() {
        return place.getId();
    }

    /** The place name; a non-null style marks the part that matched the query. */
    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        return marked(place.getName(), matchStyle);
    }

    /** Name and address; a non-null style marks the first part that matched the query. */
    public SpannableString getFullText(CharacterStyle matchStyle) {
        return marked(place.getName() + ", " + place.getAddress(), matchStyle);
    }

    private SpannableString marked(String text, CharacterStyle style) {
        SpannableString s = new SpannableString(text);
        int at = text.toLowerCase(Locale.ROOT).indexOf(query.toLowerCase(Locale.ROOT));
        if (style != null && at >= 0 && !query.isEmpty()) {
            s.setSpan(CharacterStyle.wrap(style), at, at + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
