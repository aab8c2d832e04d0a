/*
 * Connects MyInfoActivity's annotated fields to views in its layout and wires up its click
 * handling. The constructor looks up each required view by id and assigns it to the target's
 * field. For the four clickable layouts, it also keeps the view in a field of its own and attaches
 * a debouncing listener that forwards to onViewClicked. It then loads the three unit strings from
 * resources. unbind reverses this: it nulls every view field on the target, removes the four
 * listeners and drops its own references, and it can run only once.
 */
package com.lanvibex.app.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvibex.app.R;

public class MyInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private MyInfoActivity target;

  /**
   * Holds the back_layout view so unbind can remove its listener; the next three fields do the
   * same for the nickname, gender and birthday layouts.
   */
  private View view2131230781;

  private View view2131231024;

  private View view2131231022;

  private View view2131231020;

  @UiThread
  public MyInfoActivity_ViewBinding(MyInfoActivity target) {
    // Searches from the window's decor view, so any view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInfoActivity_ViewBinding(final MyInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    view2131230781 = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after the previous one, so a
    // quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.withBackTitleText = Utils.findRequiredViewAsType(source, R.id.with_back_title_text, "field 'withBackTitleText'", TextView.class);
    target.withBackTitleTextLayout = Utils.findRequiredViewAsType(source, R.id.with_back_title_text_layout, "field 'withBackTitleTextLayout'", FrameLayout.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", TextView.class);
    target.rightButtonLayout = Utils.findRequiredViewAsType(source, R.id.right_button_layout, "field 'rightButtonLayout'", FrameLayout.class);
    target.myinfoNickname = Utils.findRequiredViewAsType(source, R.id.myinfo_nickname, "field 'myinfoNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.myinfo_nickname_layout, "field 'myinfoNicknameLayout' and method 'onViewClicked'");
    target.myinfoNicknameLayout = Utils.castView(view, R.id.myinfo_nickname_layout, "field 'myinfoNicknameLayout'", LinearLayout.class);
    view2131231024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.myinfoGender = Utils.findRequiredViewAsType(source, R.id.myinfo_gender, "field 'myinfoGender'", TextView.class);
    view = Utils.findRequiredView(source, R.id.myinfo_gender_layout, "field 'myinfoGenderLayout' and method 'onViewClicked'");
    target.myinfoGenderLayout = Utils.castView(view, R.id.myinfo_gender_layout, "field 'myinfoGenderLayout'", LinearLayout.class);
    view2131231022 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.myinfoBirthday = Utils.findRequiredViewAsType(source, R.id.myinfo_birthday, "field 'myinfoBirthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.myinfo_birthday_layout, "field 'myinfoBirthdayLayout' and method 'onViewClicked'");
    target.myinfoBirthdayLayout = Utils.castView(view, R.id.myinfo_birthday_layout, "field 'myinfoBirthdayLayout'", LinearLayout.class);
    view2131231020 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.myInfoTotalUsefulTime = Utils.findRequiredViewAsType(source, R.id.my_info_total_useful_time, "field 'myInfoTotalUsefulTime'", TextView.class);
    target.mycarDeviceNameLayout = Utils.findRequiredViewAsType(source, R.id.mycar_device_name_layout, "field 'mycarDeviceNameLayout'", LinearLayout.class);
    target.myInfoTripOdometer = Utils.findRequiredViewAsType(source, R.id.my_info_trip_odometer, "field 'myInfoTripOdometer'", TextView.class);
    target.myInfoSingleMaxMileage = Utils.findRequiredViewAsType(source, R.id.my_info_single_max_mileage, "field 'myInfoSingleMaxMileage'", TextView.class);
    target.myInfoSingleMaxTime = Utils.findRequiredViewAsType(source, R.id.my_info_single_max_time, "field 'myInfoSingleMaxTime'", TextView.class);
    target.myInfoAverageSpeed = Utils.findRequiredViewAsType(source, R.id.my_info_average_speed, "field 'myInfoAverageSpeed'", TextView.class);
    target.myInfoTopSpeed = Utils.findRequiredViewAsType(source, R.id.my_info_top_speed, "field 'myInfoTopSpeed'", TextView.class);
    target.myInfoPhoneNumber = Utils.findRequiredViewAsType(source, R.id.my_info_phone_number, "field 'myInfoPhoneNumber'", TextView.class);

    // The strings come from the source view's resources, which are the activity's own when source
    // is its decor view.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.unitHour = res.getString(R.string.running_hour);
    target.unitKMeter = res.getString(R.string.running_k_meter);
    target.unitKMeter_Hour = res.getString(R.string.running_km_h);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInfoActivity target = this.target;
    // Guards against a second call, since the target and view references are already gone after
    // the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayout = null;
    target.withBackTitleText = null;
    target.withBackTitleTextLayout = null;
    target.rightButton = null;
    target.rightButtonLayout = null;
    target.myinfoNickname = null;
    target.myinfoNicknameLayout = null;
    target.myinfoGender = null;
    target.myinfoGenderLayout = null;
    target.myinfoBirthday = null;
    target.myinfoBirthdayLayout = null;
    target.myInfoTotalUsefulTime = null;
    target.mycarDeviceNameLayout = null;
    target.myInfoTripOdometer = null;
    target.myInfoSingleMaxMileage = null;
    target.myInfoSingleMaxTime = null;
    target.myInfoAverageSpeed = null;
    target.myInfoTopSpeed = null;
    target.myInfoPhoneNumber = null;

    // Each listener is cleared before its reference is dropped, so the view no longer holds an
    // anonymous listener that refers to the target.
    view2131230781.setOnClickListener(null);
    view2131230781 = null;
    view2131231024.setOnClickListener(null);
    view2131231024 = null;
    view2131231022.setOnClickListener(null);
    view2131231022 = null;
    view2131231020.setOnClickListener(null);
    view2131231020 = null;
  }
}
