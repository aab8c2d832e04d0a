/*
 * Connects StatusFragment's view fields to the views in its inflated layout by id, and sends
 * clicks on the calibration label, the overlay and the confirm button to onViewClicked. The
 * constructor fills the fields and attaches the listeners, and unbind clears both; unbinding twice
 * throws.
 */
package com.lanvibex.app.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvibex.app.R;
import com.lanvibex.app.ui.customView.BatteryView;
import com.lanvibex.app.ui.customView.DashboardView;
import com.lanvibex.app.ui.customView.DynamicArrowView;
import com.lanvibex.app.ui.customView.MainItem;
import com.lanvibex.app.ui.customView.NumberEditTextView;
import com.lanvibex.app.ui.customView.UnderLineTextView;

public class StatusFragment_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can null the fragment's fields; it is set to null on unbind to mark the
   * bindings as cleared.
   */
  private StatusFragment target;

  /**
   * Keeps the three clickable views so that unbind can detach their listeners.
   */
  private View calibrationLayoutView;
  private View calibrationTextView;
  private View calibrationSureView;

  @UiThread
  public StatusFragment_ViewBinding(final StatusFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with a message naming the field if the id is absent or the view
    // is not of the given class.
    target.statusDashboard = Utils.findRequiredViewAsType(source, R.id.status_dashboard, "field 'statusDashboard'", DashboardView.class);
    target.statusTime = Utils.findRequiredViewAsType(source, R.id.status_time, "field 'statusTime'", MainItem.class);
    target.statusMaxSpeed = Utils.findRequiredViewAsType(source, R.id.status_max_speed, "field 'statusMaxSpeed'", MainItem.class);
    target.statusMileage = Utils.findRequiredViewAsType(source, R.id.status_mileage, "field 'statusMileage'", MainItem.class);
    target.statusBattery = Utils.findRequiredViewAsType(source, R.id.status_battery, "field 'statusBattery'", BatteryView.class);
    target.statusLifeTime = Utils.findRequiredViewAsType(source, R.id.status_life_time, "field 'statusLifeTime'", MainItem.class);
    target.statusLifeMileage = Utils.findRequiredViewAsType(source, R.id.status_life_mileage, "field 'statusLifeMileage'", MainItem.class);
    // This view is both a field and a click target, so it is looked up once, cast for the field
    // and then given the listener.
    view = Utils.findRequiredView(source, R.id.status_calibration_layout, "field 'statusCalibrationLayout' and method 'onViewClicked'");
    target.statusCalibrationLayout = Utils.castView(view, R.id.status_calibration_layout, "field 'statusCalibrationLayout'", FrameLayout.class);
    calibrationLayoutView = view;
    // DebouncingOnClickListener ignores a second click that arrives right after the first, so a
    // double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.statusCalibrationLayoutEdit = Utils.findRequiredViewAsType(source, R.id.status_calibration_layout_edit, "field 'statusCalibrationLayoutEdit'", NumberEditTextView.class);
    view = Utils.findRequiredView(source, R.id.status_calibration_text, "field 'statusCalibrationText' and method 'onViewClicked'");
    target.statusCalibrationText = Utils.castView(view, R.id.status_calibration_text, "field 'statusCalibrationText'", UnderLineTextView.class);
    calibrationTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.statusToLeftArrow = Utils.findRequiredViewAsType(source, R.id.status_to_left_arrow, "field 'statusToLeftArrow'", DynamicArrowView.class);
    // The confirm button has no field on the fragment, so it is only looked up and given the
    // listener.
    view = Utils.findRequiredView(source, R.id.status_calibration_sure, "method 'onViewClicked'");
    calibrationSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StatusFragment target = this.target;
    // A second unbind, for example if onDestroyView runs twice on one binding, throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's null checks stop any late network reply or data update from
    // touching released views.
    target.statusDashboard = null;
    target.statusTime = null;
    target.statusMaxSpeed = null;
    target.statusMileage = null;
    target.statusBattery = null;
    target.statusLifeTime = null;
    target.statusLifeMileage = null;
    target.statusCalibrationLayout = null;
    target.statusCalibrationLayoutEdit = null;
    target.statusCalibrationText = null;
    target.statusToLeftArrow = null;

    // Removing the listeners stops the views from holding onto the fragment through the click
    // callbacks.
    calibrationLayoutView.setOnClickListener(null);
    calibrationLayoutView = null;
    calibrationTextView.setOnClickListener(null);
    calibrationTextView = null;
    calibrationSureView.setOnClickListener(null);
    calibrationSureView = null;
  }
}
