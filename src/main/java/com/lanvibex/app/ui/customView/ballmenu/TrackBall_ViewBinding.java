/*
 * Binds TrackBall's tracking icon, tracking label and the LinearLayout with id map_report to the
 * ball's fields, and clears them on unbind.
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

public class TrackBall_ViewBinding implements Unbinder {
  private TrackBall target;

  @UiThread
  public TrackBall_ViewBinding(TrackBall target) {
    // The ball is its own source, so the views must be inside its inflated layout.
    this(target, target);
  }

  @UiThread
  public TrackBall_ViewBinding(TrackBall target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.activeTrackImage = Utils.findRequiredViewAsType(source, R.id.active_track_image, "field 'activeTrackImage'", ImageView.class);
    target.activeTrackText = Utils.findRequiredViewAsType(source, R.id.active_track_text, "field 'activeTrackText'", TextView.class);
    target.mapReport = Utils.findRequiredViewAsType(source, R.id.map_report, "field 'mapReport'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackBall target = this.target;
    // Calling unbind a second time throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activeTrackImage = null;
    target.activeTrackText = null;
    target.mapReport = null;
  }
}
