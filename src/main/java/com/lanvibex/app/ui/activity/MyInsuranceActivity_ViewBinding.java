/*
 * Binds the views of MyInsuranceActivity's layout to its fields and wires up its click handling.
 * The constructor looks up each view id in a source view, checks the view's type, and writes it
 * into a package-visible field of the activity. The two clickable views, the back layout and the
 * item layout, get a listener that forwards to the activity's onViewClicked. References to those
 * two views are kept so that unbind can detach their listeners after it clears every field.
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

public class MyInsuranceActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null value marks the binding as already
   * released.
   */
  private MyInsuranceActivity target;

  /**
   * Held only so unbind can remove the click listener installed here.
   */
  private View backLayoutView;
  private View myinsurenceItemView;

  @UiThread
  public MyInsuranceActivity_ViewBinding(MyInsuranceActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInsuranceActivity_ViewBinding(final MyInsuranceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception that includes this description if the id is missing, so
    // the layout must contain back_layout.
    view = Utils.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    backLayoutView = view;
    // The debouncing listener drops a repeat click that arrives before the first one is handled.
    // It then passes the view to onViewClicked, which can switch on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.withBackTitleText = Utils.findRequiredViewAsType(source, R.id.with_back_title_text, "field 'withBackTitleText'", TextView.class);
    target.myinsurenceIsEffectiveTvHead = Utils.findRequiredViewAsType(source, R.id.myinsurence_is_effective_tv_head, "field 'myinsurenceIsEffectiveTvHead'", TextView.class);
    target.myinsurenceIsEffectiveTv = Utils.findRequiredViewAsType(source, R.id.myinsurence_is_effective_tv, "field 'myinsurenceIsEffectiveTv'", TextView.class);
    target.myinsurenceItemTitleLinear = Utils.findRequiredViewAsType(source, R.id.myinsurence_item_title_linear, "field 'myinsurenceItemTitleLinear'", LinearLayout.class);
    target.myinsurenceEffectiveTimeTv = Utils.findRequiredViewAsType(source, R.id.myinsurence_effective_time_tv, "field 'myinsurenceEffectiveTimeTv'", TextView.class);
    target.myinsurenceEffectiveTimeLinear = Utils.findRequiredViewAsType(source, R.id.myinsurence_effective_time_linear, "field 'myinsurenceEffectiveTimeLinear'", LinearLayout.class);
    target.myinsurenceCentreTv = Utils.findRequiredViewAsType(source, R.id.myinsurence_centre_tv, "field 'myinsurenceCentreTv'", TextView.class);
    target.myinsurenceBellowLinear = Utils.findRequiredViewAsType(source, R.id.myinsurence_bellow_linear, "field 'myinsurenceBellowLinear'", LinearLayout.class);
    target.myinsurenceDetailTv = Utils.findRequiredViewAsType(source, R.id.myinsurence_detail_tv, "field 'myinsurenceDetailTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.myinsurence_item, "field 'myinsurenceItem' and method 'onViewClicked'");
    target.myinsurenceItem = Utils.castView(view, R.id.myinsurence_item, "field 'myinsurenceItem'", LinearLayout.class);
    myinsurenceItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInsuranceActivity target = this.target;
    // Calling unbind twice throws here instead of silently working on fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayout = null;
    target.withBackTitleText = null;
    target.myinsurenceIsEffectiveTvHead = null;
    target.myinsurenceIsEffectiveTv = null;
    target.myinsurenceItemTitleLinear = null;
    target.myinsurenceEffectiveTimeTv = null;
    target.myinsurenceEffectiveTimeLinear = null;
    target.myinsurenceCentreTv = null;
    target.myinsurenceBellowLinear = null;
    target.myinsurenceDetailTv = null;
    target.myinsurenceItem = null;

    // Detaching the listener removes the anonymous listener, which captures target, from the view.
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    myinsurenceItemView.setOnClickListener(null);
    myinsurenceItemView = null;
  }
}
