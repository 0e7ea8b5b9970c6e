/*
 * Shows ATMs on a Google map in one of three modes, chosen by the launching intent's action once
 * the map is ready. One mode shows a single ATM with a route from the stored current location,
 * another shows a list of ATMs passed in the intent, and the last shows ATMs fetched around a
 * chosen place. onCreate binds views and requests the map, and onMapReady stores it for every
 * marker and route method. ATMs collect in atmList, which marker taps search, and bank names
 * collect in bankNames behind bankAdapter.
 */
package velberen.activeatmfinder;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crash.report.CrashReporter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.wang.avi.AVLoadingIndicatorView;

import parsers.DirectionsJsonParser;

import networking.RestClient;

import utils.Analytics;
import utils.Constants;
import utils.Prefs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import models.ATMInfo;
import models.NearPlace;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import views.CustomTextView;

public class MapActivity extends NavigationDrawerActivity implements NavigationView.OnNavigationItemSelectedListener, OnMapReadyCallback {
    /**
     * Wraps the same bankNames list object, so additions and sorting appear once
     * notifyDataSetChanged is called.
     */
    ArrayAdapter<String> bankAdapter;
    RestClient apiClient;
    @Bind(R.id.activeline)
    View activeLine1;
    @Bind(R.id.activeline2)
    View activeLine2;
    @Bind(R.id.avi)
    AVLoadingIndicatorView progressBar;
    @Bind(R.id.bankname)
    CustomTextView bankName;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.bankaddress)
    CustomTextView bankAddress;
    @Bind(R.id.currentstatus)
    CustomTextView tvCurrentStatus;
    @Bind(R.id.lastupdatetime)
    CustomTextView tvLastUpdatedTime;
    @Bind(R.id.statuslayout)
    LinearLayout llStatusLayout;
    @Bind(R.id.atmdistance)
    CustomTextView atmDistanceText;
    /**
     * Read from the intent in single ATM mode and only logged here.
     */
    String atmId;
    @Bind(R.id.app_title)
    CustomTextView appTitle;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    /**
     * Origin coordinates as strings from the intent. handleNearPlaces measures distances from them
     * when no place coordinates are set.
     */
    String originLatitude;
    String originLongitude;

    /**
     * When true, addMarker and addMarkerWithStatus center the camera on the new marker instead of
     * on the stored current location.
     */
    boolean singleAtmMode;
    /**
     * Place coordinates from a PLACE_ACTION intent. While both stay null, distances are measured
     * from the origin instead.
     */
    String placeLatitude, placeLongitude;
    List<String> bankNames = new ArrayList<>();
    private GoogleMap googleMap;
    /**
     * Set each time loadAtmListFromIntent meets a bank not seen before, so they end up holding the
     * entry of the last such bank.
     */
    String firstBankName, firstBankAddress, firstWorkingStatus, firstUpdatedTime;
    /**
     * Hold the two halves of the geo pin being read while handleNearPlaces walks the response.
     */
    String atmLatitude, atmLongitude;
    /**
     * ATMs currently on the map, searched by address when a marker is tapped. In list mode this
     * field is replaced by the list from the intent.
     */
    List<ATMInfo> atmList = new ArrayList<>();
    List<ATMInfo> cachedAtmList = new ArrayList<>();
    /**
     * Because it is static, the flag outlives this activity instance; it is set on a place search
     * and not cleared in this class. Like singleAtmMode, it makes the marker helpers center on the
     * marker.
     */
    public static boolean customLocation;
    @Bind(R.id.seekbarlayout)
    RelativeLayout seekBarLayout;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up every bound id in it. The
        // toolbar handed to setSupportActionBar comes from that binding.
        setContentView(R.layout.activity_map);
        apiClient = new RestClient(this);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemTextColor(ColorStateList.valueOf(Color.BLACK));
        bankAdapter = new ArrayAdapter<String>(this, R.layout.cell_spinner, R.id.banknamespinneritem, bankNames);
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // The ad SDK is initialized and the first interstitial request is started here, so an ad
        // may be ready by the time back is pressed.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        loadInterstitialAd();
        // The map arrives later through onMapReady, which is where the intent is handled.
        // googleMap stays null until that callback, so the marker helpers cannot run before it.
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

    }

    /**
     * Adds one marker with the shared icon and moves the camera without animation. In custom
     * location, single ATM or place mode the camera centers on this marker. Otherwise it centers
     * on the CURRENT_LAT and CURRENT_LNG preferences, which must then hold parseable numbers or
     * parseDouble throws.
     */
    private void addMarker(double latitude, double longitude, String name, String snippet, float zoom) {
        Marker marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)));
        marker.setTitle(name);
        marker.setSnippet(snippet);
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_icon));
        if (MainActivity.customLocationMode || singleAtmMode || customLocation) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
        } else {
            double currentLat = Double.parseDouble(Prefs.getString("CURRENT_LAT", ""));
            double currentLng = Double.parseDouble(Prefs.getString("CURRENT_LNG", ""));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), zoom));

        }
    }

    long lastUpdatedMillis = 0l;

    /**
     * Uses the same marker and camera handling as addMarker, then installs a marker click listener
     * on the map. Each call replaces the previous listener, since the map holds only one.
     */
    private void addMarkerWithStatus(double latitude, double longitude, String name, String snippet, float zoom, final String status, final long time) {
        Marker marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)));
        marker.setTitle(name);
        marker.setSnippet(snippet);
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_icon));
        if (MainActivity.customLocationMode || singleAtmMode || customLocation) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
        } else {
            double currentLat = Double.parseDouble(Prefs.getString("CURRENT_LAT", ""));
            double currentLng = Double.parseDouble(Prefs.getString("CURRENT_LNG", ""));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), zoom));

        }
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Finds the first ATM whose address equals the tapped marker's snippet, ignoring
                // case. A marker with no matching entry leaves the panel unchanged.
                int atmIndex = -1;
                for (ATMInfo atmInfo : atmList) {
                    String address = atmInfo.getBankAddress();
                    if (address.equalsIgnoreCase(marker.getSnippet())) {
                        atmIndex = atmList.indexOf(atmInfo);
                        break;
                    }
                }
                if (atmIndex > -1) {
                    String currentStatus = atmList.get(atmIndex).getWorkingStatus();
                    lastUpdatedMillis = atmList.get(atmIndex).getTime();

                    try {
                        // A status of CASH in any letter case shows green text, and any other
                        // value shows red. A null status throws and lands in the outer catch,
                        // which shows a fallback message.
                        if (currentStatus.equalsIgnoreCase("CASH")) {

                            tvCurrentStatus.setText("Cash Available");
                            tvCurrentStatus.setTextColor(Color.parseColor("#006400"));
                        } else {

                            tvCurrentStatus.setText("Cash Not Available");
                            tvCurrentStatus.setTextColor(Color.parseColor("#FF0000"));
                        }
                        bankAddress.setText(atmList.get(atmIndex).getBankAddress());
                        bankName.setText(atmList.get(atmIndex).getBankName());
                        try {
                            // Formats the millisecond time as day, short month name, two-digit
                            // year and 12-hour time with an AM or PM marker, in the device locale.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy h:mm a", Locale.getDefault());
                            String dateString = sdf.format(new Date(lastUpdatedMillis));
                            tvLastUpdatedTime.setText("Last Updated at : " + dateString);
                        } catch (Exception exc) {

                            tvLastUpdatedTime.setText("Last Updated at : Not Available Now");
                        }
                    } catch (Exception e) {
                        CrashReporter.log(e.getMessage());
                        tvCurrentStatus.setText("Status not available now");


                    }
                }

                // Returning false keeps the map's default tap behaviour, so the camera moves to
                // the marker and its info window opens.
                return false;
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home goes through onBackPressed so the interstitial check runs. Other ids, including the
        // filter item, fall through to the superclass.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.filter) {


        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests ATMs near the given point, and Retrofit delivers success or failure on the main
     * thread, so the callbacks touch views directly. Results are appended to atmList and
     * bankNames, which is why the place branch of onMapReady clears them first.
     */
    public void loadNearbyAtms(double lat, double lng) {
        progressBar.setVisibility(View.VISIBLE);
        apiClient.getApi().getAllAtms(lat, lng, new Callback<NearPlace>() {
            @Override
            public void success(NearPlace nearPlace, Response response) {
                handleNearPlaces(nearPlace, response);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the list and the map stay as they were; only the spinner is hidden.
                Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();

                progressBar.setVisibility(View.GONE);
            }

            public void handleNearPlaces(NearPlace nearPlace, Response response) {
                progressBar.setVisibility(View.GONE);

                // Entries are added only when the response's error flag is false. The marker loop
                // below still runs over whatever atmList already holds.
                if (!nearPlace.getError()) {
                    for (NearPlace.Datum datum : nearPlace.getData()) {
                        // String.valueOf turns a null pin into the text null, which has no comma
                        // and so is skipped by the check below.
                        String geolocation = String.valueOf(datum.getAtmGeoPin());
                        // The geo pin is expected as "lat,lng". A value without a comma is left out.
                        String[] latlng = geolocation.split(",");
                        if (latlng.length < 2) {
                            continue;
                        }

                        // For a pin of 12.97,77.59 the halves are 12.97 and 77.59.
                        atmLatitude = latlng[0];
                        atmLongitude = latlng[1];
                        if (atmLatitude.contains(",")) {
                            atmLatitude = atmLatitude.replace(",", ".");
                        }
                        if (atmLongitude.contains(",")) {
                            atmLongitude = atmLongitude.replace(",", ".");
                        }
                        double dist;
                        // Distance is measured from the place whenever a place coordinate was
                        // given. With both null it uses the origin strings, which must then parse
                        // as doubles. The unit argument is passed as K to
                        // MainActivity.calculateDistance.
                        if (placeLatitude == null && placeLongitude == null) {
                            dist = MainActivity.calculateDistance(Double.parseDouble(originLatitude),
                                    Double.parseDouble(originLongitude),
                                    Double.parseDouble(atmLatitude), Double.parseDouble(
                                            atmLongitude), "K");
                        } else {
                            dist = MainActivity.calculateDistance(Double.parseDouble(placeLatitude),
                                    Double.parseDouble(placeLongitude),
                                    Double.parseDouble(atmLatitude), Double.parseDouble(
                                            atmLongitude), "K");
                        }
                        atmList.add(new ATMInfo(Double.valueOf(atmLatitude), Double.valueOf(atmLongitude), datum.getBankName(),
                                datum.getVicinity(), datum.getPlaceId(), dist, datum.getWorkingStatus(), datum.getCreatedTime(), datum.getWaitTime()));
                        // Bank names are kept unique ignoring case, so Abc and ABC count once and
                        // the first spelling seen is kept.
                        if (!containsBank(datum.getBankName(), bankNames)) {
                            bankNames.add(datum.getBankName());
                        }
                    }
                    // Ascending distance order puts the nearest ATM at index 0, which the camera
                    // and the panel use below.
                    Collections.sort(atmList, new Comparator<ATMInfo>() {
                        @Override
                        public int compare(ATMInfo o1, ATMInfo o2) {
                            return compareByDistance(o1, o2);
                        }

                        public int compareByDistance(ATMInfo place1, ATMInfo place2) {
                            return Double.valueOf(place1.getDistance()).compareTo(place2.getDistance());
                        }
                    });
                    // Sorting in place keeps the list object that bankAdapter holds, so the notify
                    // call is enough to refresh it.
                    Collections.sort(bankNames, bankNameComparator);
                    bankAdapter.notifyDataSetChanged();
                }


                if (atmList != null && !atmList.isEmpty()) {
                    for (int i = 0; i < atmList.size(); i++) {
                        // Every ATM gets a marker. The camera is set to the nearest ATM at zoom 14
                        // on each pass, so it ends there whatever the list size.
                        googleMap.addMarker(new MarkerOptions().position(new LatLng(atmList.get(i).getLatitude(), atmList.get(i).getLongitude()))
                                .title(atmList.get(i).getBankName())
                                .snippet(atmList.get(i).getBankAddress())
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_icon)));
                        LatLng latLng = new LatLng(atmList.get(0).getLatitude(), atmList.get(0).getLongitude());
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));

                    }
                    bankName.setText(atmList.get(0).getBankName());
                    bankAddress.setText(atmList.get(0).getBankAddress());

                }


            }
        });
    }

    /**
     * A linear, case-insensitive membership test used to remove duplicate bank names. An empty
     * list returns false, and a null bankName never matches.
     */
    public boolean containsBank(String bankName, List<String> bankNames) {
        for (String name : bankNames) {
            if (name.equalsIgnoreCase(bankName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Custom comparator for the bank Name
     */
    private static Comparator<String> bankNameComparator = new Comparator<String>() {
        @Override
        public int compare(String o1, String o2) {
            return compareStrings(o1, o2);
        }

        public int compareStrings(String s1, String s2) {
            // Orders names ignoring case, then breaks ties by exact character order so the result
            // stays consistent. For example, Abc and ABC first compare equal, then ABC sorts first
            // because A (65) is below a (97).
            int result = String.CASE_INSENSITIVE_ORDER.compare(s1, s2);
            if (result == 0) {
                result = s1.compareTo(s2);
            }
            return result;
        }
    };

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each item opens another screen, shows a dialog, opens the store listing or finishes the
        // activity. The drawer is then closed whichever item was chosen.
        switch (item.getItemId()) {
            case R.id.atmnearme: {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.searchbylocation: {
                Intent placeIntent = new Intent(this, PlaceAutoCompleteActivity.class);
                placeIntent.putExtra("AUTO_PLACE_VAL", 1);
                startActivity(placeIntent);
                break;
            }

            case R.id.about_us: {
                showAboutDialog();
                break;
            }
            case R.id.share_app: {
                shareApp();
                break;
            }
            case R.id.rate_us: {
                // Opens the store page through the market scheme. A device with no app for that
                // scheme throws ActivityNotFoundException, which is ignored, so nothing happens.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=velberen.activeatmfinder"));

                    startActivity(intent);
                } catch (ActivityNotFoundException anf) {

                }
                break;
            }
            case R.id.exit: {

                finish();

                break;
            }
        }

        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }

        // Returning false tells NavigationView not to show the item as selected.
        return false;
    }

    public void shareApp() {
        // Sends a plain text share through the system chooser, with a fixed subject and the share
        // text from Constants as the body.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Hey! Checkout new Active ATM Finder App by Sample Studio available on a single click ");
        sendIntent.putExtra(Intent.EXTRA_TEXT, Constants.SHARE_TEXT);
        startActivity(Intent.createChooser(sendIntent, "Share Active ATM Finder"));

    }

    void showAboutDialog() {
        // The dialog cannot be cancelled by back or by outside taps, so the OK button is the only
        // way to close it. Its handler is empty and relies on the default dismiss.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(R.string.about_us).setTitle("About")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void loadAtmListFromIntent() {
        // Shows the ATMs passed in the intent as ATMINFO_LIST. Any exception is caught and sent to
        // CrashReporter, which can leave the panel partly filled; this includes a failed cast or
        // an empty list reaching get(0).
        try {
            singleAtmMode = false;
            seekBarLayout.setVisibility(View.GONE);
            // Replaces atmList with the list from the intent, so marker taps search these entries.
            atmList = (List<ATMInfo>) getIntent().getSerializableExtra("ATMINFO_LIST");


            originLatitude = getIntent().getStringExtra("RANGE_LATITUDE");
            originLongitude = getIntent().getStringExtra("RANGE_LONGITUDE");

            if (atmList != null) {
                bankName.setText("" + atmList.get(0).getBankName());
                for (ATMInfo atm : atmList) {

                    if (!(containsBank(atm.getBankName(), bankNames))) {
                        bankNames.add(atm.getBankName());
                        firstBankName = atm.getBankName();
                        firstBankAddress = atm.getBankAddress();
                        firstWorkingStatus = atm.getWorkingStatus();
                        firstUpdatedTime = String.valueOf(atm.getTime());
                    }
                    // Each call re-centers the camera and re-registers the click listener. With
                    // the custom flags off the camera stays on the stored current location; with
                    // them on it ends on the last ATM.
                    addMarkerWithStatus(atm.getLatitude(), atm.getLongitude(),
                            atm.getBankName(), atm.getBankAddress(), 16, atm.getWorkingStatus(), atm.getTime());


                }
                // The panel starts with the first ATM. Concatenating with an empty string turns a
                // null status into the text null, which shows as not available.
                String status = atmList.get(0).getWorkingStatus() + "";
                final long time = atmList.get(0).getTime();
                if (status.equalsIgnoreCase("CASH")) {
                    tvCurrentStatus.setText("Cash Available");
                    tvCurrentStatus.setTextColor(Color.parseColor("#006400"));
                } else {
                    tvCurrentStatus.setText("Cash Not Available");
                    tvCurrentStatus.setTextColor(Color.parseColor("#FF0000"));
                }
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy h:mm a");
                String dateString = sdf.format(new Date(time));
                tvLastUpdatedTime.setText("Last Updated at : " + dateString);
                bankAddress.setText(atmList.get(0).getBankAddress());


                // The prompt is inserted after sorting so it stays at index 0, above the sorted
                // names.
                Collections.sort(bankNames, bankNameComparator);
                bankNames.add(0, "Choose Bank");
                // The listener shows the interstitial as soon as a load finishes, including the
                // load started in onCreate if it completes after this point.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        showInterstitialAd();
                    }

                });

            }
        } catch (Exception e) {
            CrashReporter.log(e.getMessage());
        }
    }

    private void showSingleAtm() {

        // Fills the panel from intent extras, marks the ATM and the stored current location, and
        // starts fetching a route between them. Here the status extra is compared with the display
        // text Cash Available, not with CASH. A missing ATM_STATUS extra throws on the comparison.
        atmDistanceText.setVisibility(View.VISIBLE);
        bankName.setText(getIntent().getStringExtra("BANKNAME"));
        bankAddress.setText(getIntent().getStringExtra("ADDRESS"));
        if (getIntent().getStringExtra("ATM_STATUS").equalsIgnoreCase("Cash Available")) {
            tvCurrentStatus.setText("Cash Available");
            tvCurrentStatus.setTextColor(Color.parseColor("#006400"));
        } else {
            tvCurrentStatus.setText("Cash Not Available");
            tvCurrentStatus.setTextColor(Color.parseColor("#FF0000"));
        }
        tvLastUpdatedTime.setText("Last Updated at : " + getIntent().getStringExtra("UPDATED_TIME"));
        // Set before addMarker so the camera centers on the ATM rather than on the stored
        // location.
        singleAtmMode = true;
        atmId = getIntent().getStringExtra("ATM_ID");
        Log.d("atmid", "" + atmId);
        // The distance extra is shown as given, followed by a Kms. suffix.
        atmDistanceText.setText(getIntent().getStringExtra("DISTANCE") + " Kms.");
        addMarker(getIntent().getDoubleExtra("LAT", 0.0),
                getIntent().getDoubleExtra("LONG", 0.0),
                getIntent().getStringExtra("BANKNAME"),
                getIntent().getStringExtra("ADDRESS"),
                16);
        MarkerOptions adrsMarker = new MarkerOptions();
        // Missing preferences fall back to 0, which puts this marker at latitude zero, longitude
        // zero.
        adrsMarker.position(new LatLng(Double.valueOf(Prefs.getString("CURRENT_LAT", "0")),
                Double.valueOf(Prefs.getString("CURRENT_LNG", "0"))));
        adrsMarker.title("Current Location");
        adrsMarker.icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_icon));
        googleMap.addMarker(adrsMarker);
        String url = buildDirectionsUrl(new LatLng(Double.valueOf(Prefs.getString("CURRENT_LAT", "0")),
                Double.valueOf(Prefs.getString("CURRENT_LNG", "0"))),
                new LatLng(getIntent().getDoubleExtra("LAT", 0.0), getIntent().getDoubleExtra("LONG", 0.0)));

        // DownloadTask fetches the directions JSON off the main thread and hands it to ParserTask,
        // which draws the route.
        DownloadTask downloadTask = new DownloadTask();


        downloadTask.execute(url);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored before anything else because every marker and route method reads
        // googleMap. The location layer, traffic and zoom controls are turned on if either
        // location permission is held. Without both permissions, the method returns before reading
        // the intent.
        this.googleMap = googleMap;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            this.googleMap.setMyLocationEnabled(true);
            this.googleMap.setTrafficEnabled(true);
            this.googleMap.getUiSettings().setZoomControlsEnabled(true);
            this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        } else if (this.getIntent() == null) {
            return;
        } else if (this.getIntent().getAction().equalsIgnoreCase("SINGLE_ATM")) {
            showSingleAtm();
        } else if (this.getIntent().getAction().equalsIgnoreCase("MULTI_ATM")) {
            Analytics.logEvent(this, "", "", "Multi ATM  Opened");
            loadAtmListFromIntent();
        } else if (this.getIntent().getAction().equalsIgnoreCase("PLACE_ACTION")) {
            // The place branch wipes the map and both lists before loading, because loadNearbyAtms
            // appends to them.
            customLocation = true;
            this.googleMap.clear();
            Analytics.logEvent(this, "", "", "Custom Location");
            atmList.clear();
            bankNames.clear();

            placeLatitude = getIntent().getStringExtra("PLACE_LATITUDE");
            placeLongitude = getIntent().getStringExtra("PLACE_LONGITUDE");

            if (placeLatitude != null && placeLongitude != null) {
                // Coordinates that do not parse throw NumberFormatException here, and the error is
                // only logged.
                try {
                    loadNearbyAtms(Double.valueOf(placeLatitude), Double.valueOf(placeLongitude));
                } catch (Exception e) {
                    CrashReporter.log(e.getMessage());
                }
            }
        }
    }


    /**
     * Downloads one URL on a worker thread and passes the body to ParserTask on the main thread.
     * Only urls[0] is used.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            return fetchUrl(urls);
        }

        protected String fetchUrl(String... urls) {
            String data = "";
            try {
                data = downloadUrl(urls[0]);
            } catch (Exception e) {
                // A failure leaves data as an empty string, which the parser then cannot read.
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            startParsing(result);
        }

        protected void startParsing(String string) {
            super.onPostExecute(string);
            new ParserTask().execute(string);
        }
    }

    /**
     * Skips the request when one is already in flight or an ad is already waiting, so repeated
     * calls do not start duplicate loads.
     */
    private void loadInterstitialAd() {
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    private void showInterstitialAd() {
        // If no ad is ready, a load is started so one may be ready next time.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            loadInterstitialAd();
        }
    }

    @Override
    public void onBackPressed() {
        // The ad is shown before the default back handling finishes the activity.
        showInterstitialAd();
        super.onBackPressed();
    }

    /**
     * Reads the whole response with readLine, which drops line endings, so lines are joined with
     * no separator; JSON still parses the same. Errors inside are logged and give an empty string.
     * The stream is closed and the connection disconnected in finally.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);

            }
            data = sb.toString();
            br.close();
        } catch (Exception e) {
            Log.d("Exception while url", e.toString());
        } finally {
            if (iStream != null) {
                iStream.close();
            }
            urlConnection.disconnect();
        }
        return data;
    }

    // Parses the directions JSON and draws the route on the map
    private class ParserTask extends AsyncTask<String, Void, List<List<HashMap<String, String>>>> {


        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
            return parseDirections(jsonData);
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> routes) {
            drawRoutes(routes);
        }

        /**
         * An empty or malformed string makes the JSONObject constructor throw, so routes stays
         * null and the error is only printed.
         */
        protected List<List<HashMap<String, String>>> parseDirections(String... jsonData) {
            JSONObject jobject = null;
            List<List<HashMap<String, String>>> routes = null;
            try {
                jobject = new JSONObject(jsonData[0]);
                DirectionsJsonParser parser = new DirectionsJsonParser();
                routes = parser.parse(jobject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        /**
         * Hides the spinner first so it goes away even when parsing failed. Each route is a list
         * of maps with lat and lng strings, turned into LatLng points. addPolyline receives the
         * polyline built for the last route in the list, 4 pixels wide in a fixed color. A null or
         * empty result draws nothing.
         */
        protected void drawRoutes(List<List<HashMap<String, String>>> result) {
            progressBar.setVisibility(View.GONE);
            ArrayList<LatLng> points = null;
            PolylineOptions polylineOptions = null;
            try {
                if (result.size() > 0) {
                    for (int i = 0; i < result.size(); i++) {
                        points = new ArrayList<>();
                        polylineOptions = new PolylineOptions();
                        List<HashMap<String, String>> path = result.get(i);

                        for (int j = 0; j < path.size(); j++) {
                            HashMap<String, String> point = path.get(j);
                            double lat = Double.parseDouble(point.get("lat"));
                            double lng = Double.parseDouble(point.get("lng"));
                            LatLng position = new LatLng(lat, lng);
                            points.add(position);
                        }
                        polylineOptions.addAll(points);
                        polylineOptions.width(4.0F);
                        polylineOptions.color(Color.parseColor("#007A6C"));
                    }
                    googleMap.addPolyline(polylineOptions);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String buildDirectionsUrl(LatLng origin, LatLng destination) {
        // Builds a Directions request from origin to destination. For origin 12.9,77.6 and
        // destination 13.0,77.5 the query is origin=12.9,77.6&destination=13.0,77.5&sensor=false,
        // placed after the base and json?. The base comes from the atmfinder.directions system
        // property when it is set, otherwise from the public Directions endpoint.
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

        // Destination of route
        String str_dest = "destination=" + destination.latitude + "," + destination.longitude;

        String sensor = "sensor=false";

        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&" + sensor;

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = System.getProperty("atmfinder.directions",
                "https://maps.googleapis.com/maps/api/directions/") + output + "?" + parameters;

        return url;
    }

}
