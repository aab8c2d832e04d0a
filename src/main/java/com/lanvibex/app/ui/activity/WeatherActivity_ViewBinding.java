/*
 * Connects a WeatherActivity's thirteen view fields to the views in its layout, wires the back row
 * to the activity's no-argument onViewClicked, and undoes both on unbind. The constructor resolves
 * every id under a root view. Only back_layout gets a listener, so only that view is also kept in
 * backLayoutView for unbind() to detach. The constructor must run before unbind(), and unbind()
 * may run only once.
 */
package com.lanvibex.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvibex.app.R;

public class WeatherActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), and unbind() uses that to refuse a second call.
   */
  private WeatherActivity target;

  /**
   * Stored so unbind() can remove the listener after target.backLayout has been nulled.
   */
  private View backLayoutView;

  @UiThread
  public WeatherActivity_ViewBinding(WeatherActivity target) {
    // Searches the whole decor view, so setContentView must already have run.
    // WeatherActivity.onCreate calls it before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeatherActivity_ViewBinding(final WeatherActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws at bind time, and the description names the field and method that need
    // it.
    view = Utils.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    backLayoutView = view;
    // Drops the view argument and calls onViewClicked(), which finishes the activity. The
    // debouncing base class suppresses a quick repeat click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.withBackTitleText = Utils.findRequiredViewAsType(source, R.id.with_back_title_text, "field 'withBackTitleText'", TextView.class);
    target.withBackTitleTextLayout = Utils.findRequiredViewAsType(source, R.id.with_back_title_text_layout, "field 'withBackTitleTextLayout'", FrameLayout.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", TextView.class);
    target.rightButtonLayout = Utils.findRequiredViewAsType(source, R.id.right_button_layout, "field 'rightButtonLayout'", FrameLayout.class);
    target.wetherRealtimeTemperature = Utils.findRequiredViewAsType(source, R.id.wether_realtime_temperature, "field 'wetherRealtimeTemperature'", TextView.class);
    target.wetherTodayMinTemperature = Utils.findRequiredViewAsType(source, R.id.wether_today_min_temperature, "field 'wetherTodayMinTemperature'", TextView.class);
    target.wetherTodayMaxTemperature = Utils.findRequiredViewAsType(source, R.id.wether_today_max_temperature, "field 'wetherTodayMaxTemperature'", TextView.class);
    target.wetherRealtimeImg = Utils.findRequiredViewAsType(source, R.id.wether_realtime_img, "field 'wetherRealtimeImg'", ImageView.class);
    target.wetherRealtimeAirText = Utils.findRequiredViewAsType(source, R.id.wether_realtime_air_text, "field 'wetherRealtimeAirText'", TextView.class);
    target.wetherRealtimeGoIndex = Utils.findRequiredViewAsType(source, R.id.wether_realtime_go_index, "field 'wetherRealtimeGoIndex'", TextView.class);
    target.wetherRealtimeAirIndex = Utils.findRequiredViewAsType(source, R.id.wether_realtime_air_index, "field 'wetherRealtimeAirIndex'", TextView.class);
    // Each lookup also checks the view class. For example, if wether_forecast_list were not a
    // ListView, this would throw with that field's description.
    target.wetherForecastList = Utils.findRequiredViewAsType(source, R.id.wether_forecast_list, "field 'wetherForecastList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherActivity target = this.target;
    // A second unbind() sees null here and throws instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayout = null;
    target.withBackTitleText = null;
    target.withBackTitleTextLayout = null;
    target.rightButton = null;
    target.rightButtonLayout = null;
    target.wetherRealtimeTemperature = null;
    target.wetherTodayMinTemperature = null;
    target.wetherTodayMaxTemperature = null;
    target.wetherRealtimeImg = null;
    target.wetherRealtimeAirText = null;
    target.wetherRealtimeGoIndex = null;
    target.wetherRealtimeAirIndex = null;
    target.wetherForecastList = null;

    // The anonymous listener holds the activity, so removing it drops that reference along with
    // the nulled fields.
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
  }
}
