package velberen.activeatmfinder;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import sqlite.ATMFinderTable;
import sqlite.ATMHelper;
import utils.Prefs;

@RunWith(RobolectricTestRunner.class)
public class PlaceScreenTest extends AppDriver {

    private static PlaceAutoCompleteActivity search(int autoPlaceVal) {
        return launch(PlaceAutoCompleteActivity.class, new Intent().putExtra("AUTO_PLACE_VAL", autoPlaceVal));
    }

    /**
     * Coordinates travel as strings, so "18.933" must match as text, not as a number.
     */
    private static void assertOpens(Class<?> screen, String latitude, String longitude, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals("PLACE_ACTION", intent.getAction());
        assertEquals(latitude, intent.getStringExtra("PLACE_LATITUDE"));
        assertEquals(longitude, intent.getStringExtra("PLACE_LONGITUDE"));
    }

    @Test
    public void typedTextGivesPredictionsAndAPickOpensTheListAndIsSaved() throws Exception {
        PlaceAutoCompleteActivity screen = search(0);
        ((EditText) screen.findViewById(R.id.autocomplete_places)).setText("fort");
        waitFor(() -> screen.autocompleteRecyclerView.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, screen.autocompleteRecyclerView.getVisibility());
        // A prediction reads as the place name, Fort, then its address, which is why Fort appears
        // twice.
        assertEquals(Arrays.asList("Fort, Fort, Mumbai, Maharashtra, India"), rows(screen.autocompleteRecyclerView));

        tap(screen.autocompleteRecyclerView, 0);
        assertOpens(MainActivity.class, "18.933", "72.834", next(screen));
        // One pick makes exactly one entry, which keeps the address without the name and the
        // latitude as text.
        List<ATMFinderTable> history = new ATMHelper(screen).getAtmHistory();
        assertEquals(1, history.size());
        assertEquals("Fort, Mumbai, Maharashtra, India", history.get(0).getAddress());
        assertEquals("18.933", history.get(0).getLatitude());
    }

    @Test
    public void historyListsEarlierPicksNewestFirstAndATapOpensTheMap() throws Exception {
        ATMHelper helper = new ATMHelper(RuntimeEnvironment.getApplication());
        // Colaba is saved before Worli, so newest first puts Worli on top and makes row 1 Colaba.
        for (String[] place : new String[][]{{"Colaba", "18.9067", "72.8147"}, {"Worli", "19.0096", "72.8163"}}) {
            ATMFinderTable entry = new ATMFinderTable();
            entry.setAddress(place[0]);
            entry.setLatitude(place[1]);
            entry.setLongitude(place[2]);
            helper.createNewEntry(entry);
        }
        PlaceAutoCompleteActivity screen = search(1);

        assertEquals(View.VISIBLE, screen.historyCard.getVisibility());
        assertEquals(Arrays.asList("Worli", "Colaba"), rows(screen.atmHistoryRecycler));
        row(screen.atmHistoryRecycler, 1).performClick();
        assertOpens(MapActivity.class, "18.9067", "72.8147", next(screen));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tapOnTheCurrentLocationWordOpensTheListAtTheStoredFix() {
        Prefs.putString("CURRENT_LAT", "12.975");
        Prefs.putString("CURRENT_LNG", "77.606");
        PlaceAutoCompleteActivity screen = search(0);

        // The word is the second child of the icon's parent, and its text must be the
        // current_location string.
        ViewGroup button = (ViewGroup) screen.currentLocation.getParent();
        TextView word = (TextView) button.getChildAt(1);
        assertEquals(screen.getString(R.string.current_location), word.getText().toString());
        tap(button, word);
        assertOpens(MainActivity.class, "12.975", "77.606", next(screen));
    }
}
