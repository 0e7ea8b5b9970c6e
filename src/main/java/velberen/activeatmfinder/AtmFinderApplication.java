/*
 * Runs once when the app process starts, before any screen is created, so Prefs is ready and
 * location updates are already flowing when a screen needs them.
 */
package velberen.activeatmfinder;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import de.greenrobot.event.EventBus;

import utils.Prefs;

/**
 * The app's start: sets up Prefs and asks for location updates from the GPS and network
 * providers, posting each fix to EventBus, where MainActivity.onEvent(Location) receives it.
 */
public class AtmFinderApplication extends Application implements LocationListener {

    @Override
    public void onCreate() {
        super.onCreate();
        Prefs.init(this);
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A minimum time and distance of zero ask for every update; fixes from both providers
        // arrive interleaved on this one listener.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Posts the Location itself, so any EventBus subscriber for Location gets it, not only one
        // screen.
        EventBus.getDefault().post(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
