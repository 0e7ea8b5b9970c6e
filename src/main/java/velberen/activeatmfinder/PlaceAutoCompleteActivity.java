/*
 * Lets the user choose a location in one of three ways: a Google Places autocomplete suggestion,
 * an entry from the stored search history, or the saved current position. It then opens
 * MainActivity or MapActivity with that latitude and longitude. One GoogleApiClient, connected in
 * onResume and disconnected in onPause, feeds both the suggestion adapter and the place-detail
 * lookup. Typing drives the suggestion filter and swaps which of the suggestion list and the
 * history card is visible. A chosen suggestion is added to the ATMHelper history, and an
 * interstitial ad is preloaded in onCreate and shown on history picks and back presses.
 */
package velberen.activeatmfinder;

import adapters.AtmHistoryAdapter;
import adapters.PlaceAutocompleteAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import listeners.RecyclerItemClickListener;

import sqlite.ATMFinderTable;
import sqlite.ATMHelper;

import utils.Analytics;
import utils.Prefs;

import views.CustomEditText;
import views.CustomTextView;

/**
 * The GoogleApiClient connection callbacks below only log; nothing waits on onConnected, so text
 * typed before the client connects is not filtered.
 */
public class PlaceAutoCompleteActivity extends AppCompatActivity
        implements AtmHistoryAdapter.OnItemClickListener, View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private CustomEditText autocompleteEditText;
    private LinearLayoutManager autocompleteLayoutManager;
    private PlaceAutocompleteAdapter mAdapter;
    protected GoogleApiClient googleApiClient;
    InterstitialAd interstitialAd;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.autocompleterecycler)
    RecyclerView autocompleteRecyclerView;
    @Bind(R.id.atmhistoryrecycler)
    RecyclerView atmHistoryRecycler;
    @Bind(R.id.historyheader)
    CustomTextView historyHeader;
    @Bind(R.id.historycard)
    CardView historyCard;
    @Bind(R.id.current_location)
    ImageView currentLocation;

    AtmHistoryAdapter adapter;
    /**
     * Destination switch read from the AUTO_PLACE_VAL extra: 0, which is also the default when the
     * extra is absent, routes to MainActivity, and any other value routes to MapActivity.
     */
    int placeValue;
    /**
     * A single row object reused for every insert; navigateWithPlace overwrites its address and
     * coordinates each time.
     */
    ATMFinderTable atmFinderTable;

    /**
     * Bounds handed to the autocomplete adapter; both corners are the same point.
     */
    private static final LatLngBounds defaultbounds = new LatLngBounds(
            new LatLng(0, 0), new LatLng(0, 0));
    ATMHelper atmHelper;
    /**
     * Loaded once in onCreate and passed to AtmHistoryAdapter, so the position given to
     * onItemClick indexes this same list.
     */
    List<ATMFinderTable> atmHistory;
    LinearLayoutManager historyLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the adapter is created below, because PlaceAutocompleteAdapter receives
        // this client.
        buildGoogleApiClient();
        setContentView(R.layout.activity_place_auto_complete);
        atmFinderTable = new ATMFinderTable();

        // Binding has to follow setContentView so the bound views exist; the toolbar, history
        // views and recycler views are used right after.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        if (getIntent() != null) {
            placeValue = getIntent().getIntExtra("AUTO_PLACE_VAL", 0);
        }
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        // Create the interstitial.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");    //Admob interstitial ad.

        // Begin loading your interstitial.
        loadInterstitialAd();
        autocompleteEditText = (CustomEditText) findViewById(R.id.autocomplete_places);
        mAdapter = new PlaceAutocompleteAdapter(this, R.layout.prediction_item,
                googleApiClient, defaultbounds, null);
        autocompleteLayoutManager = new LinearLayoutManager(this);
        historyLayoutManager = new LinearLayoutManager(this);
        atmHelper = new ATMHelper(this);
        atmHistory = atmHelper.getAtmHistory();
        // The history card and header are made visible only when at least one saved row exists.
        if (atmHistory.size() > 0) {
            historyHeader.setVisibility(View.VISIBLE);
            historyCard.setVisibility(View.VISIBLE);
        }

        adapter = new AtmHistoryAdapter(this, atmHistory);
        atmHistoryRecycler.setLayoutManager(historyLayoutManager);
        atmHistoryRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        autocompleteRecyclerView.setLayoutManager(autocompleteLayoutManager);
        autocompleteRecyclerView.setAdapter(mAdapter);
        adapter.notifyDataSetChanged();
        autocompleteEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Suggestions are requested only for non-empty text while the client is connected.
                // Otherwise the suggestion list still becomes visible but keeps its previous rows,
                // and the history card is left as it is.
                if (!s.toString().equals("") && googleApiClient.isConnected()) {
                    mAdapter.getFilter().filter(s.toString());
                    historyCard.setVisibility(View.GONE);
                    historyHeader.setVisibility(View.GONE);
                }
                // Clearing the text hides the suggestion list and brings the history card back,
                // but only if history exists.
                if (s.length() == 0) {
                    autocompleteRecyclerView.setVisibility(View.GONE);
                    if (atmHistory.size() > 0) {
                        historyCard.setVisibility(View.VISIBLE);
                        historyHeader.setVisibility(View.VISIBLE);
                    }

                } else {
                    autocompleteRecyclerView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        autocompleteRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        final PlaceAutocompleteAdapter.Prediction item = mAdapter.getItem(position);
                        final String placeId = String.valueOf(item.placeId);
                        Log.i("TAG", "Autocomplete item selected: " + item.description);

                       /*
                       Issue a request to the Places Geo Data API to retrieve a Place object
                       with additional details about the place.
                        */
                        Places.GeoDataApi
                                .getPlaceById(googleApiClient, placeId)
                                .setResultCallback(new ResultCallback<PlaceBuffer>() {
                            @Override
                            public void onResult(PlaceBuffer places) {
                                // Acts only when exactly one place comes back; with none or
                                // several nothing happens, and the buffer is released either way.
                                if (places.getCount() == 1) {
                                    // Pull the "lat,lng" pair out of the LatLng's string form
                                    Pattern p = Pattern.compile("\\(([^)]+)\\)");
                                    Matcher m = p.matcher(String.valueOf(places.get(0).getLatLng()));
                                    String latlong[] = null;
                                    while (m.find()) {
                                        latlong = m.group(1).split(",");
                                    }
                                    navigateWithPlace(String.valueOf(places.get(0).getAddress()),latlong[0],latlong[1]);
                                }
                                // The release must stay after the get(0) calls above, since the
                                // places cannot be used once the buffer is released.
                                places.release();
                            }
                        });

                    }
                })
        );
    }

    /**
     * Only builds the client with the location and Places geo data APIs; connecting is left to
     * onResume.
     */
    protected synchronized void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .build();
    }


    @Override
    public void onConnected(Bundle bundle) {
        Log.v("Google API Callback", "Connection Done");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.v("Google API Callback", "Connection Suspended");
        Log.v("Code", String.valueOf(i));
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.v("Google API Callback", "Connection Failed");
        Log.v("Error Code", String.valueOf(connectionResult.getErrorCode()));
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Connect GoogleApiClient when the Activity resumes
        if (!googleApiClient.isConnected() && !googleApiClient.isConnecting()) {
            Log.v("Google API", "Connecting");
            googleApiClient.connect();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Disconnect GoogleApiClient when the Activity pauses
        if (googleApiClient.isConnected()) {
            Log.v("Google API", "Dis-Connecting");
            googleApiClient.disconnect();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow is treated as a back press, which also triggers the ad; the
        // superclass result is still returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles a tap in the history list. The stored coordinates at that position go to the chosen
     * destination as extras, the pick is logged to Analytics, and this activity finishes before
     * the ad is shown.
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent;
        if (placeValue == 0) {
            intent = new Intent(PlaceAutoCompleteActivity.this, MainActivity.class);
        } else {
            intent = new Intent(PlaceAutoCompleteActivity.this, MapActivity.class);
        }
        intent.putExtra("PLACE_LATITUDE", atmHistory.get(position).getLatitude());
        intent.putExtra("PLACE_LONGITUDE", atmHistory.get(position).getLongitude());
        intent.setAction("PLACE_ACTION");
        // The longitude argument carries a leading comma, so the two arguments read as "lat" and
        // ",lng".
        Analytics.logEvent(this, ""+atmHistory.get(position).getLatitude(), ","+atmHistory.get(position).getLongitude(), "Place Autocomplete");
        startActivity(intent);
        finish();
        showInterstitialAd();
    }

    /**
     * Opens the destination with the coordinates as strings, then records the address and
     * coordinates in the history. A failure while saving is printed and ignored, because
     * navigation has already started. The address is only stored, not passed in the intent.
     */
    private void navigateWithPlace(String sAddress, String sLatitude, String sLongitude) {
        Intent intent;
        if (placeValue == 0) {
            intent = new Intent(PlaceAutoCompleteActivity.this, MainActivity.class);
        } else {
            intent = new Intent(PlaceAutoCompleteActivity.this, MapActivity.class);
        }
        intent.putExtra("PLACE_LATITUDE", sLatitude);
        intent.putExtra("PLACE_LONGITUDE", sLongitude);
        intent.setAction("PLACE_ACTION");
        startActivity(intent);
        finish();
        try{
            atmFinderTable.setAddress(sAddress);
            atmFinderTable.setLatitude(sLatitude);
            atmFinderTable.setLongitude(sLongitude);
            atmHelper.createNewEntry(atmFinderTable);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Requests a new ad only when none is loading or loaded, so repeated calls do not stack
     * requests.
     */
    private void loadInterstitialAd() {
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            // Create ad request.
            AdRequest adRequest = new AdRequest.Builder().build();
            // Begin loading your interstitial.
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Shows a ready ad; if none is ready, it starts loading one so a later call may have it.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            loadInterstitialAd();
        }
    }

    /**
     * The ad is shown before the default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        showInterstitialAd();
        super.onBackPressed();
    }

    /**
     * Uses the coordinates saved under CURRENT_LAT and CURRENT_LNG in Prefs, with "0" for each
     * when missing. Unlike the other two paths, it neither records history nor shows an ad.
     */
    @OnClick(R.id.current_location)
    void onCurrentLocationLayout() {
        Intent intent;
        if (placeValue == 0) {
            intent = new Intent(PlaceAutoCompleteActivity.this, MainActivity.class);
        } else {
            intent = new Intent(PlaceAutoCompleteActivity.this, MapActivity.class);
        }
        intent.putExtra("PLACE_LATITUDE", Prefs.getString("CURRENT_LAT", "0"));
        intent.putExtra("PLACE_LONGITUDE", Prefs.getString("CURRENT_LNG", "0"));
        intent.setAction("PLACE_ACTION");
        startActivity(intent);
        finish();

    }
}
