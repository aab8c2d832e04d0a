/*
 * Finds the views of a MyCarActivity under a root view and assigns them to the activity's fields.
 * It attaches debouncing click listeners to the back layout and five car rows, and every listener
 * calls the activity's onViewClicked. The category row gets only a listener. The device-name,
 * IMEI, modle, TOT-number, start-time and end-time layouts are assigned without one. The
 * constructor must run on the UI thread once the content view is set, since every lookup is
 * required. unbind can be called once; it nulls every field and detaches the six listeners, and
 * the activity's network callbacks check for those nulls.
 */
package com.lanvibex.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvibex.app.R;

public class MyCarActivity_ViewBinding implements Unbinder {
  /**
   * Owner of the bound fields. unbind sets it to null and refuses a second call.
   */
  private MyCarActivity target;

  /**
   * Each of these six view references is used only to remove its click listener in unbind.
   */
  private View view2131230781;

  private View view2131230992;

  private View view2131230994;

  private View view2131231005;

  private View view2131231016;

  private View view2131230996;

  @UiThread
  public MyCarActivity_ViewBinding(MyCarActivity target) {
    // Searches from the window's decor view, so setContentView must have run first, as it does in
    // MyCarActivity.onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCarActivity_ViewBinding(final MyCarActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the hierarchy and names the field and method
    // in its message. castView then checks the type before the field is set.
    view = Utils.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    view2131230781 = view;
    // Every listener forwards to the same onViewClicked, which picks the action from the view id.
    // The debouncing base class filters rapid repeat taps, so a quick double tap on a row is
    // handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.withBackTitleText = Utils.findRequiredViewAsType(source, R.id.with_back_title_text, "field 'withBackTitleText'", TextView.class);
    target.mycarBrand = Utils.findRequiredViewAsType(source, R.id.mycar_brand, "field 'mycarBrand'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mycar_brand_layout, "field 'mycarBrandLayout' and method 'onViewClicked'");
    target.mycarBrandLayout = Utils.castView(view, R.id.mycar_brand_layout, "field 'mycarBrandLayout'", LinearLayout.class);
    view2131230992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mycarBrandNumber = Utils.findRequiredViewAsType(source, R.id.mycar_brand_number, "field 'mycarBrandNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mycar_brand_number_layout, "field 'mycarBrandNumberLayout' and method 'onViewClicked'");
    target.mycarBrandNumberLayout = Utils.castView(view, R.id.mycar_brand_number_layout, "field 'mycarBrandNumberLayout'", LinearLayout.class);
    view2131230994 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mycarLicensePlate = Utils.findRequiredViewAsType(source, R.id.mycar_license_plate, "field 'mycarLicensePlate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mycar_license_plate_layout, "field 'mycarLicensePlateLayout' and method 'onViewClicked'");
    target.mycarLicensePlateLayout = Utils.castView(view, R.id.mycar_license_plate_layout, "field 'mycarLicensePlateLayout'", LinearLayout.class);
    view2131231005 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mycarNumber = Utils.findRequiredViewAsType(source, R.id.mycar_number, "field 'mycarNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mycar_number_layout, "field 'mycarNumberLayout' and method 'onViewClicked'");
    target.mycarNumberLayout = Utils.castView(view, R.id.mycar_number_layout, "field 'mycarNumberLayout'", LinearLayout.class);
    view2131231016 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The category text view is bound as a field only. Its row, mycar_category_layout, is bound
    // further down for clicks and has no field.
    target.mycarCategory = Utils.findRequiredViewAsType(source, R.id.mycar_category, "field 'mycarCategory'", TextView.class);
    target.mycarDeviceName = Utils.findRequiredViewAsType(source, R.id.mycar_device_name, "field 'mycarDeviceName'", TextView.class);
    // These layouts are assigned without listeners; this binding makes none of the device or card
    // rows react to clicks.
    target.mycarDeviceNameLayout = Utils.findRequiredViewAsType(source, R.id.mycar_device_name_layout, "field 'mycarDeviceNameLayout'", LinearLayout.class);
    target.mycarImei = Utils.findRequiredViewAsType(source, R.id.mycar_imei, "field 'mycarImei'", TextView.class);
    target.mycarImeiLayout = Utils.findRequiredViewAsType(source, R.id.mycar_imei_layout, "field 'mycarImeiLayout'", LinearLayout.class);
    target.mycarModle = Utils.findRequiredViewAsType(source, R.id.mycar_modle, "field 'mycarModle'", TextView.class);
    target.mycarModleLayout = Utils.findRequiredViewAsType(source, R.id.mycar_modle_layout, "field 'mycarModleLayout'", LinearLayout.class);
    target.mycarTOTNumber = Utils.findRequiredViewAsType(source, R.id.mycar_TOT_number, "field 'mycarTOTNumber'", TextView.class);
    target.mycarTOTNumberLayout = Utils.findRequiredViewAsType(source, R.id.mycar_TOT_number_layout, "field 'mycarTOTNumberLayout'", LinearLayout.class);
    target.mycarStartTime = Utils.findRequiredViewAsType(source, R.id.mycar_start_time, "field 'mycarStartTime'", TextView.class);
    target.mycarStartTimeLayout = Utils.findRequiredViewAsType(source, R.id.mycar_start_time_layout, "field 'mycarStartTimeLayout'", LinearLayout.class);
    target.mycarEndTime = Utils.findRequiredViewAsType(source, R.id.mycar_end_time, "field 'mycarEndTime'", TextView.class);
    target.mycarEndTimeLayout = Utils.findRequiredViewAsType(source, R.id.mycar_end_time_layout, "field 'mycarEndTimeLayout'", LinearLayout.class);
    // This binding attaches a listener only. The activity declares no field for this row, yet
    // onViewClicked still dispatches on its id.
    view = Utils.findRequiredView(source, R.id.mycar_category_layout, "method 'onViewClicked'");
    view2131230996 = view;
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
    MyCarActivity target = this.target;
    // A repeat call throws here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields makes the mycarBrand and mycarCategory checks in the activity skip UI
    // updates from network replies that arrive after unbinding.
    target.backLayout = null;
    target.withBackTitleText = null;
    target.mycarBrand = null;
    target.mycarBrandLayout = null;
    target.mycarBrandNumber = null;
    target.mycarBrandNumberLayout = null;
    target.mycarLicensePlate = null;
    target.mycarLicensePlateLayout = null;
    target.mycarNumber = null;
    target.mycarNumberLayout = null;
    target.mycarCategory = null;
    target.mycarDeviceName = null;
    target.mycarDeviceNameLayout = null;
    target.mycarImei = null;
    target.mycarImeiLayout = null;
    target.mycarModle = null;
    target.mycarModleLayout = null;
    target.mycarTOTNumber = null;
    target.mycarTOTNumberLayout = null;
    target.mycarStartTime = null;
    target.mycarStartTimeLayout = null;
    target.mycarEndTime = null;
    target.mycarEndTimeLayout = null;

    // Detaching the listeners removes, from these views, the anonymous listeners that hold a
    // reference to the activity.
    view2131230781.setOnClickListener(null);
    view2131230781 = null;
    view2131230992.setOnClickListener(null);
    view2131230992 = null;
    view2131230994.setOnClickListener(null);
    view2131230994 = null;
    view2131231005.setOnClickListener(null);
    view2131231005 = null;
    view2131231016.setOnClickListener(null);
    view2131231016 = null;
    view2131230996.setOnClickListener(null);
    view2131230996 = null;
  }
}
