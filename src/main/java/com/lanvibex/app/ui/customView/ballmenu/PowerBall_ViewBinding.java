/*
 * Binds PowerBall's three view fields, the power image, its text and the LinearLayout that holds
 * them, to their ids in the inflated layout, and nulls them again on unbind.
 */
package com.lanvibex.app.ui.customView.ballmenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvibex.app.R;

public class PowerBall_ViewBinding implements Unbinder {
  private PowerBall target;

  @UiThread
  public PowerBall_ViewBinding(PowerBall target) {
    // Uses the ball itself as the root when searching for the views.
    this(target, target);
  }

  @UiThread
  public PowerBall_ViewBinding(PowerBall target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view with the id is absent or has another type, so the
    // layout must contain all three.
    target.mapRomatePowerImage = Utils.findRequiredViewAsType(source, R.id.map_romate_power_image, "field 'mapRomatePowerImage'", ImageView.class);
    target.mapRomatePowerText = Utils.findRequiredViewAsType(source, R.id.map_romate_power_text, "field 'mapRomatePowerText'", TextView.class);
    target.mapRomatePower = Utils.findRequiredViewAsType(source, R.id.map_romate_power, "field 'mapRomatePower'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PowerBall target = this.target;
    // Unbinding twice throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapRomatePowerImage = null;
    target.mapRomatePowerText = null;
    target.mapRomatePower = null;
  }
}
