// Stand-in for the Google Maps model (no registry serves it in a form that runs).
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
}
