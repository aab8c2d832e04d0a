/*
 * Assigns the OfflineBar's title TextView from the source view by id and clears it in unbind,
 * which may be called only once per binding.
 */
package com.lanvibex.app.ui.customView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvibex.app.R;

public class OfflineBar_ViewBinding implements Unbinder {
  private OfflineBar target;

  @UiThread
  public OfflineBar_ViewBinding(OfflineBar target) {
    this(target, target);
  }

  @UiThread
  public OfflineBar_ViewBinding(OfflineBar target, View source) {
    this.target = target;

    // Fails if the id is missing or is not a TextView, so the inflated layout must contain it.
    target.offlineTitle = Utils.findRequiredViewAsType(source, R.id.offline_title, "field 'offlineTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.offlineTitle = null;
  }
}
