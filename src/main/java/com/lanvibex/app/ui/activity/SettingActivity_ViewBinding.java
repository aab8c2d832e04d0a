/*
 * Binds SettingActivity from its window. Eight view fields are looked up and cast by id. The back
 * layout and the logout row each get a debounced listener that calls the same onViewClicked(View).
 * The two bind-status strings are read from resources. unbind clears the view fields and both
 * listeners, fails on a second call, and leaves the string fields as they are.
 */
package com.lanvibex.app.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvibex.app.R;
import com.lanvibex.app.ui.customView.SettingItem;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * This field and the next keep the two clickable views so unbind can detach their listeners,
   * since the activity has no field for either view.
   */
  private View view2131230781;

  private View view2131231176;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Using the decor view as the root lets ids resolve anywhere in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.withBackTitleText = Utils.findRequiredViewAsType(source, R.id.with_back_title_text, "field 'withBackTitleText'", TextView.class);
    target.settingLayout = Utils.findRequiredViewAsType(source, R.id.setting_layout, "field 'settingLayout'", LinearLayout.class);
    target.settingAlarm = Utils.findRequiredViewAsType(source, R.id.setting_alarm, "field 'settingAlarm'", SettingItem.class);
    target.settingSecrecy = Utils.findRequiredViewAsType(source, R.id.setting_secrecy, "field 'settingSecrecy'", SettingItem.class);
    target.settingHelp = Utils.findRequiredViewAsType(source, R.id.setting_help, "field 'settingHelp'", SettingItem.class);
    target.settingBind = Utils.findRequiredViewAsType(source, R.id.setting_bind, "field 'settingBind'", SettingItem.class);
    target.settingComment = Utils.findRequiredViewAsType(source, R.id.setting_comment, "field 'settingComment'", SettingItem.class);
    target.settingAbout = Utils.findRequiredViewAsType(source, R.id.setting_about, "field 'settingAbout'", SettingItem.class);
    view = Utils.findRequiredView(source, R.id.back_layout, "method 'onViewClicked'");
    view2131230781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the tapped view lets the activity's switch on the id tell back from logout.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_logout, "method 'onViewClicked'");
    view2131231176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The strings are resolved once here from the source view's resources, so the fields keep
    // these values until the activity binds again.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.bindPhoneText = res.getString(R.string.setting_bind_phone_text);
    target.notBindPhoneText = res.getString(R.string.setting_not_bind_phone_text);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // The target is cleared before the fields, so a repeated unbind throws instead of touching
    // them again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.withBackTitleText = null;
    target.settingLayout = null;
    target.settingAlarm = null;
    target.settingSecrecy = null;
    target.settingHelp = null;
    target.settingBind = null;
    target.settingComment = null;
    target.settingAbout = null;

    view2131230781.setOnClickListener(null);
    view2131230781 = null;
    view2131231176.setOnClickListener(null);
    view2131231176 = null;
  }
}
