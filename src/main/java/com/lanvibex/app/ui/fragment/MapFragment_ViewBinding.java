/*
 * Wires a MapFragment to its layout. The constructor finds each required view under source, stores
 * most of them in the fragment's fields, and sends clicks from four of them to one handler,
 * onViewClicked(View), which receives the tapped view. unbind nulls those fields, removes the four
 * listeners and refuses a second call.
 */
package com.lanvibex.app.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.lanvibex.app.R;
import com.lanvibex.app.ui.customView.AlarmDetailView;
import com.lanvibex.app.ui.customView.DynamicArrowView;
import com.lanvibex.app.ui.customView.InterceptContainer;
import com.lanvibex.app.ui.customView.ServerPointMenu;
import com.lanvibex.app.ui.customView.ballmenu.BallMenuList;

public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  private View mapTopListView;

  private View mapLocationBtnCarView;

  private View mapLocationBtnDoubleView;

  private View mapLocationBtnPersionView;

  @UiThread
  public MapFragment_ViewBinding(final MapFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so any
    // layout given to this fragment must contain all of these ids.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", TextureMapView.class);
    // This view is both stored in a field and made clickable. It is therefore looked up untyped
    // first, then cast, and also kept in mapTopListView for unbind.
    view = Utils.findRequiredView(source, R.id.map_top_list, "field 'alarmDetailView' and method 'onViewClicked'");
    target.alarmDetailView = Utils.castView(view, R.id.map_top_list, "field 'alarmDetailView'", AlarmDetailView.class);
    mapTopListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener here calls the same handler with the tapped view, so onViewClicked has to
        // tell the buttons apart, for example by the view's id.
        target.onViewClicked(p0);
      }
    });
    target.mapServerPointMenu = Utils.findRequiredViewAsType(source, R.id.map_server_point_menu, "field 'mapServerPointMenu'", ServerPointMenu.class);
    target.mapToRightArrow = Utils.findRequiredViewAsType(source, R.id.map_to_right_arrow, "field 'mapToRightArrow'", DynamicArrowView.class);
    target.mapBottomMenu = Utils.findRequiredViewAsType(source, R.id.map_bottom_menu, "field 'mapBottomMenu'", BallMenuList.class);
    target.mapStopBottomMenu = Utils.findRequiredViewAsType(source, R.id.map_stop_bottom_menu, "field 'mapStopBottomMenu'", BallMenuList.class);
    target.mapRunBottomMenu = Utils.findRequiredViewAsType(source, R.id.map_run_bottom_menu, "field 'mapRunBottomMenu'", BallMenuList.class);
    view = Utils.findRequiredView(source, R.id.map_location_btn_car, "field 'mapLocationBtnCar' and method 'onViewClicked'");
    target.mapLocationBtnCar = Utils.castView(view, R.id.map_location_btn_car, "field 'mapLocationBtnCar'", ImageView.class);
    mapLocationBtnCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mapLocationBtnLayout = Utils.findRequiredViewAsType(source, R.id.map_location_btn_layout, "field 'mapLocationBtnLayout'", LinearLayout.class);
    target.mapContainer = Utils.findRequiredViewAsType(source, R.id.map_main_intercept_container, "field 'mapContainer'", InterceptContainer.class);
    // The double and persion buttons are bound only for clicks. The fragment gets no field for
    // them, and only this object keeps the references.
    view = Utils.findRequiredView(source, R.id.map_location_btn_double, "method 'onViewClicked'");
    mapLocationBtnDoubleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_location_btn_persion, "method 'onViewClicked'");
    mapLocationBtnPersionView = view;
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
    MapFragment target = this.target;
    // Clearing target just below makes any later unbind reach this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled so the fragment no longer refers to these views.
    target.mMapView = null;
    target.alarmDetailView = null;
    target.mapServerPointMenu = null;
    target.mapToRightArrow = null;
    target.mapBottomMenu = null;
    target.mapStopBottomMenu = null;
    target.mapRunBottomMenu = null;
    target.mapLocationBtnCar = null;
    target.mapLocationBtnLayout = null;
    target.mapContainer = null;

    // The listeners are removed as well, because each anonymous listener holds the fragment as
    // target.
    mapTopListView.setOnClickListener(null);
    mapTopListView = null;
    mapLocationBtnCarView.setOnClickListener(null);
    mapLocationBtnCarView = null;
    mapLocationBtnDoubleView.setOnClickListener(null);
    mapLocationBtnDoubleView = null;
    mapLocationBtnPersionView.setOnClickListener(null);
    mapLocationBtnPersionView = null;
  }
}
