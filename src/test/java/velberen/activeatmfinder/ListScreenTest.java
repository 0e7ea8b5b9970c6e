package velberen.activeatmfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static velberen.activeatmfinder.AppDriver.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import utils.Prefs;

@RunWith(RobolectricTestRunner.class)
public class ListScreenTest {

    @Before
    public void setUp() throws Exception {
        serve(null);
    }

    @After
    public void tearDown() {
        finishAll();
    }

    @Test
    public void firstFixListsTheNearestAtmsFirst() throws Exception {
        MainActivity screen = launch(MainActivity.class, null);
        fix(12.9750, 77.6060);
        waitFor(() -> screen.adapter.getItemCount() > 0);

        assertEquals("12.975", Prefs.getString("CURRENT_LAT", ""));
        assertEquals("77.606", Prefs.getString("CURRENT_LNG", ""));
        List<String> rows = rows(screen.atmRecyclerView);
        assertEquals("State Bank of India | MG Road, Bengaluru | 0.13 km | Cash Available", rows.get(0));
        assertEquals(10, rows.size());
        for (int i = 1; i < screen.atmList.size(); i++) {
            assertTrue(screen.atmList.get(i - 1).getDistance() <= screen.atmList.get(i).getDistance());
        }
    }
}
