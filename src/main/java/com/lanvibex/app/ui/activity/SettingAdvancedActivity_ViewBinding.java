/*
 * Connects SettingAdvancedActivity's bound fields and its back-layout click handler to views found
 * by id under a source view, and undoes all of it in unbind. Each lookup goes through
 * ButterKnife's Utils, which fails with the given description when a view is missing or has the
 * wrong type, so a layout lacking any of these ids breaks at bind time. unbind may run only once;
 * a second call throws because target has already been cleared.
 */
package com.lanvibex.app.ui.activity;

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
import com.lanvibex.app.ui.customView.SettingItem;

public class SettingAdvancedActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and its null state marks the bindings as gone.
   */
  private SettingAdvancedActivity target;

  /**
   * Kept so unbind can detach the click listener after target's own field has been nulled.
   */
  private View backLayoutView;

  @UiThread
  public SettingAdvancedActivity_ViewBinding(SettingAdvancedActivity target) {
    // The activity's window decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingAdvancedActivity_ViewBinding(final SettingAdvancedActivity target, View source) {
    this.target = target;

    View view;
    // The plain View is looked up first because it is needed both for the cast field and for the
    // click listener.
    view = Utils.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    backLayoutView = view;
    // DebouncingOnClickListener drops a click that arrives too soon after another, which keeps a
    // quick double tap on back from reaching onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.withBackTitleText = Utils.findRequiredViewAsType(source, R.id.with_back_title_text, "field 'withBackTitleText'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", TextView.class);
    target.rightButtonLayout = Utils.findRequiredViewAsType(source, R.id.right_button_layout, "field 'rightButtonLayout'", FrameLayout.class);
    target.alarmShake = Utils.findRequiredViewAsType(source, R.id.alarm_shake, "field 'alarmShake'", SettingItem.class);
    target.alarmPoweroff = Utils.findRequiredViewAsType(source, R.id.alarm_poweroff, "field 'alarmPoweroff'", SettingItem.class);
    target.alarmPowerLoss = Utils.findRequiredViewAsType(source, R.id.alarm_power_loss, "field 'alarmPowerLoss'", SettingItem.class);
    target.alarmReplacement = Utils.findRequiredViewAsType(source, R.id.alarm_replacement, "field 'alarmReplacement'", SettingItem.class);
    target.alarmFencing = Utils.findRequiredViewAsType(source, R.id.alarm_fencing, "field 'alarmFencing'", SettingItem.class);
    target.advancedAlarmLayout = Utils.findRequiredViewAsType(source, R.id.advanced_alarm_layout, "field 'advancedAlarmLayout'", LinearLayout.class);
    target.alarmFencingSeekBar = Utils.findRequiredViewAsType(source, R.id.alarm_fencing_seek_bar, "field 'alarmFencingSeekBar'", SettingItem.class);
    target.alarmFire = Utils.findRequiredViewAsType(source, R.id.alarm_fire, "field 'alarmFire'", SettingItem.class);
    target.alarmShakeSeekBar = Utils.findRequiredViewAsType(source, R.id.alarm_shake_seek_bar, "field 'alarmShakeSeekBar'", SettingItem.class);
    target.alarmReplacementSeekBar = Utils.findRequiredViewAsType(source, R.id.alarm_replacement_seek_bar, "field 'alarmReplacementSeekBar'", SettingItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingAdvancedActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayout = null;
    target.withBackTitleText = null;
    target.rightButton = null;
    target.rightButtonLayout = null;
    target.alarmShake = null;
    target.alarmPoweroff = null;
    target.alarmPowerLoss = null;
    target.alarmReplacement = null;
    target.alarmFencing = null;
    target.advancedAlarmLayout = null;
    target.alarmFencingSeekBar = null;
    target.alarmFire = null;
    target.alarmShakeSeekBar = null;
    target.alarmReplacementSeekBar = null;

    // Removing the listener drops its reference to the activity captured in the constructor.
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
  }
}
