// Stand-in for the Google Maps renderer (no registry serves it in a form that runs): a plain
// placeholder view, and a GoogleMap that keeps what the app puts on it.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {

    public final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A plain tinted view stands where the real MapFragment renders an interactive map.
        View placeholder = new View(inflater.getContext());
        placeholder.setBackgroundColor(Color.parseColor("#C8E6C9"));
        return placeholder;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }
}
