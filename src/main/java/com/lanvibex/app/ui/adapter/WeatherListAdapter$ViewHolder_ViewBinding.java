/*
 * Binds the five widgets of a forecast row into a WeatherListAdapter.ViewHolder when constructed,
 * and clears those fields on unbind so the holder no longer references them. Each lookup is
 * required: a missing id or a wrong widget type throws, and the error message includes the quoted
 * field name.
 */
package com.lanvibex.app.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvibex.app.R;

public class WeatherListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WeatherListAdapter.ViewHolder target;

  @UiThread
  public WeatherListAdapter$ViewHolder_ViewBinding(WeatherListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each id must exist in the row view passed as source, which is the inflated forecast list
    // item.
    target.wetherListWeekText = Utils.findRequiredViewAsType(source, R.id.wether_list_week_text, "field 'wetherListWeekText'", TextView.class);
    target.wetherListImg = Utils.findRequiredViewAsType(source, R.id.wether_list_img, "field 'wetherListImg'", ImageView.class);
    target.wetherListMinTemperature = Utils.findRequiredViewAsType(source, R.id.wether_list_min_temperature, "field 'wetherListMinTemperature'", TextView.class);
    target.wetherListMaxTemperature = Utils.findRequiredViewAsType(source, R.id.wether_list_max_temperature, "field 'wetherListMaxTemperature'", TextView.class);
    target.wetherListWindDirection = Utils.findRequiredViewAsType(source, R.id.wether_list_wind_direction, "field 'wetherListWindDirection'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherListAdapter.ViewHolder target = this.target;
    // A second unbind throws here instead of passing silently; the target reference is dropped
    // before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wetherListWeekText = null;
    target.wetherListImg = null;
    target.wetherListMinTemperature = null;
    target.wetherListMaxTemperature = null;
    target.wetherListWindDirection = null;
  }
}
