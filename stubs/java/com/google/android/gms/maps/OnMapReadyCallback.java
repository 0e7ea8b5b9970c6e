// Stand-in for the Google Maps renderer (no registry serves it in a form that runs).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
