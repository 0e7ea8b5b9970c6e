/*
 * Drives the ATM list screen, MainActivity, under Robolectric. Each test starts it with a location
 * fix or a PLACE_ACTION intent and lets a served answer fill the list. It then works the toolbar,
 * drawer, dialogs and rows, and checks the rows, the ATM objects behind them and the intents they
 * start. The helpers come from AppDriver. Values written to Prefs, such as the stored fix, are
 * read by the next launch in the same test. The last test calls the static distance and rounding
 * helpers directly.
 */
package velberen.activeatmfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import models.ATMInfo;
import utils.Prefs;

@RunWith(RobolectricTestRunner.class)
public class ListScreenTest extends AppDriver {

    /**
     * Each test sets this to the activity it launched. shows and cashOnly read it, so it must be
     * assigned before either is called.
     */
    MainActivity screen;

    /**
     * Searches the texts under the coordinator layout, which is where these tests find the error
     * and offline messages and the SETTINGS action.
     */
    private boolean shows(String text) {
        return texts(screen.coordinatorLayout).contains(text);
    }

    /** The toolbar's filter item, then "ATMs with Cash" and OK. */
    private void cashOnly() {
        shadowOf(screen).clickMenuItem(R.id.filter);
        // Position 0 of the filter dialog is the cash-only choice, as option 0 of the sort test
        // also shows.
        dialog().getListView().performItemClick(null, 0, 0);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void firstFixListsTheNearestAtmsFirst() throws Exception {
        screen = listNear(12.9750, 77.6060);

        // The fix is stored as the text of the double, so 12.9750 comes back as "12.975" and
        // 77.6060 as "77.606".
        assertEquals("12.975", Prefs.getString("CURRENT_LAT", ""));
        assertEquals("77.606", Prefs.getString("CURRENT_LNG", ""));
        // A row reads as bank, address, distance in km and cash status joined by " | ". The
        // nearest ATM, 0.13 km away, comes first, and atmList keeps the same nearest-first order.
        List<String> rows = rows(screen.atmRecyclerView);
        assertEquals("State Bank of India | MG Road, Bengaluru | 0.13 km | Cash Available", rows.get(0));
        assertEquals(10, rows.size());
        for (int i = 1; i < screen.atmList.size(); i++) {
            assertTrue(screen.atmList.get(i - 1).getDistance() <= screen.atmList.get(i).getDistance());
        }
    }

    @Test
    public void placeInTheIntentListsTheAtmsAroundIt() throws Exception {
        // The place coordinates travel as strings, not doubles.
        Intent intent = new Intent("PLACE_ACTION").putExtra("PLACE_LATITUDE", "18.9330").putExtra("PLACE_LONGITUDE", "72.8340");
        screen = launch(MainActivity.class, intent);
        waitFor(() -> screen.adapter.getItemCount() > 0);
        // Before any fix, distances are measured from the place itself.
        assertEquals("State Bank of India | Fort, Mumbai | 0.0 km | Cash Available", rows(screen.atmRecyclerView).get(0));

        // With a stored fix, the same place still gives the ATMs around the place but measures
        // each row from the fix. That gives 9 rows, all in Mumbai, the nearest 0.69 km from 18.92,
        // 72.83.
        Prefs.putString("CURRENT_LAT", "18.9200");
        Prefs.putString("CURRENT_LNG", "72.8300");
        screen = launch(MainActivity.class, intent);
        waitFor(() -> screen.adapter.getItemCount() > 0);

        assertEquals(9, screen.adapter.getItemCount());
        assertEquals("ICICI Bank | Colaba Causeway, Mumbai | 0.69 km | Cash Not Available", rows(screen.atmRecyclerView).get(0));
        for (String row : rows(screen.atmRecyclerView)) {
            assertTrue(row, row.contains("Mumbai"));
        }
    }

    @Test
    public void searchBoxFiltersRowsAndEmptyTextShowsAll() throws Exception {
        screen = listNear(12.9750, 77.6060);
        // The search box is the action view of the toolbar's menu_search item, so it is reached
        // through the toolbar menu.
        SearchView search = (SearchView) ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search).getActionView();

        // The queries are lower case while the bank names are not, and "church street" matches an
        // address. So filtering ignores case and looks at addresses as well as bank names. Passing
        // false changes the text without submitting it, and each count is awaited rather than read
        // at once.
        search.setQuery("hdfc", false);
        waitFor(() -> screen.adapter.getItemCount() == 2);
        search.setQuery("church street", false);
        waitFor(() -> screen.adapter.getItemCount() == 1);
        assertEquals("ICICI Bank", screen.adapter.getItems().get(0).getBankName());
        search.setQuery("", false);
        waitFor(() -> screen.adapter.getItemCount() == 10);
    }

