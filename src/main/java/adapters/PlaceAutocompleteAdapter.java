/*
 * Lists place predictions for typed text, asking the Places API from inside a Filter.
 * performFiltering runs on the Filter's worker thread, so the blocking await() there keeps the
 * request off the main thread; publishResults then replaces the predictions on the main thread and
 * redraws. getItem lets the screen turn a tapped position into the chosen place's id.
 */
package adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

import velberen.activeatmfinder.R;

/**
 * Place predictions for the typed text, asked of Places.GeoDataApi by the filter and shown in
 * the row layout passed in.
 */
public class PlaceAutocompleteAdapter extends RecyclerView.Adapter<PlaceAutocompleteAdapter.ViewHolder>
        implements Filterable {

    /**
     * A plain copy of the two fields the rows and callers use, kept apart from the API's own
     * prediction objects.
     */
    public static class Prediction {
        public final CharSequence placeId;
        public final CharSequence description;

        Prediction(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }
    }

    private final Context context;
    private final int rowLayout;
    private final GoogleApiClient googleApiClient;
    private final LatLngBounds bounds;
    private final AutocompleteFilter placeFilter;
    /**
     * Starts empty so getItemCount is zero before the first results arrive; replaced whole, never
     * edited in place.
     */
    private List<Prediction> predictions = new ArrayList<>();

    public PlaceAutocompleteAdapter(Context context, int rowLayout, GoogleApiClient googleApiClient,
                                    LatLngBounds bounds, AutocompleteFilter filter) {
        this.context = context;
        this.rowLayout = rowLayout;
        this.googleApiClient = googleApiClient;
        this.bounds = bounds;
        this.placeFilter = filter;
    }

    /**
     * Positions match the last published results; an index past their end throws
     * IndexOutOfBoundsException.
     */
    public Prediction getItem(int position) {
        return predictions.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.description.setText(predictions.get(position).description);
    }

    @Override
    public int getItemCount() {
        return predictions.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                if (constraint != null) {
                    List<Prediction> found = new ArrayList<>();
                    // The bounds and filter given to the constructor go with every request; each
                    // prediction's id and description are copied out as they are iterated.
                    for (AutocompletePrediction prediction : Places.GeoDataApi.getAutocompletePredictions(
                            googleApiClient, constraint.toString(), bounds, placeFilter).await()) {
                        found.add(new Prediction(prediction.getPlaceId(), prediction.getDescription()));
                    }
                    results.values = found;
                    // count is set along with values, so an empty result has count zero and still
                    // replaces the old list.
                    results.count = found.size();
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Null values, which a null text gives, keep the previous predictions on screen
                // instead of clearing them.
                if (results.values != null) {
                    predictions = (List<Prediction>) results.values;
                    notifyDataSetChanged();
                }
            }
        };
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView description;

        ViewHolder(View itemView) {
            super(itemView);
            description = (TextView) itemView.findViewById(R.id.prediction_text);
        }
    }
}
