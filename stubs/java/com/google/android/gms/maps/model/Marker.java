// Stand-in for the Google Maps model (no registry serves it in a form that runs): a marker the
// stand-in map keeps.
package com.google.android.gms.maps.model;

public class Marker {

    public final LatLng position;
    public String title;
    private String snippet;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getSnippet() {
        return snippet;
    }

    /**
     * The icon is ignored, while Google's Marker redraws with it.
     */
    public void setIcon(BitmapDescriptor icon) {
    }
}
