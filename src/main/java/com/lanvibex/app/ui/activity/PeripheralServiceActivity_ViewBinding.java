/*
 * Connects the views of a PeripheralServiceActivity layout to the activity's fields and sends
 * clicks on four of them to its onViewClicked method, as a ButterKnife Unbinder. The constructor
 * looks each view up by id under a root view, casts it to the field's class, and keeps the four
 * clickable views in fields of its own. unbind later clears the activity's view fields and those
 * listeners, and a binding can be unbound only once.
 */
package com.lanvibex.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.lanvibex.app.R;
import com.lanvibex.app.ui.customView.ServiceLoadMoreListView;
import com.yinglan.scrolllayout.ScrollLayout;

public class PeripheralServiceActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private PeripheralServiceActivity target;

  /**
   * The four clickable views are held here only so unbind can detach their listeners after it has
   * cleared the activity's own fields.
   */
  private View backLayoutView;

  private View serviceLocationBtnCarView;

  private View serviceLocationBtnPersionView;

  private View withBackTitleTextLayoutView;

  @UiThread
  public PeripheralServiceActivity_ViewBinding(PeripheralServiceActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set; otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PeripheralServiceActivity_ViewBinding(final PeripheralServiceActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string only names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    backLayoutView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending,
    // then forwards to onViewClicked, which tells the four views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step and throws, naming the
    // field, when the view is missing or of another class.
    target.withBackTitleText = Utils.findRequiredViewAsType(source, R.id.with_back_title_text, "field 'withBackTitleText'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", TextView.class);
    target.rightButtonLayout = Utils.findRequiredViewAsType(source, R.id.right_button_layout, "field 'rightButtonLayout'", FrameLayout.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", TextureMapView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ServiceLoadMoreListView.class);
    target.textFoot = Utils.findRequiredViewAsType(source, R.id.text_foot, "field 'textFoot'", TextView.class);
    target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'scrollLayout'", ScrollLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.service_location_btn_car, "field 'serviceLocationBtnCar' and method 'onViewClicked'");
    target.serviceLocationBtnCar = Utils.castView(view, R.id.service_location_btn_car, "field 'serviceLocationBtnCar'", ImageView.class);
    serviceLocationBtnCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_location_btn_persion, "field 'serviceLocationBtnPersion' and method 'onViewClicked'");
    target.serviceLocationBtnPersion = Utils.castView(view, R.id.service_location_btn_persion, "field 'serviceLocationBtnPersion'", ImageView.class);
    serviceLocationBtnPersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.serviceLocationBtnLayout = Utils.findRequiredViewAsType(source, R.id.service_location_btn_layout, "field 'serviceLocationBtnLayout'", LinearLayout.class);
    target.serviceFilterLayout = Utils.findRequiredViewAsType(source, R.id.service_filter_layout, "field 'serviceFilterLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.with_back_title_text_layout, "field 'withBackTitleTextLayout' and method 'onViewClicked'");
    target.withBackTitleTextLayout = Utils.castView(view, R.id.with_back_title_text_layout, "field 'withBackTitleTextLayout'", FrameLayout.class);
    withBackTitleTextLayoutView = view;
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
    PeripheralServiceActivity target = this.target;
    // A second call ends here with an exception, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields leaves the activity holding no references to the bound views.
    target.backLayout = null;
    target.withBackTitleText = null;
    target.rightButton = null;
    target.rightButtonLayout = null;
    target.mapView = null;
    target.listView = null;
    target.textFoot = null;
    target.scrollLayout = null;
    target.root = null;
    target.serviceLocationBtnCar = null;
    target.serviceLocationBtnPersion = null;
    target.serviceLocationBtnLayout = null;
    target.serviceFilterLayout = null;
    target.withBackTitleTextLayout = null;

    // Removing the listeners stops these views from calling onViewClicked on the activity after
    // unbinding.
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    serviceLocationBtnCarView.setOnClickListener(null);
    serviceLocationBtnCarView = null;
    serviceLocationBtnPersionView.setOnClickListener(null);
    serviceLocationBtnPersionView = null;
    withBackTitleTextLayoutView.setOnClickListener(null);
    withBackTitleTextLayoutView = null;
  }
}
