/*
 * Connects PlaceAutoCompleteActivity's annotated fields to views in its inflated layout and routes
 * clicks on the current-location image to onCurrentLocationLayout. bind looks up each id with
 * findRequiredView, which throws with the quoted field description when the view is absent, then
 * casts it to the field's type. unbind clears the same six fields so the activity no longer holds
 * the views. bind must run after the layout is set, which the activity does by calling
 * ButterKnife.bind after setContentView.
 */
package velberen.activeatmfinder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import views.CustomTextView;

public class PlaceAutoCompleteActivity$$ViewBinder<T extends PlaceAutoCompleteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.autocompleterecycler, "field 'autocompleteRecyclerView'");
    target.autocompleteRecyclerView = (RecyclerView) finder.castView(view, R.id.autocompleterecycler, "field 'autocompleteRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.atmhistoryrecycler, "field 'atmHistoryRecycler'");
    target.atmHistoryRecycler = (RecyclerView) finder.castView(view, R.id.atmhistoryrecycler, "field 'atmHistoryRecycler'");
    view = (View) finder.findRequiredView(source, R.id.historyheader, "field 'historyHeader'");
    target.historyHeader = (CustomTextView) finder.castView(view, R.id.historyheader, "field 'historyHeader'");
    view = (View) finder.findRequiredView(source, R.id.historycard, "field 'historyCard'");
    target.historyCard = (CardView) finder.castView(view, R.id.historycard, "field 'historyCard'");
    view = (View) finder.findRequiredView(source, R.id.current_location, "field 'currentLocation' and method 'onCurrentLocationLayout'");
    target.currentLocation = (ImageView) finder.castView(view, R.id.current_location, "field 'currentLocation'");
    // DebouncingOnClickListener ignores repeat clicks that arrive before the main thread has
    // handled the first, so a double tap does not start two navigations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCurrentLocationLayout();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.autocompleteRecyclerView = null;
    target.toolbar = null;
    target.atmHistoryRecycler = null;
    target.historyHeader = null;
    target.historyCard = null;
    target.currentLocation = null;
  }
}
