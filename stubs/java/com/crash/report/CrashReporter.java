// Stand-in for com.crash.report (no registry serves it): reports go to the Android log.
package com.crash.report;

import android.util.Log;

public class CrashReporter {

    public static void log(String message) {
        Log.e("CrashReporter", String.valueOf(message));
    }
}
