/*
 * Starts the launcher screen as a user would and prints its list once loading ends.
 */
package velberen.activeatmfinder;


import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The app's start, not a test (the test command leaves it out): under Robolectric, the app's host
 * here, it launches the launcher activity named in the manifest with the ATM server replacement
 * up on 127.0.0.1, gives it one location fix from -Dlat and -Dlng, and prints what the list
 * screen then shows, a line per row. Run: mvn -q test -Dtest=AppStart -Dlat=12.975 -Dlng=77.606
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppDriver {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the package manager, so whichever activity the manifest
        // marks as launcher is started, not a fixed class.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = launch(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        // A missing lat or lng property makes getProperty give null, and parseDouble then throws
        // NullPointerException.
        fix(Double.parseDouble(System.getProperty("lat")), Double.parseDouble(System.getProperty("lng")));
        // Loading counts as ended when the view with id avi is gone; otherwise waitFor throws
        // after about four seconds.
        waitFor(() -> screen.findViewById(R.id.avi).getVisibility() == View.GONE);

        List<String> rows = rows((RecyclerView) screen.findViewById(R.id.atm_recyclerview));
        // Each row is its texts joined by " | ", one row per printed line.
        System.out.println(rows.isEmpty() ? "No ATMs listed" : String.join("\n", rows));
    }
}
