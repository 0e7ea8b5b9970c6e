/*
 * Shows the saved history list, one inflated row per entry with only its address text, and passes
 * row taps to a listener the screen sets. The list is held as given, not copied, so its order and
 * contents are whatever the caller built; binding and getItemCount read it directly.
 */
package adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import sqlite.ATMFinderTable;
import velberen.activeatmfinder.R;

/**
 * A row per saved place, showing its address.
 */
public class AtmHistoryAdapter extends RecyclerView.Adapter<AtmHistoryAdapter.ViewHolder> {

    /**
     * Receives the tapped row's view and its adapter position, which indexes the same list passed
     * to the constructor.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final List<ATMFinderTable> history;
    private OnItemClickListener onItemClickListener;

    public AtmHistoryAdapter(Context context, List<ATMFinderTable> history) {
        this.context = context;
        this.history = history;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.address.setText(history.get(position).getAddress());
    }

    @Override
    public int getItemCount() {
        return history.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView address;

        ViewHolder(View itemView) {
            super(itemView);
            address = (TextView) itemView.findViewById(R.id.history_address);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps before setOnItemClickListener is called are dropped; the position can be
            // RecyclerView.NO_POSITION while the row is being removed.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
