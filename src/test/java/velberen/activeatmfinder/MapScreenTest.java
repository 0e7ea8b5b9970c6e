package velberen.activeatmfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

import models.ATMInfo;
import parsers.DirectionsJsonParser;

@RunWith(RobolectricTestRunner.class)
public class MapScreenTest extends AppDriver {

    private static GoogleMap map(MapActivity screen) {
        // Reads the map field of the fragment under R.id.map, the GoogleMap the screen drew on.
        return ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).map;
    }

    private static String panel(MapActivity screen) {
        // The panel is read as bank name, address and cash status joined by " | ", the same as the
        // first, second and fourth parts of a list row.
        return screen.bankName.getText() + " | " + screen.bankAddress.getText() + " | " + screen.tvCurrentStatus.getText();
    }

    @Test
    public void oneAtmFillsThePanelAndDrawsTheRouteToIt() throws Exception {
        MainActivity list = listNear(12.9750, 77.6060);
        row(list.atmRecyclerView, 0).performClick();
        MapActivity screen = launch(MapActivity.class, next(list));
        GoogleMap map = map(screen);
        waitFor(() -> map.polylines.size() == 1);

        assertEquals("State Bank of India | MG Road, Bengaluru | Cash Available", panel(screen));
        // The 0.13 is measured from 12.975, 77.606 to 12.9756, 77.605. That is about 0.067 km
        // north and 0.108 km west, or 0.127 km in all.
        assertEquals("0.13 Kms.", screen.atmDistanceText.getText().toString());
        assertTrue(screen.tvLastUpdatedTime.getText().toString().matches("Last Updated at : \\d\\d-\\w+-\\d\\d .*"));
        // There are two markers: the ATM first and the current location second. The camera centres
        // on the ATM's latitude, and the four-point route runs from the fix to the ATM.
        assertEquals(2, map.markers.size());
        assertEquals("Current Location", map.markers.get(1).title);
        assertEquals(12.9756, map.camera.target.latitude, 0);
        List<LatLng> route = map.polylines.get(0).points;
        assertEquals(4, route.size());
        assertEquals("lat/lng: (12.975,77.606)", route.get(0).toString());
        assertEquals("lat/lng: (12.9756,77.605)", route.get(3).toString());
    }

    @Test
    public void directionsParserJoinsTheStepsOfARoute() throws Exception {
        JSONObject json = new JSONObject("{\"routes\":[{\"legs\":[{\"steps\":["
                + "{\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC\"}},{\"polyline\":{\"points\":\"_mqNvxq`@\"}}]}]}]}");
        // The first step's line gives two points and the second step's gives one. The route joins
        // them in step order into three points, each coordinate kept as a string.
        List<List<HashMap<String, String>>> routes = new DirectionsJsonParser().parse(json);

        assertEquals(1, routes.size());
        assertEquals(3, routes.get(0).size());
        assertEquals("38.5", routes.get(0).get(0).get("lat"));
        assertEquals("-120.95", routes.get(0).get(1).get("lng"));
        assertEquals("2.552", routes.get(0).get(2).get("lat"));
        assertEquals("-5.503", routes.get(0).get(2).get("lng"));
    }

    @Test
    public void mapOfTheListMarksEveryAtmAndATapFillsThePanel() throws Exception {
        MainActivity list = listNear(12.9750, 77.6060);
        drawer(list, R.id.mapview);
        MapActivity screen = launch(MapActivity.class, next(list));
        GoogleMap map = map(screen);

        // There is one marker per ATM, added in list order, since tapping marker 4 shows atmList
        // entry 4. Before any tap, the panel shows the first and nearest ATM.
        assertEquals(10, map.markers.size());
        assertEquals("State Bank of India | MG Road, Bengaluru | Cash Available", panel(screen));
        ATMInfo atm = list.atmList.get(4);
        map.onMarkerClickListener.onMarkerClick(map.markers.get(4));
        assertEquals(atm.getBankName() + " | " + atm.getBankAddress() + " | "
                + (atm.getWorkingStatus().equals("CASH") ? "Cash Available" : "Cash Not Available"), panel(screen));
    }

    @Test
    public void placeActionMarksTheAtmsAroundThePlaceAndCentresOnTheNearest() throws Exception {
        MapActivity screen = launch(MapActivity.class, new Intent("PLACE_ACTION")
                .putExtra("PLACE_LATITUDE", "28.6320").putExtra("PLACE_LONGITUDE", "77.2170"));
        GoogleMap map = map(screen);
        waitFor(() -> map.markers.size() > 0);

        assertEquals(10, map.markers.size());
        // The camera goes to the nearest ATM around the place at zoom 14, and the panel starts on
        // that ATM.
        assertEquals("lat/lng: (28.6315,77.2167)", map.camera.target.toString());
        assertEquals(14, map.camera.zoom, 0);
        assertEquals("State Bank of India", screen.bankName.getText().toString());
        assertEquals("Connaught Place, New Delhi", screen.bankAddress.getText().toString());

        // This answer feeds the relaunch with the same intent. The pin without a comma gets no
        // marker, which leaves one.
        serve(200, "{\"error\":false,\"data\":[{\"bankName\":\"A Bank\",\"atm_geo_pin\":\"28.63,77.21\"},"
                + "{\"bankName\":\"B Bank\",\"atm_geo_pin\":\"28.64\"}]}");
        GoogleMap other = map(launch(MapActivity.class, screen.getIntent()));
        waitFor(() -> other.markers.size() > 0);
        assertEquals(1, other.markers.size());
    }

    @Test
    public void mapDrawerItems() throws Exception {
        // A PLACE_ACTION with no coordinates still opens, which the drawer checks rely on.
        MapActivity screen = launch(MapActivity.class, new Intent("PLACE_ACTION"));
        drawer(screen, R.id.atmnearme);
        assertEquals(MainActivity.class.getName(), next(screen).getComponent().getClassName());
        drawer(screen, R.id.searchbylocation);
        // From the map, the search is opened with AUTO_PLACE_VAL 1, where the list sends 0.
        assertEquals(1, next(screen).getIntExtra("AUTO_PLACE_VAL", -1));

        aboutShareRateAndExit(screen);
    }
}
