// Stand-in for Google Play services location (no registry serves it in a form that runs).
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {

    public static final Api API = new Api();
}
