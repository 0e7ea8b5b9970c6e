/*
 * Binds ATMs to list rows and narrows them by a search text through a Filter. Two references are
 * kept: allItems is always the caller's list, and items is what rows are drawn from, either that
 * same list or a filtered copy. performFiltering builds the copy on the Filter's worker thread,
 * and publishResults swaps it in on the main thread and redraws. Row taps go to an
 * OnAtmClickListener, by default the Context when it implements one.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import models.ATMInfo;
import velberen.activeatmfinder.R;

/**
 * The list screen's rows over the list it is given, which the screen keeps adding to. The search
 * filter shows a subset of it; an empty text shows it all again.
 */
public class AtmListAdapter extends RecyclerView.Adapter<AtmListAdapter.ViewHolder> implements Filterable {

    public interface OnAtmClickListener {
        /**
         * The position counts rows of items, so while a search is active it indexes the filtered
         * list; resolve it through getItems(), not the full list.
         */
        void onAtmClick(View view, int position);
    }

    private final Context context;
    private final List<ATMInfo> allItems;
    private List<ATMInfo> items;
    private OnAtmClickListener onAtmClickListener;

    public AtmListAdapter(Context context, List<ATMInfo> atmList, RecyclerView recyclerView, int spanCount) {
        this.context = context;
        this.allItems = atmList;
        this.items = atmList;
        // A list rebuilt by the sort dialog keeps opening the tapped ATM on the screen that made it.
        if (context instanceof OnAtmClickListener) {
            onAtmClickListener = (OnAtmClickListener) context;
        }
    }

    public void setOnAtmClickListener(OnAtmClickListener onAtmClickListener) {
        this.onAtmClickListener = onAtmClickListener;
    }

    public List<ATMInfo> getItems() {
        return items;
    }

    /**
     * Empties the caller's list itself, since allItems shares it, and drops any filter so items
     * points at it again; rows are not redrawn here.
     */
    public void clearItems() {
        allItems.clear();
        items = allItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_atm, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ATMInfo atm = items.get(position);
        holder.bankName.setText(atm.getBankName());
        holder.address.setText(atm.getBankAddress());
        // The double is printed as Java formats it, so 1.5 shows as 1.5 km.
        holder.distance.setText(atm.getDistance() + " km");
        // Only a working status equal to CASH in any case counts as cash; null or any other value
        // shows as not available in red.
        boolean cash = "CASH".equalsIgnoreCase(atm.getWorkingStatus());
        holder.status.setText(cash ? "Cash Available" : "Cash Not Available");
        holder.status.setTextColor(Color.parseColor(cash ? "#006400" : "#FF0000"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null text is treated as empty, and both sides are lowercased with the default
                // locale so matching ignores case.
                String text = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
                List<ATMInfo> filtered = new ArrayList<>();
                for (ATMInfo atm : allItems) {
                    // String.valueOf turns a null name or address into the text null, so it never
                    // throws and is matched as that word.
                    if (String.valueOf(atm.getBankName()).toLowerCase(Locale.getDefault()).contains(text)
                            || String.valueOf(atm.getBankAddress()).toLowerCase(Locale.getDefault()).contains(text)) {
                        filtered.add(atm);
                    }
                }
                FilterResults results = new FilterResults();
                // An empty text returns allItems itself rather than the copy, so ATMs the screen
                // adds later show again; a filtered copy doesn't gain them until the filter runs
                // again.
                results.values = text.isEmpty() ? allItems : filtered;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                items = (List<ATMInfo>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView bankName, address, distance, status;

        ViewHolder(View itemView) {
            super(itemView);
            bankName = (TextView) itemView.findViewById(R.id.row_bankname);
            address = (TextView) itemView.findViewById(R.id.row_address);
            distance = (TextView) itemView.findViewById(R.id.row_distance);
            status = (TextView) itemView.findViewById(R.id.row_status);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onAtmClickListener != null) {
                onAtmClickListener.onAtmClick(view, getAdapterPosition());
            }
        }
    }
}
