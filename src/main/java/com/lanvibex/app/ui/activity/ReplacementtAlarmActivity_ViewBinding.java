/*
 * Wires ReplacementtAlarmActivity's four view fields to the views in its layout. Taps on the back
 * layout go through a debounced listener to the activity's no-argument onViewClicked. unbind
 * clears the fields and the listener, and it can succeed only once.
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

public class ReplacementtAlarmActivity_ViewBinding implements Unbinder {
  private ReplacementtAlarmActivity target;

  /**
   * Kept so unbind can detach the listener after the activity's backLayout field has been set to
   * null.
   */
  private View view2131230781;

  @UiThread
  public ReplacementtAlarmActivity_ViewBinding(ReplacementtAlarmActivity target) {
    // Searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReplacementtAlarmActivity_ViewBinding(final ReplacementtAlarmActivity target,
      View source) {
    this.target = target;

    View view;
    // The back layout is looked up once and serves both as a field and as the click source. If it
    // is missing, the thrown message names both uses.
    view = Utils.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    view2131230781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.withBackTitleText = Utils.findRequiredViewAsType(source, R.id.with_back_title_text, "field 'withBackTitleText'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", TextView.class);
    target.rightButtonLayout = Utils.findRequiredViewAsType(source, R.id.right_button_layout, "field 'rightButtonLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplacementtAlarmActivity target = this.target;
    // A second unbind throws here because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayout = null;
    target.withBackTitleText = null;
    target.rightButton = null;
    target.rightButtonLayout = null;

    view2131230781.setOnClickListener(null);
    view2131230781 = null;
  }
}