    @Test
    public void sortDialogAppliesEachOfItsSixOptions() throws Exception {
        screen = listNear(12.9750, 77.6060);
        // Options 1 and 2 both end in ascending bank name. Option 0 is cash only, which is why
        // just 7 of the 10 rows remain for it.
        String[] expected = {"cash", "name", "name", "reverse", "nearest", "farthest"};
        for (int option = 0; option < 6; option++) {
            // Option 0 comes from the toolbar filter dialog and options 1 to 5 from the drawer's
            // sort dialog, each picked by position. Every sort picked after cash only brings back
            // all 10 rows.
            if (option == 0) {
                shadowOf(screen).clickMenuItem(R.id.filter);
            } else {
                drawer(screen, R.id.sort);
            }
            dialog().getListView().performItemClick(null, option, option);
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();

            List<ATMInfo> shown = screen.adapter.getItems();
            assertEquals(option == 0 ? 7 : 10, shown.size());
            // Each neighbouring pair is checked against the order the option names.
            for (int i = 1; i < shown.size(); i++) {
                ATMInfo a = shown.get(i - 1), b = shown.get(i);
                switch (expected[option]) {
                    case "cash": assertEquals("CASH", b.getWorkingStatus()); break;
                    case "name": assertTrue(a.getBankName().compareTo(b.getBankName()) <= 0); break;
                    case "reverse": assertTrue(a.getBankName().compareTo(b.getBankName()) >= 0); break;
                    case "nearest": assertTrue(a.getDistance() <= b.getDistance()); break;
                    default: assertTrue(a.getDistance() >= b.getDistance());
                }
            }
        }
        // After all the re-sorting, a row still opens the single-ATM map.
        row(screen.atmRecyclerView, 0).performClick();
        assertEquals("SINGLE_ATM", next(screen).getAction());
    }

    @Test
    public void tappingARowOpensThatAtmOnTheMap() throws Exception {
        screen = listNear(12.9750, 77.6060);
        // Row 1 is tapped, so the extras must match atmList.get(1), which shows that the row order
        // and atmList agree.
        row(screen.atmRecyclerView, 1).performClick();

        Intent intent = next(screen);
        assertEquals("SINGLE_ATM", intent.getAction());
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        ATMInfo atm = screen.atmList.get(1);
        assertEquals(atm.getBankName(), intent.getStringExtra("BANKNAME"));
        assertEquals(atm.getBankAddress(), intent.getStringExtra("ADDRESS"));
        assertEquals(atm.getPlaceId(), intent.getStringExtra("REFERENCE"));
        // The latitude goes as a double. The distance goes as its String.valueOf text, and the
        // status as the words shown in the row rather than the raw CASH code.
        assertEquals(atm.getLatitude(), intent.getDoubleExtra("LAT", 0), 0);
        assertEquals(String.valueOf(atm.getDistance()), intent.getStringExtra("DISTANCE"));
        assertEquals(atm.getWorkingStatus().equals("CASH") ? "Cash Available" : "Cash Not Available", intent.getStringExtra("ATM_STATUS"));
    }

