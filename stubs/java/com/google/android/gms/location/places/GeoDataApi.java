// Replacement for the Google Places service (no registry serves it): a small working service
// over the places in places.csv (id;name;address;latitude;longitude).
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoDataApi {

    private List<String[]> places() {
        List<String[]> places = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                GeoDataApi.class.getResourceAsStream("/places.csv"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    places.add(line.split(";"));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return places;
    }

    /**
     * The places whose name holds the query, ignoring case.
     */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(
            GoogleApiClient client, String query, LatLngBounds bounds, AutocompleteFilter filter) {
        List<AutocompletePrediction> predictions = new ArrayList<>();
        // The client, bounds and filter are ignored, whereas the Places service biases predictions
        // toward the given bounds.
        String wanted = query.toLowerCase(Locale.ROOT);
        for (String[] place : places()) {
            if (place[1].toLowerCase(Locale.ROOT).contains(wanted)) {
                predictions.add(new AutocompletePrediction(place[0], place[1] + ", " + place[2]));
            }
        }
        return new PendingResult<>(new AutocompletePredictionBuffer(predictions));
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        List<Place> found = new ArrayList<>();
        for (String[] place : places()) {
            for (String placeId : placeIds) {
                if (place[0].equals(placeId)) {
                    found.add(new Place(place[2], new LatLng(Double.parseDouble(place[3]), Double.parseDouble(place[4]))));
                }
            }
        }
        return new PendingResult<>(new PlaceBuffer(found));
    }
}
