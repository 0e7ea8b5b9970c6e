// Stand-in for the Google Maps renderer (no registry serves it in a form that runs).
package com.google.android.gms.maps;

public class UiSettings {

    /**
     * Both setters do nothing here, while Google Maps shows or hides these controls.
     */
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
