/*
 * Connects SystemItemActivity's annotated fields to views found under a root view and routes taps
 * on the back area to onViewClicked. unbind undoes all of this and may run only once.
 */
package com.lanvibex.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvibex.app.R;

public class SystemItemActivity_ViewBinding implements Unbinder {
  private SystemItemActivity target;

  private View backLayoutView;

  @UiThread
  public SystemItemActivity_ViewBinding(SystemItemActivity target) {
    // Uses the window's decor view as the root, so the views must already be in the activity's
    // content, set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemItemActivity_ViewBinding(final SystemItemActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the view to exist; the description string names the field in the error
    // raised when it is missing.
    view = Utils.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    backLayoutView = view;
    // The debouncing listener ignores a second tap that comes before the first has been handled,
    // so the page is not closed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.withBackTitleText = Utils.findRequiredViewAsType(source, R.id.with_back_title_text, "field 'withBackTitleText'", TextView.class);
    target.systemTitleTv = Utils.findRequiredViewAsType(source, R.id.system_title_tv, "field 'systemTitleTv'", TextView.class);
    target.alarmSystemTime = Utils.findRequiredViewAsType(source, R.id.alarm_system_time, "field 'alarmSystemTime'", TextView.class);
    target.systemContentTv = Utils.findRequiredViewAsType(source, R.id.system_content_tv, "field 'systemContentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemItemActivity target = this.target;
    // A second call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayout = null;
    target.withBackTitleText = null;
    target.systemTitleTv = null;
    target.alarmSystemTime = null;
    target.systemContentTv = null;

    // The listener is removed from the kept view so it no longer refers to the activity.
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
  }
}
