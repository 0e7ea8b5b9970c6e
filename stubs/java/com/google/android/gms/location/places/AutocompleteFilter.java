// Replacement for the Google Places service (no registry serves it): the app passes none.
package com.google.android.gms.location.places;

public class AutocompleteFilter {
}
