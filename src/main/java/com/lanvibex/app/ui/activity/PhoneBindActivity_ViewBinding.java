/*
 * Wires PhoneBindActivity's views and clicks. The constructor finds each required view under the
 * given root, casts it into the matching activity field, and gives four of them a debouncing
 * listener that forwards taps to target.onViewClicked. The one-argument constructor uses the
 * window's decor view as that root. unbind reverses the work: it clears every bound activity field
 * and detaches the four listeners. It may run only once, because a second call finds target null
 * and throws.
 */
package com.lanvibex.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvibex.app.R;
import com.lanvibex.app.ui.customView.LoginEditTextView;

public class PhoneBindActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, so it also marks whether the
   * bindings are still live.
   */
  private PhoneBindActivity target;

  /**
   * Holds a view that has a click listener so unbind can detach it. The next three fields do the
   * same for the other clickable views.
   */
  private View view2131230781;

  private View view2131231246;

  private View view2131231247;

  private View view2131231183;

  @UiThread
  public PhoneBindActivity_ViewBinding(PhoneBindActivity target) {
    // The decor view covers the whole window, so the activity must already have set its content
    // view or the required lookups below will fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneBindActivity_ViewBinding(final PhoneBindActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent. The description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    view2131230781 = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and cast in a single call.
    target.withBackTitleText = Utils.findRequiredViewAsType(source, R.id.with_back_title_text, "field 'withBackTitleText'", TextView.class);
    target.unbindPhoneNumber = Utils.findRequiredViewAsType(source, R.id.unbind_phone_number, "field 'unbindPhoneNumber'", LoginEditTextView.class);
    target.unbindCheckCode = Utils.findRequiredViewAsType(source, R.id.unbind_check_code, "field 'unbindCheckCode'", LoginEditTextView.class);
    view = Utils.findRequiredView(source, R.id.unbind_get_checkcode_btn, "field 'unbindGetCheckcodeBtn' and method 'onViewClicked'");
    target.unbindGetCheckcodeBtn = Utils.castView(view, R.id.unbind_get_checkcode_btn, "field 'unbindGetCheckcodeBtn'", Button.class);
    view2131231246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.unbindCheckCodeError = Utils.findRequiredViewAsType(source, R.id.unbind_check_code_error, "field 'unbindCheckCodeError'", TextView.class);
    target.unbindEdittextLayout = Utils.findRequiredViewAsType(source, R.id.unbind_edittext_layout, "field 'unbindEdittextLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.unbind_main_btn, "field 'unbindMainBtn' and method 'onViewClicked'");
    target.unbindMainBtn = Utils.castView(view, R.id.unbind_main_btn, "field 'unbindMainBtn'", TextView.class);
    view2131231247 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.unbindScrollView = Utils.findRequiredViewAsType(source, R.id.unbind_scroll_view, "field 'unbindScrollView'", ScrollView.class);
    target.activityUnbind = Utils.findRequiredViewAsType(source, R.id.activity_unbind, "field 'activityUnbind'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.skip, "field 'skip' and method 'onViewClicked'");
    target.skip = Utils.castView(view, R.id.skip, "field 'skip'", TextView.class);
    view2131231183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.phoneBindTip = Utils.findRequiredViewAsType(source, R.id.phone_bind_tip, "field 'phoneBindTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before any other cleanup makes a second unbind throw instead of repeating
    // the work.
    this.target = null;

    target.backLayout = null;
    target.withBackTitleText = null;
    target.unbindPhoneNumber = null;
    target.unbindCheckCode = null;
    target.unbindGetCheckcodeBtn = null;
    target.unbindCheckCodeError = null;
    target.unbindEdittextLayout = null;
    target.unbindMainBtn = null;
    target.unbindScrollView = null;
    target.activityUnbind = null;
    target.skip = null;
    target.phoneBindTip = null;

    // Removing the listeners drops the anonymous classes' reference to the activity, so views that
    // outlive it do not keep it reachable.
    view2131230781.setOnClickListener(null);
    view2131230781 = null;
    view2131231246.setOnClickListener(null);
    view2131231246 = null;
    view2131231247.setOnClickListener(null);
    view2131231247 = null;
    view2131231183.setOnClickListener(null);
    view2131231183 = null;
  }
}
