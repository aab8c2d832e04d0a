/*
 * Binds AboutActivity's views. The constructor looks up each required view by id, assigns it to
 * the matching activity field, and wires the back row to onViewClicked. unbind clears those fields
 * and the listener, using the same target reference, which it nulls first so it can run only once.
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
import com.lanvibex.app.ui.customView.SettingItem;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View backLayoutView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // With no explicit root, the decor view is searched, so the activity's content view must
    // already be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field or method in the error raised when a required view is
    // missing or has another type.
    target.withBackTitleText = Utils.findRequiredViewAsType(source, R.id.with_back_title_text, "field 'withBackTitleText'", TextView.class);
    target.aboutLayout = Utils.findRequiredViewAsType(source, R.id.about_layout, "field 'aboutLayout'", LinearLayout.class);
    target.aboutLevel = Utils.findRequiredViewAsType(source, R.id.about_level, "field 'aboutLevel'", SettingItem.class);
    target.aboutUpdate = Utils.findRequiredViewAsType(source, R.id.about_update, "field 'aboutUpdate'", SettingItem.class);
    target.aboutVersion = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'aboutVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_layout, "method 'onViewClicked'");
    backLayoutView = view;
    // The debouncing listener ignores a second click that comes right after the first, so a double
    // tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws here instead of quietly writing to an activity whose bindings are
    // already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.withBackTitleText = null;
    target.aboutLayout = null;
    target.aboutLevel = null;
    target.aboutUpdate = null;
    target.aboutVersion = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // activity.
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
  }
}
