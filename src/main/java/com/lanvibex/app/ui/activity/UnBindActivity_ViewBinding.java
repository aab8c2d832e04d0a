/*
 * Binds the views of an UnBindActivity layout into the activity's fields, sends clicks on three of
 * them to the activity's single onViewClicked(View) handler, and undoes both on unbind. The
 * constructor looks up each id under a root view and assigns it to a field. The three clickable
 * views are also kept in fields of this class, so unbind() can detach their listeners after the
 * activity's fields are nulled. The constructor must run before unbind(), and unbind() may run
 * only once, because a second call throws.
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

public class UnBindActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind() sets this to null, which marks the binding as
   * cleared.
   */
  private UnBindActivity target;

  /**
   * Kept apart from target.backLayout so unbind() can still remove the listener after the
   * activity's field has been nulled.
   */
  private View backLayoutView;

  private View unbindGetCheckcodeBtnView;

  private View unbindMainBtnView;

  @UiThread
  public UnBindActivity_ViewBinding(UnBindActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnBindActivity_ViewBinding(final UnBindActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is missing, so a layout without
    // the view fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    backLayoutView = view;
    // All three clickable views share onViewClicked, which gets the clicked view so the handler
    // can tell them apart by id. The debouncing base class suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.withBackTitleText = Utils.findRequiredViewAsType(source, R.id.with_back_title_text, "field 'withBackTitleText'", TextView.class);
    target.unbindPhoneNumber = Utils.findRequiredViewAsType(source, R.id.unbind_phone_number, "field 'unbindPhoneNumber'", LoginEditTextView.class);
    target.unbindCheckCode = Utils.findRequiredViewAsType(source, R.id.unbind_check_code, "field 'unbindCheckCode'", LoginEditTextView.class);
    view = Utils.findRequiredView(source, R.id.unbind_get_checkcode_btn, "field 'unbindGetCheckcodeBtn' and method 'onViewClicked'");
    target.unbindGetCheckcodeBtn = Utils.castView(view, R.id.unbind_get_checkcode_btn, "field 'unbindGetCheckcodeBtn'", Button.class);
    unbindGetCheckcodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.unbindCheckCodeError = Utils.findRequiredViewAsType(source, R.id.unbind_check_code_error, "field 'unbindCheckCodeError'", TextView.class);
    target.unbindEdittextLayout = Utils.findRequiredViewAsType(source, R.id.unbind_edittext_layout, "field 'unbindEdittextLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.unbind_main_btn, "field 'unbindMainBtn' and method 'onViewClicked'");
    // The main action view is cast to TextView, not Button, so castView throws only if the
    // layout's view is not a TextView.
    target.unbindMainBtn = Utils.castView(view, R.id.unbind_main_btn, "field 'unbindMainBtn'", TextView.class);
    unbindMainBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.unbindScrollView = Utils.findRequiredViewAsType(source, R.id.unbind_scroll_view, "field 'unbindScrollView'", ScrollView.class);
    target.activityUnbind = Utils.findRequiredViewAsType(source, R.id.activity_unbind, "field 'activityUnbind'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnBindActivity target = this.target;
    // The target is read into a local and then cleared, so a second call sees null here and throws
    // instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Listeners are removed through the stored views because the activity's references to them are
    // already null at this point.
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    unbindGetCheckcodeBtnView.setOnClickListener(null);
    unbindGetCheckcodeBtnView = null;
    unbindMainBtnView.setOnClickListener(null);
    unbindMainBtnView = null;
  }
}
