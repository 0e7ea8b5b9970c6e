/*
 * Writes each event as one info line tagged Analytics: the event, then latitude, then longitude,
 * space separated.
 */
package utils;

import android.content.Context;
import android.util.Log;

/**
 * No analytics service is reachable, so events go to the Android log.
 */
public class Analytics {

    public static void logEvent(Context context, String latitude, String longitude, String event) {
        Log.i("Analytics", event + " " + latitude + " " + longitude);
    }
}
