/*
 * Binds MyInsuranceShowActivity's layout views to its fields and routes clicks to its
 * onViewClicked. The constructor looks up seventeen views by id in a source view, checks each
 * view's type and assigns it. Seven of them (back, the four vehicle rows, the protocol text and
 * the insure button) also get a debouncing listener that forwards the clicked view, so
 * onViewClicked can switch on its id. Those seven views are kept in fields so that unbind, after
 * nulling all seventeen activity fields, can detach their listeners. unbind may run only once; a
 * second call throws.
 */
package com.lanvibex.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvibex.app.R;

public class MyInsuranceShowActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which reads it once and then clears it.
   */
  private MyInsuranceShowActivity target;

  /**
   * Each of these seven fields holds a view that was given a listener, and is kept only so unbind
   * can remove that listener.
   */
  private View backLayoutView;
  private View mycarBrandLayoutView;
  private View mycarBrandNumberLayoutView;
  private View mycarLicensePlateLayoutView;
  private View mycarNumberLayoutView;
  private View myinsurenceProtocolView;
  private View myinsurenceInsureBtnView;

  @UiThread
  public MyInsuranceShowActivity_ViewBinding(MyInsuranceShowActivity target) {
    // Searching from the decor view covers the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInsuranceShowActivity_ViewBinding(final MyInsuranceShowActivity target, View source) {
    this.target = target;

    View view;
    // This description appears in the exception thrown when the id is missing, naming the field
    // and the method that need the view.
    view = Utils.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onViewClicked'");
    // castView checks that the view is a LinearLayout and throws with the field name if it is not.
    target.backLayout = Utils.castView(view, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    backLayoutView = view;
    // Clicks that arrive before the previous one is handled are dropped, so a quick double tap
    // forwards only one click.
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
    mycarBrandLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mycarBrandNumber = Utils.findRequiredViewAsType(source, R.id.mycar_brand_number, "field 'mycarBrandNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mycar_brand_number_layout, "field 'mycarBrandNumberLayout' and method 'onViewClicked'");
    target.mycarBrandNumberLayout = Utils.castView(view, R.id.mycar_brand_number_layout, "field 'mycarBrandNumberLayout'", LinearLayout.class);
    mycarBrandNumberLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mycarLicensePlate = Utils.findRequiredViewAsType(source, R.id.mycar_license_plate, "field 'mycarLicensePlate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mycar_license_plate_layout, "field 'mycarLicensePlateLayout' and method 'onViewClicked'");
    target.mycarLicensePlateLayout = Utils.castView(view, R.id.mycar_license_plate_layout, "field 'mycarLicensePlateLayout'", LinearLayout.class);
    mycarLicensePlateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mycarNumber = Utils.findRequiredViewAsType(source, R.id.mycar_number, "field 'mycarNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mycar_number_layout, "field 'mycarNumberLayout' and method 'onViewClicked'");
    target.mycarNumberLayout = Utils.castView(view, R.id.mycar_number_layout, "field 'mycarNumberLayout'", LinearLayout.class);
    mycarNumberLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mycarImei = Utils.findRequiredViewAsType(source, R.id.mycar_imei, "field 'mycarImei'", TextView.class);
    // The device name and IMEI rows are bound but get no listener, which matches their absence
    // from the activity's @OnClick id list.
    target.mycarDeviceNameLayout = Utils.findRequiredViewAsType(source, R.id.mycar_device_name_layout, "field 'mycarDeviceNameLayout'", LinearLayout.class);
    target.mycarEffectiveTime = Utils.findRequiredViewAsType(source, R.id.mycar_effective_time, "field 'mycarEffectiveTime'", TextView.class);
    target.mycarImeiLayout = Utils.findRequiredViewAsType(source, R.id.mycar_imei_layout, "field 'mycarImeiLayout'", LinearLayout.class);
    target.loginAgreementCheckbox = Utils.findRequiredViewAsType(source, R.id.login_agreement_checkbox, "field 'loginAgreementCheckbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.myinsurence_protocol, "field 'myinsurenceProtocol' and method 'onViewClicked'");
    target.myinsurenceProtocol = Utils.castView(view, R.id.myinsurence_protocol, "field 'myinsurenceProtocol'", TextView.class);
    myinsurenceProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myinsurence_insure_btn, "field 'myinsurenceInsureBtn' and method 'onViewClicked'");
    target.myinsurenceInsureBtn = Utils.castView(view, R.id.myinsurence_insure_btn, "field 'myinsurenceInsureBtn'", Button.class);
    myinsurenceInsureBtnView = view;
    // The insure button also forwards here; the validation and the dialog happen in onViewClicked.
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
    MyInsuranceShowActivity target = this.target;
    // A second call fails fast instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity fields means the binding no longer reaches the views through the
    // activity.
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
    target.mycarImei = null;
    target.mycarDeviceNameLayout = null;
    target.mycarEffectiveTime = null;
    target.mycarImeiLayout = null;
    target.loginAgreementCheckbox = null;
    target.myinsurenceProtocol = null;
    target.myinsurenceInsureBtn = null;

    // Removing the listeners drops the anonymous listeners, each of which captures the activity.
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    mycarBrandLayoutView.setOnClickListener(null);
    mycarBrandLayoutView = null;
    mycarBrandNumberLayoutView.setOnClickListener(null);
    mycarBrandNumberLayoutView = null;
    mycarLicensePlateLayoutView.setOnClickListener(null);
    mycarLicensePlateLayoutView = null;
    mycarNumberLayoutView.setOnClickListener(null);
    mycarNumberLayoutView = null;
    myinsurenceProtocolView.setOnClickListener(null);
    myinsurenceProtocolView = null;
    myinsurenceInsureBtnView.setOnClickListener(null);
    myinsurenceInsureBtnView = null;
  }
}
