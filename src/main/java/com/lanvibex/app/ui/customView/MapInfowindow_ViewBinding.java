/*
 * Binds MapInfowindow's eighteen child views by id from a source view and releases them on unbind.
 * Each findRequiredViewAsType call throws if its id is missing from the layout or the found view
 * is not of the given class. The inflated layout must therefore contain every one of these ids
 * with matching types. No listeners are attached, so unbind only clears fields.
 */
package com.lanvibex.app.ui.customView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvibex.app.R;

public class MapInfowindow_ViewBinding implements Unbinder {
  private MapInfowindow target;

  @UiThread
  public MapInfowindow_ViewBinding(MapInfowindow target) {
    // Using the target as its own source makes the lookups search the target's own hierarchy,
    // which holds the layout it inflated into itself.
    this(target, target);
  }

  @UiThread
  public MapInfowindow_ViewBinding(MapInfowindow target, View source) {
    // The target is kept so unbind can reach the same fields later and detect a repeated call.
    this.target = target;

    // The description string appears only in the exception message when a lookup fails.
    target.infowindowCarText = Utils.findRequiredViewAsType(source, R.id.infowindow_car_text, "field 'infowindowCarText'", TextView.class);
    target.mapInfowindowParktime = Utils.findRequiredViewAsType(source, R.id.map_infowindow_parktime, "field 'mapInfowindowParktime'", TextView.class);
    target.mapInfowindowLocation = Utils.findRequiredViewAsType(source, R.id.map_infowindow_location, "field 'mapInfowindowLocation'", TextView.class);
    target.infowindowCarTextLayout = Utils.findRequiredViewAsType(source, R.id.infowindow_car_text_layout, "field 'infowindowCarTextLayout'", LinearLayout.class);
    target.infowindowCarLayout = Utils.findRequiredViewAsType(source, R.id.infowindow_car_layout, "field 'infowindowCarLayout'", LinearLayout.class);
    target.infowindowSpImage = Utils.findRequiredViewAsType(source, R.id.infowindow_sp_image, "field 'infowindowSpImage'", ImageView.class);
    target.infowindowSpText = Utils.findRequiredViewAsType(source, R.id.infowindow_sp_text, "field 'infowindowSpText'", TextView.class);
    target.infowindowSpLayout = Utils.findRequiredViewAsType(source, R.id.infowindow_sp_layout, "field 'infowindowSpLayout'", LinearLayout.class);
    // This inner layout is the one whose alpha the infowindow's animator raises while expanding.
    target.infowindowCarTextLayoutIntext = Utils.findRequiredViewAsType(source, R.id.infowindow_car_text_layout_intext, "field 'infowindowCarTextLayoutIntext'", LinearLayout.class);
    target.mapInfowindowRuntime = Utils.findRequiredViewAsType(source, R.id.map_infowindow_runtime, "field 'mapInfowindowRuntime'", TextView.class);
    target.mapInfowindowLocationStyle = Utils.findRequiredViewAsType(source, R.id.map_infowindow_location_style, "field 'mapInfowindowLocationStyle'", TextView.class);
    target.mapInfowindowParktimeLayout = Utils.findRequiredViewAsType(source, R.id.map_infowindow_parktime_layout, "field 'mapInfowindowParktimeLayout'", LinearLayout.class);
    target.mapInfowindowRuntimeLayout = Utils.findRequiredViewAsType(source, R.id.map_infowindow_runtime_layout, "field 'mapInfowindowRuntimeLayout'", LinearLayout.class);
    target.infowindowCarTriangle = Utils.findRequiredViewAsType(source, R.id.infowindow_car_triangle, "field 'infowindowCarTriangle'", ImageView.class);
    target.mapInfowindowOfflinetime = Utils.findRequiredViewAsType(source, R.id.map_infowindow_offlinetime, "field 'mapInfowindowOfflinetime'", TextView.class);
    target.mapInfowindowOfflinetimeLayout = Utils.findRequiredViewAsType(source, R.id.map_infowindow_offlinetime_layout, "field 'mapInfowindowOfflinetimeLayout'", LinearLayout.class);
    target.infowindowCarTextTitle = Utils.findRequiredViewAsType(source, R.id.infowindow_car_text_title, "field 'infowindowCarTextTitle'", TextView.class);
    target.mapInfowindowPowerState = Utils.findRequiredViewAsType(source, R.id.map_infowindow_power_state, "field 'mapInfowindowPowerState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapInfowindow target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer holds the view after unbinding.
    this.target = null;

    // Nulling the fields drops the view references. Any later infowindow call that touches them,
    // such as setStatu, then throws a NullPointerException.
    target.infowindowCarText = null;
    target.mapInfowindowParktime = null;
    target.mapInfowindowLocation = null;
    target.infowindowCarTextLayout = null;
    target.infowindowCarLayout = null;
    target.infowindowSpImage = null;
    target.infowindowSpText = null;
    target.infowindowSpLayout = null;
    target.infowindowCarTextLayoutIntext = null;
    target.mapInfowindowRuntime = null;
    target.mapInfowindowLocationStyle = null;
    target.mapInfowindowParktimeLayout = null;
    target.mapInfowindowRuntimeLayout = null;
    target.infowindowCarTriangle = null;
    target.mapInfowindowOfflinetime = null;
    target.mapInfowindowOfflinetimeLayout = null;
    target.infowindowCarTextTitle = null;
    target.mapInfowindowPowerState = null;
  }
}