    @Test
    public void drawerOpensTheMapOfTheListAndThePlaceSearch() throws Exception {
        screen = listNear(12.9750, 77.6060);
        drawer(screen, R.id.searchbylocation);
        Intent search = next(screen);
        assertEquals(PlaceAutoCompleteActivity.class.getName(), search.getComponent().getClassName());
        // From the list, the place search is opened with AUTO_PLACE_VAL 0. The map screen sends 1.
        assertEquals(0, search.getIntExtra("AUTO_PLACE_VAL", -1));

        drawer(screen, R.id.mapview);
        Intent map = next(screen);
        assertEquals("MULTI_ATM", map.getAction());
        // The map gets all 10 ATMs and the fix latitude as text, and the list screen finishes
        // behind it.
        assertEquals(10, ((List<?>) map.getSerializableExtra("ATMINFO_LIST")).size());
        assertEquals("12.975", map.getStringExtra("RANGE_LATITUDE"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void drawerAboutShareRateAndExit() throws Exception {
        aboutShareRateAndExit(listNear(12.9750, 77.6060));
    }

    @Test
    public void serverErrorShowsEmptyStateAndOkOrTheEmptyTextRetries() throws Exception {
        // A 500 answer makes the screen show its empty state and the error message, with the
        // progress bar hidden.
        serve(500, "{}");
        screen = launch(MainActivity.class, null);
        fix(12.9750, 77.6060);
        waitFor(() -> shows("Oops Please Try Again"));
        assertEquals(View.VISIBLE, screen.emptySpaceTextView.getVisibility());
        assertEquals(View.VISIBLE, screen.emptySpaceImage.getVisibility());
        assertEquals(View.GONE, screen.progressBar.getVisibility());

        // hits counts the requests served. The fix made the first, the snackbar action sends the
        // second, and a tap on the empty text sends the third.
        screen.findViewById(android.support.design.R.id.snackbar_action).performClick();
        waitFor(() -> hits.get() == 2);
        screen.emptySpaceTextView.performClick();
        waitFor(() -> hits.get() == 3);
    }

    @Test
    public void offlineShowsNoInternetConnectionAndTheEmptyTextRetriesOnline() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be put back before the retry.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        // A list of a place opened earlier in the process does not make this one search a place.
        launch(MainActivity.class, new Intent("PLACE_ACTION").putExtra("PLACE_LATITUDE", "18.9330").putExtra("PLACE_LONGITUDE", "72.8340"));
        screen = launch(MainActivity.class, null);
        fix(12.9750, 77.6060);

        // Offline, the fix leaves no rows, only the message, a SETTINGS action and the empty text.
        assertTrue(shows("No Internet Connection"));
        assertTrue(shows("SETTINGS"));
        assertEquals(View.VISIBLE, screen.emptySpaceTextView.getVisibility());
        assertEquals(0, screen.adapter.getItemCount());

        // Cash only was chosen while offline; the answers that come once online are all shown.
        cashOnly();
        shadowOf(manager).setActiveNetworkInfo(online);
        // A tap on the empty text retries once the network is back, and both the adapter and
        // atmList end with all 10 ATMs.
        screen.emptySpaceTextView.performClick();
        waitFor(() -> screen.adapter.getItemCount() == 10);
        assertEquals(10, screen.atmList.size());
    }

    @Test
    public void geoPinWithoutCommaIsLeftOutAndNoStatusIsNoCash() throws Exception {
        serve(200, "{\"error\":false,\"data\":["
                + "{\"bankName\":\"A Bank\",\"vicinity\":\"First\",\"atm_geo_pin\":\"12.97,77.60\",\"working_status\":\"CASH\"},"
                + "{\"bankName\":\"B Bank\",\"vicinity\":\"Second\",\"atm_geo_pin\":\"12.99\",\"working_status\":\"CASH\"},"
                + "{\"bankName\":\"C Bank\",\"vicinity\":\"Third\",\"atm_geo_pin\":\"12.98,77.61\",\"working_status\":\"NO_CASH\"},"
                + "{\"bankName\":\"D Bank\",\"vicinity\":\"Fourth\",\"atm_geo_pin\":\"12.96,77.60\"}]}");
        screen = launch(MainActivity.class, null);
        fix(12.9750, 77.6060);
        waitFor(() -> screen.progressBar.getVisibility() == View.GONE);

        // Rows come nearest first from 12.975, 77.606. C Bank is 0.005 degrees of latitude and
        // 0.004 of longitude away, about 0.70 km; A Bank is about 0.86 km and D Bank about 1.79
        // km. The 0.70 shows as 0.7 because the rounded double is printed as it is.
        String rows = String.join("\n", rows(screen.atmRecyclerView));
        assertEquals("C Bank | Third | 0.7 km | Cash Not Available\n"
                + "A Bank | First | 0.86 km | Cash Available\n"
                + "D Bank | Fourth | 1.79 km | Cash Not Available", rows);

        // Row 2 is D Bank, whose missing status reaches the map as Cash Not Available.
        row(screen.atmRecyclerView, 2).performClick();
        assertEquals("Cash Not Available", next(screen).getStringExtra("ATM_STATUS"));
        // Cash only keeps A Bank alone, so the filter also treats a missing status like NO_CASH.
        cashOnly();
        assertEquals(1, screen.adapter.getItemCount());
        assertEquals("A Bank", screen.adapter.getItems().get(0).getBankName());
    }

    @Test
    public void errorResponseLeavesTheListEmpty() throws Exception {
        // An answer flagged as an error, even with HTTP 200, leaves the list empty and shows
        // neither the empty state nor the error message.
        serve(200, "{\"error\":true,\"status\":400,\"data\":[],\"userMessage\":\"bad\"}");
        screen = launch(MainActivity.class, null);
        fix(12.9750, 77.6060);
        // Waiting for exactly one request and a hidden progress bar ensures the answer was handled
        // before the checks run.
        waitFor(() -> hits.get() == 1 && screen.progressBar.getVisibility() == View.GONE);

        assertEquals(0, screen.adapter.getItemCount());
        assertEquals(View.GONE, screen.emptySpaceTextView.getVisibility());
        assertFalse(shows("Oops Please Try Again"));
    }

    @Test
    public void calculateDistanceAndRoundTo() {
        // A zero delta means the results come back already rounded to two places. One degree of
        // latitude gives 60 nautical miles ("N"), 69.09 statute miles ("M") and 111.19 km ("K").
        assertEquals(111.19, MainActivity.calculateDistance(0, 0, 1, 0, "K"), 0);
        assertEquals(60.0, MainActivity.calculateDistance(0, 0, 1, 0, "N"), 0);
        assertEquals(69.09, MainActivity.calculateDistance(0, 0, 1, 0, "M"), 0);
        assertEquals(0.0, MainActivity.calculateDistance(18.933, 72.834, 18.933, 72.834, "K"), 0);
        assertEquals(3.14, MainActivity.roundTo(3.14159, 2), 0);
        // -2.5 becomes -2.0, not -3.0, so halves round toward positive infinity, as Math.round
        // does.
        assertEquals(-2.0, MainActivity.roundTo(-2.5, 0), 0);
        try {
            // Negative places throw an IllegalArgumentException that carries no message.
            MainActivity.roundTo(1, -1);
            throw new AssertionError("negative places accepted");
        } catch (IllegalArgumentException expected) {
            assertNull(expected.getMessage());
        }
    }
}
