/*
 * Base class for Robolectric tests and for AppStart, with helpers that act through the app's own
 * screens. Before each test it points the app's endpoint properties at a local HTTP server and
 * grants location permission; after each test it tears down every screen launch started. A typical
 * run is launch or listNear, then fix, then waitFor until the answer is drawn, then tap, drawer or
 * rows. The server, the started controllers and the request counter are static and shared by all
 * tests.
 */
package velberen.activeatmfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.AtmServer;
import utils.Constants;

/**
 * Drives the app as its user does: the ATM server replacement on 127.0.0.1, the permissions an
 * installer grants, screens started from their intents, location fixes, taps and waits.
 */
public abstract class AppDriver {

    /**
     * Started once, on the first serve(), and then reused by every test.
     */
    static HttpServer server;
    static final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Requests the canned server has answered since the last serve(status, body).
     */
    static final AtomicInteger hits = new AtomicInteger();

    @Before
    public void serveAndGrant() throws Exception {
        // Permissions are granted inside serve(String), which both serve paths end in.
        serve();
    }

    /** Pauses and destroys what was started, so no screen stays subscribed to later fixes. */
    @After
    public void finishAll() {
        for (ActivityController<?> controller : started) {
            // Runs the remaining lifecycle in order; the list is then cleared so the next test
            // starts with none.
            controller.pause().stop().destroy();
        }
        started.clear();
    }

    /** Points the app's endpoints at the ATM server replacement. */
    static void serve() throws Exception {
        if (server == null) {
            server = AtmServer.start(0);
        }
        serve("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Points the app's ATM endpoint at a server that gives every request this answer. */
    static void serve(int status, String body) throws Exception {
        // A new server per call, bound to port 0 so the system chooses a free port.
        HttpServer canned = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        canned.createContext("/", exchange -> {
            hits.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The header length matches the bytes written; an empty body sends 0, which the JDK
            // server treats as a body of unknown length ended by close.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        canned.start();
        hits.set(0);
        serve("http://127.0.0.1:" + canned.getAddress().getPort() + "/");
    }

    private static void serve(String base) {
        System.setProperty("atmfinder.endpoint", base);
        // Both endpoints share one base, so a single server answers ATM and directions requests;
        // directions go to the base plus maps/api/directions/.
        System.setProperty("atmfinder.directions", base + "maps/api/directions/");
        // Both static flags are reset to false each time, whatever an earlier test left in them.
        MainActivity.customLocationMode = false;
        MapActivity.customLocation = false;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume and makes the screen visible; the controller is
        // kept so finishAll can end it.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The list screen once the answers to a first fix at latitude, longitude are in. */
    static MainActivity listNear(double latitude, double longitude) throws InterruptedException {
        MainActivity screen = launch(MainActivity.class, null);
        fix(latitude, longitude);
        // Throws AssertionError if the adapter is still empty when waitFor's limit runs out.
        waitFor(() -> screen.adapter.getItemCount() > 0);
        return screen;
    }

    static void drawer(Activity screen, int item) {
        ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** The drawer items both screens share: about, share, rate, then exit. */
    static void aboutShareRateAndExit(Activity screen) {
        drawer(screen, R.id.about_us);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains(screen.getString(R.string.about_us)));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        drawer(screen, R.id.share_app);
        Intent chooser = next(screen);
        // Share goes through a chooser whose EXTRA_INTENT carries the text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Constants.SHARE_TEXT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        drawer(screen, R.id.rate_us);
        assertEquals("market://details?id=velberen.activeatmfinder", next(screen).getDataString());

        drawer(screen, R.id.exit);
        assertTrue(screen.isFinishing());
    }

    static Intent next(Activity screen) {
        // Each call takes one started intent off Robolectric's record, so the same intent isn't
        // seen twice; null when none is left.
        return shadowOf(screen).getNextStartedActivity();
    }

    static AlertDialog dialog() {
        // The latest dialog shown by any screen; one not of the support AlertDialog type fails the
        // cast.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** One fix from the GPS provider, as the app's start asked for. */
    static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Hands the location to the listeners registered with the LocationManager, which include
        // the app's start; idle then runs the work it posted.
        shadowOf(manager).simulateLocation(location);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds; HTTP calls and tasks answer on their own threads. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of a 10 ms sleep then idle, about four seconds; a condition already
        // true returns at once.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Lays the list out and gives the view of one row. */
    static View row(RecyclerView list, int position) {
        // Measuring and laying out binds the rows; a position laid out past 4000 pixels has no
        // holder, so findViewHolderForAdapterPosition gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap on one row of a list. */
    static void tap(RecyclerView list, int position) {
        tap(list, row(list, position));
    }

    /** A finger's tap on the centre of child, given to its parent as the screen gives it. */
    static void tap(ViewGroup parent, View child) {
        // Child bounds are in the parent's coordinates, so this is the centre as the parent sees
        // it.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down then up 50 ms later at the same point is a single tap, so item touch listeners and
        // the row's click handler both see it.
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Every row of a list as the screen shows it, its texts joined by " | ". */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(texts(row(list, i)));
        }
        return rows;
    }

    /**
     * Depth first: a TextView gives its text, a group joins its children's texts with " | ", any
     * other view gives empty. The separator is skipped while nothing is written yet, so children
     * A, empty, B give "A |  | B" but empty, A gives "A".
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(out.length() == 0 ? "" : " | ").append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
