/*
 * Binds MainActivity's fields to its layout's views, including the drawer, the side menu items and
 * the main pager. Taps on the profile row and the location-weather row go to
 * MainActivity.onViewClicked. The constructor finds every view by id under the given root. The two
 * clickable views are also held here so that unbind can detach their listeners after it clears the
 * target's fields. unbind may run only once after construction.
 */
package com.lanvibex.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvibex.app.R;
import com.lanvibex.app.ui.customView.InScrollViewPager;
import com.lanvibex.app.ui.customView.MainTitleBar;
import com.lanvibex.app.ui.customView.MenuSettingItem;
import com.lanvibex.app.ui.customView.OfflineBar;
import com.lanvibex.app.ui.customView.PageChangeStatuView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses null to reject a repeated call.
   */
  private MainActivity target;

  /**
   * Held so that unbind can still reach this view's listener after the target's menuMyInfo field
   * is cleared.
   */
  private View menuMyInfoView;
  private View menuLocationWeatherLayoutView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view becomes the search root, so setContentView must have run before this binding
    // is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required. A missing id, or a view of another class, throws with the quoted
    // field name in the message, so the layout and the field types must agree.
    target.mainViewPager = Utils.findRequiredViewAsType(source, R.id.main_view_pager, "field 'mainViewPager'", InScrollViewPager.class);
    target.mainTitleBar = Utils.findRequiredViewAsType(source, R.id.main_title_bar, "field 'mainTitleBar'", MainTitleBar.class);
    target.mainOfflineBar = Utils.findRequiredViewAsType(source, R.id.main_offline_bar, "field 'mainOfflineBar'", OfflineBar.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", FrameLayout.class);
    target.menuUserName = Utils.findRequiredViewAsType(source, R.id.menu_user_name, "field 'menuUserName'", TextView.class);
    target.menuLocationWeather = Utils.findRequiredViewAsType(source, R.id.menu_location_weather, "field 'menuLocationWeather'", TextView.class);
    target.menuBikeSetting = Utils.findRequiredViewAsType(source, R.id.menu_bike_setting, "field 'menuBikeSetting'", MenuSettingItem.class);
    target.menuRecordSetting = Utils.findRequiredViewAsType(source, R.id.menu_record_setting, "field 'menuRecordSetting'", MenuSettingItem.class);
    target.menuMessageSetting = Utils.findRequiredViewAsType(source, R.id.menu_message_setting, "field 'menuMessageSetting'", MenuSettingItem.class);
    target.menuInsuranceSetting = Utils.findRequiredViewAsType(source, R.id.menu_insurance_setting, "field 'menuInsuranceSetting'", MenuSettingItem.class);
    target.menuBindSetting = Utils.findRequiredViewAsType(source, R.id.menu_bind_setting, "field 'menuBindSetting'", MenuSettingItem.class);
    target.menuHelpSetting = Utils.findRequiredViewAsType(source, R.id.menu_help_setting, "field 'menuHelpSetting'", MenuSettingItem.class);
    target.menuSettingSetting = Utils.findRequiredViewAsType(source, R.id.menu_setting_setting, "field 'menuSettingSetting'", MenuSettingItem.class);
    target.menuBottomText = Utils.findRequiredViewAsType(source, R.id.menu_bottom_text, "field 'menuBottomText'", TextView.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", RelativeLayout.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawer'", DrawerLayout.class);
    target.mainPageStatu = Utils.findRequiredViewAsType(source, R.id.main_page_statu, "field 'mainPageStatu'", PageChangeStatuView.class);
    // This view serves as both a field and a click source. It is fetched once, cast for the field
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.menu_my_info, "field 'menuMyInfo' and method 'onViewClicked'");
    target.menuMyInfo = Utils.castView(view, R.id.menu_my_info, "field 'menuMyInfo'", LinearLayout.class);
    menuMyInfoView = view;
    // The debounce ignores a tap that comes before the main thread has handled the previous one.
    // Both listeners call onViewClicked, which must branch on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_location_weather_layout, "field 'menuLocationWeatherLayout' and method 'onViewClicked'");
    target.menuLocationWeatherLayout = Utils.castView(view, R.id.menu_location_weather_layout, "field 'menuLocationWeatherLayout'", LinearLayout.class);
    menuLocationWeatherLayoutView = view;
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
    MainActivity target = this.target;
    // Because target is cleared first, a second unbind throws here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainViewPager = null;
    target.mainTitleBar = null;
    target.mainOfflineBar = null;
    target.mainLayout = null;
    target.menuUserName = null;
    target.menuLocationWeather = null;
    target.menuBikeSetting = null;
    target.menuRecordSetting = null;
    target.menuMessageSetting = null;
    target.menuInsuranceSetting = null;
    target.menuBindSetting = null;
    target.menuHelpSetting = null;
    target.menuSettingSetting = null;
    target.menuBottomText = null;
    target.navView = null;
    target.drawer = null;
    target.mainPageStatu = null;
    target.menuMyInfo = null;
    target.menuLocationWeatherLayout = null;

    // Removing the listeners drops the activity reference that the anonymous listeners captured
    // and stops further onViewClicked calls.
    menuMyInfoView.setOnClickListener(null);
    menuMyInfoView = null;
    menuLocationWeatherLayoutView.setOnClickListener(null);
    menuLocationWeatherLayoutView = null;
  }
}
