/*
 * Assigns RecordTopView's CheckBox field from the source view by id and clears it in unbind, which
 * can run only once per binding.
 */
package com.lanvibex.app.ui.customView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvibex.app.R;

public class RecordTopView_ViewBinding implements Unbinder {
  private RecordTopView target;

  @UiThread
  public RecordTopView_ViewBinding(RecordTopView target) {
    this(target, target);
  }

  @UiThread
  public RecordTopView_ViewBinding(RecordTopView target, View source) {
    this.target = target;

    // Fails if the id is absent or is not a CheckBox, so the inflated layout must declare it.
    target.recordTopCheck = Utils.findRequiredViewAsType(source, R.id.record_top_check, "field 'recordTopCheck'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordTopView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordTopCheck = null;
  }
}
