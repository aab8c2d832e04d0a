/*
 * Looks up the views of a MessageQueryActivity under a root view and stores them in the activity's
 * fields. Clicks on the back layout and the two title text views all go to the activity's single
 * onViewClicked method. The constructor must run on the UI thread after the layout is set, because
 * every lookup is required and fails if a view is missing. unbind reverses the work by clearing
 * the activity's fields and the three listeners, and it may be called only once.
 */
package com.lanvibex.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvibex.app.R;

public class MessageQueryActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private MessageQueryActivity target;

  /**
   * Kept only so unbind can detach the back layout's click listener.
   */
  private View view2131230781;

  private View view2131230773;

  private View view2131231216;

  @UiThread
  public MessageQueryActivity_ViewBinding(MessageQueryActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageQueryActivity_ViewBinding(final MessageQueryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the hierarchy, and castView checks that the
    // view is a LinearLayout before the field is assigned.
    view = Utils.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    view2131230781 = view;
    // All three click listeners call the same onViewClicked, which tells the views apart by id.
    // The debouncing base class filters rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.withBackTitleText = Utils.findRequiredViewAsType(source, R.id.with_back_title_text, "field 'withBackTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.alarm_title_tv, "field 'alarmTitleTv' and method 'onViewClicked'");
    target.alarmTitleTv = Utils.castView(view, R.id.alarm_title_tv, "field 'alarmTitleTv'", TextView.class);
    view2131230773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.system_title_tv, "field 'systemTitleTv' and method 'onViewClicked'");
    target.systemTitleTv = Utils.castView(view, R.id.system_title_tv, "field 'systemTitleTv'", TextView.class);
    view2131231216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // cursor and vPager are only assigned and get no listener, so unbind has nothing to detach for
    // them.
    target.cursor = Utils.findRequiredViewAsType(source, R.id.cursor, "field 'cursor'", ImageView.class);
    target.vPager = Utils.findRequiredViewAsType(source, R.id.vPager, "field 'vPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageQueryActivity target = this.target;
    // Clearing target before the fields makes a second unbind call fail here rather than clear the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayout = null;
    target.withBackTitleText = null;
    target.alarmTitleTv = null;
    target.systemTitleTv = null;
    target.cursor = null;
    target.vPager = null;

    view2131230781.setOnClickListener(null);
    view2131230781 = null;
    view2131230773.setOnClickListener(null);
    view2131230773 = null;
    view2131231216.setOnClickListener(null);
    view2131231216 = null;
  }
}
