/*
 * Connects each annotated view field of a MapActivity to its view in the inflated layout, and
 * later clears those links. ButterKnife.bind runs bind once the content view exists. Each field is
 * filled by a lookup by id and then a cast to the field's declared type. unbind sets the same
 * fields back to null so the activity stops pointing at its views.
 */
package velberen.activeatmfinder;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.wang.avi.AVLoadingIndicatorView;

import views.CustomTextView;

public class MapActivity$$ViewBinder<T extends MapActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout without one of these ids makes binding fail at
   * this point. The quoted field name is only used in that failure message. The generic bound lets
   * this class write the package-private fields directly.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.bankname, "field 'bankName'");
    target.bankName = finder.castView(view, R.id.bankname, "field 'bankName'");
    view = finder.findRequiredView(source, R.id.bankaddress, "field 'bankAddress'");
    target.bankAddress = finder.castView(view, R.id.bankaddress, "field 'bankAddress'");
    view = finder.findRequiredView(source, R.id.atmdistance, "field 'atmDistanceText'");
    target.atmDistanceText = finder.castView(view, R.id.atmdistance, "field 'atmDistanceText'");
    view = finder.findRequiredView(source, R.id.app_title, "field 'appTitle'");
    target.appTitle = finder.castView(view, R.id.app_title, "field 'appTitle'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.avi, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.avi, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.currentstatus, "field 'tvCurrentStatus'");
    target.tvCurrentStatus = finder.castView(view, R.id.currentstatus, "field 'tvCurrentStatus'");
    view = finder.findRequiredView(source, R.id.lastupdatetime, "field 'tvLastUpdatedTime'");
    target.tvLastUpdatedTime = finder.castView(view, R.id.lastupdatetime, "field 'tvLastUpdatedTime'");
    view = finder.findRequiredView(source, R.id.seekbarlayout, "field 'seekBarLayout'");
    target.seekBarLayout = finder.castView(view, R.id.seekbarlayout, "field 'seekBarLayout'");
    view = finder.findRequiredView(source, R.id.activeline, "field 'activeLine1'");
    // activeLine1 and activeLine2 are declared as plain View, so no cast is needed and the found
    // view is assigned as is.
    target.activeLine1 = view;
    view = finder.findRequiredView(source, R.id.statuslayout, "field 'llStatusLayout'");
    target.llStatusLayout = finder.castView(view, R.id.statuslayout, "field 'llStatusLayout'");
    view = finder.findRequiredView(source, R.id.activeline2, "field 'activeLine2'");
    target.activeLine2 = view;
  }

  /**
   * Clears every field that bind filled; any view access after this sees null.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.bankName = null;
    target.bankAddress = null;
    target.atmDistanceText = null;
    target.appTitle = null;
    target.drawerLayout = null;
    target.progressBar = null;
    target.tvCurrentStatus = null;
    target.tvLastUpdatedTime = null;
    target.seekBarLayout = null;
    target.activeLine1 = null;
    target.llStatusLayout = null;
    target.activeLine2 = null;
  }
}
