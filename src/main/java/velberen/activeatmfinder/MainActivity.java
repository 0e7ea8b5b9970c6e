/*
 * Lists nearby ATMs fetched from a web service, centred on the device's location or on a place
 * passed in the starting intent. onCreate wires the toolbar, drawer, adapter and listeners. A
 * place in the intent starts a custom-location search at once; otherwise the first Location event
 * received through EventBus while the screen is resumed starts a current-location search. loadAtms
 * refills the shared atmList from the response, with distances from calculateDistance, nearest
 * first. The sort dialog, search box, item clicks and map view then work on that list or on
 * subsets of it.
 */
package velberen.activeatmfinder;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.wang.avi.AVLoadingIndicatorView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import adapters.AtmListAdapter;

import models.ATMInfo;
import models.NearPlace;

import networking.RestClient;

import retrofit.Callback;
import retrofit.RetrofitError;

import utils.Analytics;
import utils.Constants;
import utils.NetworkUtils;
import utils.Prefs;

import views.CustomTextView;

/**
 * Serves as the adapter's item-click listener, the drawer's item listener and the toolbar search
 * box's text listener, so all three routes land in this activity.
 */
public class MainActivity extends NavigationDrawerActivity implements AtmListAdapter.OnAtmClickListener,
        NavigationView.OnNavigationItemSelectedListener, SearchView.OnQueryTextListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.atm_recyclerview)
    RecyclerView atmRecyclerView;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @Bind(R.id.emptyspaceimage)
    ImageView emptySpaceImage;
    @Bind(R.id.emptyspacetext)
    CustomTextView emptySpaceTextView;
    /**
     * Built once in onCreate; loadAtms uses it for every request.
     */
    RestClient atmApiClient;
    /**
     * True once a position is known, either from the intent place or from the first Location
     * event; while it is false, the next Location event starts a search.
     */
    boolean hasLocation;
    /**
     * Device position used as the origin of every distance and as the search centre in
     * current-location mode; each Location event updates it.
     */
    double currentLatitude, currentLongitude;
    AtmListAdapter adapter;
    /**
     * Shared list behind the main adapter: loadAtms clears and refills it, the sort options
     * reorder it in place, and the map view receives it whole.
     */
    List<ATMInfo> atmList = new ArrayList<>();
    private Menu optionsMenu;
    /**
     * Strings parsed from one geo pin at a time inside loadAtms.
     */
    String atmLatitude, atmLongitude;
    double distance;
    InterstitialAd interstitialAd;
    /**
     * Holds only the cash-status entries picked from atmList by the first sort option; it is
     * rebuilt on each use, so atmList itself stays complete.
     */
    List<ATMInfo> filteredAtmList = new ArrayList<>();
    /**
     * selectedSortOption starts at -1, so the dialog first opens with nothing checked and
     * afterwards keeps the last choice; spanCount is passed unchanged to every adapter built here.
     */
    int selectedSortOption = -1, spanCount = 1;
    /**
     * Set while the user types in the search box and cleared by any vertical scroll of the list.
     */
    public static boolean isSearching;
    /**
     * Non-null only when the starting intent carried both place coordinates; they are then the
     * search centre and the map's range centre.
     */
    String placeLatitude, placeLongitude;
    /**
     * Static, so the map screen can read it; each list screen sets it again when it resumes.
     */
    static boolean customLocationMode;
    View.OnClickListener retryClickListener;
    View.OnClickListener settingsClickListener;
    @Bind(R.id.coordinatorlayout)
    CoordinatorLayout coordinatorLayout;
    @Bind(R.id.avi)
    AVLoadingIndicatorView progressBar;

    /**
     * Order matters here: views must be bound before the toolbar and list are set up, and the
     * adapter must exist before any search starts, since loadAtms and the offline branches both
     * touch it.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(MainActivity.this);
        atmApiClient = new RestClient(MainActivity.this);

        //toolbar
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);//to hide the toolbar title
        }

        //initializing ad
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // When a shown ad is closed, the next one is requested, so one stays ready.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestInterstitialAd();
            }

        });
        requestInterstitialAd();

        //navigation view
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemTextColor(ColorStateList.valueOf(Color.BLACK));
        optionsMenu = navigationView.getMenu();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        atmRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts over the still-empty atmList; loadAtms later replaces it with a fresh
        // adapter over the same list.
        adapter = new AtmListAdapter(MainActivity.this, atmList, atmRecyclerView, spanCount);
        atmRecyclerView.setAdapter(adapter);

        if (atmList == null) {
            emptySpaceTextView.setVisibility(View.VISIBLE);
            emptySpaceImage.setVisibility(View.VISIBLE);
            Analytics.logEvent(this, "", "", "ATM List Null");
        } else {
            emptySpaceImage.setVisibility(View.GONE);
            emptySpaceTextView.setVisibility(View.GONE);
        }
        adapter.setOnAtmClickListener(this);

        retryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty-state text, or the error snackbar's OK, retries the same kind
                // of search that was last chosen.
                if (!customLocationMode) {
                    searchCurrentLocation();
                } else {
                    searchCustomLocation();

                }
            }
        };
        emptySpaceTextView.setOnClickListener(retryClickListener);

        //scrolling resets the search flag
        atmRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only vertical movement counts, so a call reporting a dy of 0 leaves the search
                // flag set.
                if (dy != 0) {
                    isSearching = false;
                }
                super.onScrolled(recyclerView, dx, dy);
            }

        });
        //to handle coordinates of a searched place passed in the intent
        if (getIntent() != null) {
            placeLatitude = getIntent().getStringExtra("PLACE_LATITUDE");
            placeLongitude = getIntent().getStringExtra("PLACE_LONGITUDE");
            // Both extras must be present. The distance origin comes from the stored last fix,
            // falling back to the place itself. Marking hasLocation keeps later Location events
            // from replacing the place results with a current-location search.
            if (placeLatitude != null && placeLongitude != null) {
                currentLatitude = Double.parseDouble(Prefs.getString("CURRENT_LAT", placeLatitude));
                currentLongitude = Double.parseDouble(Prefs.getString("CURRENT_LNG", placeLongitude));
                hasLocation = true;
                customLocationMode = true;
                searchCustomLocation();
            }
        }
        settingsClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system settings screen, so the user can turn on a connection and then
                // retry.
                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
            }

        };
        Log.d("gcmid", Prefs.getString("GCM_ID", ""));
    }

    //nav drawer item click listener
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each case logs an analytics event and starts its action; afterwards the drawer is closed
        // if it is open.
        int id = item.getItemId();
        switch (id) {
            case R.id.mapview:
                Analytics.logEvent(this, "", "", "Nav Drawer MapView Clicked");
                final Intent intent = new Intent(this, MapActivity.class);
                // The cast holds because atmList is created as an ArrayList and never reassigned;
                // the whole current list travels to the map.
                intent.putExtra("ATMINFO_LIST", (Serializable) atmList);
                // The map's range centre is the intent place in custom mode, otherwise the device
                // position; both are always passed as strings.
                if (placeLatitude != null && placeLongitude != null) {
                    intent.putExtra("RANGE_LATITUDE", placeLatitude);
                    intent.putExtra("RANGE_LONGITUDE", placeLongitude);

                } else {
                    intent.putExtra("RANGE_LATITUDE", String.valueOf(currentLatitude));
                    intent.putExtra("RANGE_LONGITUDE", String.valueOf(currentLongitude));
                }
                // MULTI_ATM marks this launch as the whole-list view, unlike SINGLE_ATM from
                // onAtmClick; this activity then closes.
                intent.setAction("MULTI_ATM");
                startActivity(intent);
                finish();
                break;
            case R.id.searchbylocation:
                Analytics.logEvent(this, "", "", "Nav Drawer SearchLocation Clicked");
                Intent placeIntent = new Intent(this, PlaceAutoCompleteActivity.class);
                placeIntent.putExtra("AUTO_PLACE_VAL", 0);
                startActivity(placeIntent);
                break;
            case R.id.about_us:
                Analytics.logEvent(this, "", "", "Nav Drawer Aboutus Clicked");
                showAboutDialog();
                break;
            case R.id.share_app:
                shareApp();
                Analytics.logEvent(this, "", "", "Nav Drawer Share Clicked");
                break;
            case R.id.rate_us:
                try {
                    // If no app can open the store link, the exception is caught and the item does
                    // nothing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=velberen.activeatmfinder")));
                } catch (ActivityNotFoundException e) {

                }
                break;
            case R.id.exit:
                finish();
                break;
            case R.id.sort:
                Analytics.logEvent(this, "", "", "Nav Drawer Sort Dialog Clicked");
                try {
                    // Failures while building the dialog go to the crash reporter instead of
                    // ending the activity.
                    showSortDialog();
                } catch (Exception e) {
                    com.crash.report.CrashReporter.log(e.getMessage());
                }
                break;
        }
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        // Returning false leaves the tapped drawer item unselected.
        return false;
    }

    @Override
    protected void onResume() {
        // True exactly when this screen was opened with a place, so retries pick
        // searchCustomLocation.
        customLocationMode = placeLatitude != null && placeLongitude != null;
        // Paired with unregister in onPause, so onEvent receives Location events only while this
        // screen is resumed.
        EventBus.getDefault().register(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * Every fix updates the distance origin and stores it in Prefs as strings, which onCreate
     * reads for place searches. Only the first fix, while no position is known, triggers a search,
     * so later fixes do not reload the list.
     */
    public void onEvent(Location location) {
        currentLatitude = location.getLatitude();
        currentLongitude = location.getLongitude();
        Prefs.putString("CURRENT_LAT", String.valueOf(currentLatitude));
        Prefs.putString("CURRENT_LNG", String.valueOf(currentLongitude));
        Log.d("firstimevalue", "" + hasLocation);
        if (!hasLocation) {
            searchCurrentLocation();
            hasLocation = true;
        }
    }

