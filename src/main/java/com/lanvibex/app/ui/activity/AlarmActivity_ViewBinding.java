/*
 * Connects AlarmActivity's annotated fields to views found under a root view, loads its
 * WeChat-missing text, and routes back_layout clicks to onViewClicked. The one-argument
 * constructor uses the window's decor view as the root, so it only finds views after
 * setContentView has run. unbind nulls every bound view field and detaches the click listener. A
 * second unbind throws IllegalStateException because target is already null. wechatNoInstallText
 * is not cleared by unbind.
 */
package com.lanvibex.app.ui.activity;

import android.content.Context;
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

public class AlarmActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to reject a repeat call.
   */
  private AlarmActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View backLayoutView;

  @UiThread
  public AlarmActivity_ViewBinding(AlarmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmActivity_ViewBinding(final AlarmActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the ID is missing or the view has a different type; the quoted text
    // names the field in that error.
    target.withBackTitleText = Utils.findRequiredViewAsType(source, R.id.with_back_title_text, "field 'withBackTitleText'", TextView.class);
    target.alarmPush = Utils.findRequiredViewAsType(source, R.id.alarm_push, "field 'alarmPush'", SettingItem.class);
    target.alarmVoice = Utils.findRequiredViewAsType(source, R.id.alarm_voice, "field 'alarmVoice'", SettingItem.class);
    target.alarmLayout = Utils.findRequiredViewAsType(source, R.id.alarm_layout, "field 'alarmLayout'", LinearLayout.class);
    target.settingAdvanced = Utils.findRequiredViewAsType(source, R.id.setting_advanced, "field 'settingAdvanced'", SettingItem.class);
    target.alarmRelay = Utils.findRequiredViewAsType(source, R.id.alarm_relay, "field 'alarmRelay'", SettingItem.class);
    target.alarmWechat = Utils.findRequiredViewAsType(source, R.id.alarm_wechat, "field 'alarmWechat'", SettingItem.class);
    target.alarmTelphone = Utils.findRequiredViewAsType(source, R.id.alarm_telphone, "field 'alarmTelphone'", SettingItem.class);
    target.alarmRelayLayout = Utils.findRequiredViewAsType(source, R.id.alarm_relay_layout, "field 'alarmRelayLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back_layout, "method 'onViewClicked'");
    backLayoutView = view;
    // The debouncing listener ignores further clicks until its reset is posted back to the main
    // thread, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    Context context = source.getContext();
    // Read once from the root view's resources at bind time.
    target.wechatNoInstallText = context.getResources().getString(R.string.wechat_no_install_text);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.withBackTitleText = null;
    target.alarmPush = null;
    target.alarmVoice = null;
    target.alarmLayout = null;
    target.settingAdvanced = null;
    target.alarmRelay = null;
    target.alarmWechat = null;
    target.alarmTelphone = null;
    target.alarmRelayLayout = null;

    // Detaching the listener stops later clicks from reaching the activity after unbind.
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
  }
}
