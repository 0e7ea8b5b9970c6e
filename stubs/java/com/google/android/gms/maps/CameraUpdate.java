// Stand-in for the Google Maps renderer (no registry serves it in a form that runs): where the
// camera is asked to look.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {

    /**
     * Readable here; the Maps SDK's CameraUpdate exposes neither.
     */
    public final LatLng target;
    public final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