//api call to load server data

    public void loadAtms(double latitude, double longitude) {
        // The spinner stays visible until the response or the failure hides it.
        progressBar.setVisibility(View.VISIBLE);
        // The request is asynchronous; the callback updates the views and atmList when it returns.
        atmApiClient.getApi().getAllAtms(latitude, longitude, new Callback<NearPlace>() {
            @Override
            public void success(NearPlace nearPlace, retrofit.client.Response response) {
                handleResponse(nearPlace, response);
            }

            public void handleResponse(NearPlace nearPlace, retrofit.client.Response response) {
                try {
                    progressBar.setVisibility(View.GONE);
                    emptySpaceImage.setVisibility(View.GONE);
                    emptySpaceTextView.setVisibility(View.GONE);
                    // The list is shown whole again, also after the cash-only option.
                    atmList.clear();
                    // A fresh adapter over atmList replaces one that may still be bound to the
                    // filtered cash list.
                    adapter = new AtmListAdapter(MainActivity.this, atmList, atmRecyclerView, spanCount);
                    atmRecyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // When the response reports an error, the list stays empty and the empty-state
                    // views stay hidden.
                    if (!nearPlace.getError()) {
                        List<NearPlace.Datum> data = nearPlace.getData();
                        for (NearPlace.Datum datum : data) {
                            try {
                                // Geo pins arrive as "lat,lng"; a value without a comma throws at
                                // coordinates[1], and that datum is left out.
                                String[] coordinates = String.valueOf(datum.getAtmGeoPin()).split(",");
                                atmLatitude = coordinates[0];
                                atmLongitude = coordinates[1];
                                if (atmLatitude.contains(",")) {
                                    atmLatitude = atmLatitude.replace(",", ".");
                                }
                                if (atmLongitude.contains(",")) {
                                    atmLongitude = atmLongitude.replace(",", ".");
                                }
                                // Distance is always measured from the device's last fix, even when
                                // the search centre is a custom place; a list opened with a place
                                // starts from the stored fix (the place itself before any fix).
                                distance = calculateDistance(currentLatitude, currentLongitude, Double.valueOf(atmLatitude), Double.valueOf(atmLongitude), "K");
                            } catch (Exception e) {
                                e.printStackTrace();
                                continue;
                            }
                            atmList.add(new ATMInfo(Double.valueOf(atmLatitude), Double.valueOf(atmLongitude),
                                    datum.getBankName(), datum.getVicinity(), datum.getPlaceId(), distance,
                                    datum.getWorkingStatus(), datum.getCreatedTime(), datum.getWaitTime()));
                        }
                        // Nearest first: with distances 2.5, 0.8 and 1.2, the order becomes 0.8,
                        // 1.2, 2.5.
                        Collections.sort(atmList, new Comparator<ATMInfo>() {
                            @Override
                            public int compare(ATMInfo atm1, ATMInfo atm2) {
                                return Double.valueOf(atm1.getDistance()).compareTo(atm2.getDistance());
                            }

                        });
                        // One notify after filling and sorting redraws the whole list.
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the empty state is shown, and the snackbar's OK runs
                // retryClickListener, which repeats the last kind of search.
                emptySpaceImage.setVisibility(View.VISIBLE);
                emptySpaceTextView.setVisibility(View.VISIBLE);
                adapter.clearItems();
                Log.d("error", error.getLocalizedMessage());
                adapter.notifyDataSetChanged();
                Snackbar.make(coordinatorLayout, "Oops Please Try Again",
                        Snackbar.LENGTH_LONG)
                        .setAction("OK", retryClickListener).show();
                progressBar.setVisibility(View.GONE);
            }

        });
    }

//to calculate distance between two locations

    public static double calculateDistance(double lat1, double lng1, double lat2, double lng2, String unit) {
        // Spherical law of cosines: the angle between the points in degrees, times 60, gives
        // nautical miles, and times 1.1515 gives statute miles. Unit K converts to kilometres, N
        // to nautical miles, and any other unit leaves miles. Example: two equator points one
        // degree of longitude apart give 1 degree, 69.09 miles, 111.19 km.
        double theta = lng1 - lng2;
        double dist = Math.sin(toRadians(lat1)) * Math.sin(toRadians(lat2))
                + Math.cos(toRadians(lat1)) * Math.cos(toRadians(lat2)) * Math.cos(toRadians(theta));
        dist = toDegrees(Math.acos(dist));
        dist = dist * 60 * 1.1515;
        if ("K".equals(unit)) {
            dist = dist * 1.609344;
        } else if ("N".equals(unit)) {
            dist = dist * 0.8684;
        }
        // Rounded to two decimals, so the lists and detail screens show values like 111.19.
        return roundTo(dist, 2);
    }

    /**
     * Degrees to radians: 180 becomes pi.
     */
    private static double toRadians(double deg) {
        return (deg * Math.PI / 180.0);
    }

    /**
     * Radians back to degrees: pi becomes 180.
     */
    private static double toDegrees(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    //Item Click
    @Override
    public void onAtmClick(View view, int position) {
        // Items are read from the adapter, not from atmList, so the position matches what is on
        // screen after a search filter or the cash-only option.
        try {
            Intent intent = new Intent(this, MapActivity.class);
            intent.putExtra("LAT", adapter.getItems().get(position).getLatitude());
            intent.putExtra("LONG", adapter.getItems().get(position).getLongitude());
            intent.putExtra("ADDRESS", adapter.getItems().get(position).getBankAddress());
            intent.putExtra("BANKNAME", adapter.getItems().get(position).getBankName());
            intent.putExtra("REFERENCE", adapter.getItems().get(position).getPlaceId());
            intent.putExtra("DISTANCE", String.valueOf(adapter.getItems().get(position).getDistance()));
            // Only a status equal to CASH, in any letter case, counts as cash available; any other
            // value, including null, gives the other text.
            if ("CASH".equalsIgnoreCase(adapter.getItems().get(position).getWorkingStatus())) {
                intent.putExtra("ATM_STATUS", "Cash Available");
            } else {
                intent.putExtra("ATM_STATUS", "Cash Not Available");
            }
            // The stored time is treated as epoch milliseconds and formatted in the device's
            // default locale and time zone.
            intent.putExtra("UPDATED_TIME", new SimpleDateFormat("dd-MMM-yy h:mm a").
                    format(new Date(adapter.getItems().get(position).getTime())));
            intent.putExtra("ATM_ID", adapter.getItems().get(position).getPlaceId());
            intent.setAction("SINGLE_ATM");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Some information not available with us",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public boolean onQueryTextSubmit(String query) {
        // Returning true marks the submit as handled; filtering already happens as the text
        // changes.
        return true;
    }

    public boolean onQueryTextChange(String s) {
        // Each change marks searching and runs the adapter's Filter over whatever list that
        // adapter currently holds.
        isSearching = true;
        adapter.getFilter().filter(s);
        return true;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The search box lives in the menu_search item of the toolbar menu, and this activity
        // receives its text changes.
        SearchView view = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));
        view.setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar filter item opens the same dialog as the drawer's sort item.
            case R.id.filter:
                Analytics.logEvent(this, "", "", "On Options Item Filter Clicked");
                showSortDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showSortDialog() {
        // The order of these items defines the option numbers 0 to 5 used in the OK handler.
        String[] items = {
                "ATMs with Cash", "All Results", "Alphabetical Order",
                "Reverse Alphabetical Order", "Distance Ascending", "Distance Descending"
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Filter your Search");
        // Tapping a choice only records it; nothing changes until OK. The preselected index is the
        // last choice kept in selectedSortOption.
        builder.setSingleChoiceItems(items, selectedSortOption, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                selectedSortOption = item;
            }

        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // While selectedSortOption is still -1, no case matches and OK changes nothing.
                switch (selectedSortOption) {
                    // Cash-only builds a subset and binds a new adapter to it, leaving atmList
                    // intact so the other options show the full list again.
                    case 0:
                        filteredAtmList.clear();
                        adapter.notifyDataSetChanged();
                        for (ATMInfo item : atmList) {
                            if ("CASH".equalsIgnoreCase(item.getWorkingStatus())) {
                                filteredAtmList.add(item);
                            }
                        }
                        adapter = new AtmListAdapter(MainActivity.this, filteredAtmList, atmRecyclerView, spanCount);
                        atmRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        Collections.sort(atmList, new Comparator<ATMInfo>() {
                            @Override
                            public int compare(ATMInfo atm1, ATMInfo atm2) {
                                return atm1.getBankName().compareTo(atm2.getBankName());
                            }

                        });
                        adapter = new AtmListAdapter(MainActivity.this, atmList, atmRecyclerView, spanCount);
                        atmRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        break;
                    // Cases 2 to 5 sort atmList in place and bind a new adapter over it. Bank
                    // names are compared with String.compareTo, which is case-sensitive, so
                    // uppercase initials sort before lowercase ones.
                    case 2:
                        Collections.sort(atmList, new Comparator<ATMInfo>() {
                            @Override
                            public int compare(ATMInfo atm1, ATMInfo atm2) {
                                return atm1.getBankName().compareTo(atm2.getBankName());
                            }

                        });
                        adapter = new AtmListAdapter(MainActivity.this, atmList, atmRecyclerView, spanCount);
                        atmRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        break;
                    // Reverse order comes from swapping the comparator's arguments.
                    case 3:
                        Collections.sort(atmList, new Comparator<ATMInfo>() {
                            @Override
                            public int compare(ATMInfo atm1, ATMInfo atm2) {
                                return atm2.getBankName().compareTo(atm1.getBankName());
                            }

                        });
                        adapter = new AtmListAdapter(MainActivity.this, atmList, atmRecyclerView, spanCount);
                        atmRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        break;
                    case 4:
                        Collections.sort(atmList, new Comparator<ATMInfo>() {
                            @Override
                            public int compare(ATMInfo atm1, ATMInfo atm2) {
                                return Double.valueOf(atm1.getDistance()).compareTo(atm2.getDistance());
                            }

                        });
                        adapter = new AtmListAdapter(MainActivity.this, atmList, atmRecyclerView, spanCount);
                        atmRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        break;
                    // Farthest first, with the arguments swapped compared with case 4.
                    case 5:
                        Collections.sort(atmList, new Comparator<ATMInfo>() {
                            @Override
                            public int compare(ATMInfo atm1, ATMInfo atm2) {
                                return Double.valueOf(atm2.getDistance()).compareTo(atm1.getDistance());
                            }

                        });
                        adapter = new AtmListAdapter(MainActivity.this, atmList, atmRecyclerView, spanCount);
                        atmRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.show();
    }

//loading server data based on current location

    private void searchCurrentLocation() {
        // Connectivity is checked before calling. When offline, an indefinite snackbar offers the
        // system settings, the empty state is shown and the list is cleared.
        if (NetworkUtils.isConnected(MainActivity.this)) {
            try {
                loadAtms(currentLatitude, currentLongitude);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_INDEFINITE)
                    .setAction("SETTINGS", settingsClickListener).show();
            emptySpaceTextView.setVisibility(View.VISIBLE);
            emptySpaceImage.setVisibility(View.VISIBLE);
            atmList.clear();
            adapter.notifyDataSetChanged();
        }
        // Logged whether or not a request was made.
        Analytics.logEvent(this, currentLatitude + "", currentLongitude + "", "Current Location Web Call");
    }

//loading server data based on custom location

    private void searchCustomLocation() {
        if (NetworkUtils.isConnected(MainActivity.this)) {
            try {
                // The place strings from the intent are parsed on each call; callers reach this
                // method in custom-location mode, when both strings are set.
                loadAtms(Double.valueOf(placeLatitude), Double.valueOf(placeLongitude));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_INDEFINITE)
                    .setAction("SETTINGS", settingsClickListener).show();
            atmList.clear();
            adapter.notifyDataSetChanged();
        }
        Analytics.logEvent(this, placeLatitude + "", placeLongitude + "", "Custom  Location Web Call");
    }

//shareapp

    public void shareApp() {
        // Sends a plain-text share through the system chooser, with a subject line and the shared
        // text from Constants.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT,
                "Hey! Checkout new Active ATM Finder App by Brightleaf Studio available on a single click ");
        i.putExtra(Intent.EXTRA_TEXT, Constants.SHARE_TEXT);
        startActivity(Intent.createChooser(i, "Share ATM Finder"));
        Analytics.logEvent(this, "", "", "Share Clicked");
    }

    //about us
    void showAboutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog closes only through its OK button.
        builder.setMessage(R.string.about_us)
                .setTitle("About")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }

                });
        builder.create().show();
        Analytics.logEvent(this, "", "", "About");
    }

//ad request method

    private void requestInterstitialAd() {
        // Loads only when no ad is loading or loaded, so calls from onCreate and onAdClosed do not
        // stack requests.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    public static double roundTo(double value, int places) {
        // Scales by 10 to the power of places, rounds half up to a long and scales back: 3.14159
        // with 2 places gives 314.159, rounded to 314, so 3.14. Negative places are rejected.
        if (places < 0) {
            throw new IllegalArgumentException();
        }
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }
}
