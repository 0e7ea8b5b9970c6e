// Replacement for the Google Places service (no registry serves it): the places found.
package com.google.android.gms.location.places;

import java.util.List;

public class PlaceBuffer {

    private final List<Place> places;

    PlaceBuffer(List<Place> places) {
        this.places = places;
    }

    public int getCount() {
        return places.size();
    }

    public Place get(int index) {
        return places.get(index);
    }

    public void release() {
        places.clear();
    }
}
