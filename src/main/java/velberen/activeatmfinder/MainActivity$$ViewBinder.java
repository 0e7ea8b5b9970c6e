/*
 * Connects MainActivity's annotated view fields to its inflated layout for the Butter Knife
 * library. bind looks up each of seven view ids in the given source and stores the view, cast to
 * the field's type, in the matching field; unbind sets the same seven fields back to null.
 * ButterKnife.bind on the activity reaches this class, so it must run after the content view is
 * set, or the lookups find nothing.
 */
package velberen.activeatmfinder;

import android.view.View;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class MainActivity$$ViewBinder<T extends velberen.activeatmfinder.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: a missing id makes the finder fail, and the quoted text names the
   * field in its error message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.atm_recyclerview, "field 'atmRecyclerView'");
    target.atmRecyclerView = finder.castView(view, R.id.atm_recyclerview, "field 'atmRecyclerView'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.coordinatorlayout, "field 'coordinatorLayout'");
    target.coordinatorLayout = finder.castView(view, R.id.coordinatorlayout, "field 'coordinatorLayout'");
    view = finder.findRequiredView(source, R.id.emptyspaceimage, "field 'emptySpaceImage'");
    target.emptySpaceImage = finder.castView(view, R.id.emptyspaceimage, "field 'emptySpaceImage'");
    view = finder.findRequiredView(source, R.id.emptyspacetext, "field 'emptySpaceTextView'");
    target.emptySpaceTextView = finder.castView(view, R.id.emptyspacetext, "field 'emptySpaceTextView'");
    view = finder.findRequiredView(source, R.id.avi, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.avi, "field 'progressBar'");
  }

  /**
   * Clearing the fields drops the activity's references to its views, so they are unusable until
   * bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.atmRecyclerView = null;
    target.drawerLayout = null;
    target.coordinatorLayout = null;
    target.emptySpaceImage = null;
    target.emptySpaceTextView = null;
    target.progressBar = null;
  }
}
