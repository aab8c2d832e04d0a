/*
 * Binds MainTitleBar's four child views by id and attaches a click listener to the click frame
 * that calls onViewClicked. unbind clears the fields and detaches that listener. The frame view is
 * kept in clickFrameView so the listener can still be removed after the target's field has been
 * nulled.
 */
package com.lanvibex.app.ui.customView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvibex.app.R;

public class MainTitleBar_ViewBinding implements Unbinder {
  private MainTitleBar target;

  private View clickFrameView;

  @UiThread
  public MainTitleBar_ViewBinding(MainTitleBar target) {
    this(target, target);
  }

  @UiThread
  public MainTitleBar_ViewBinding(final MainTitleBar target, View source) {
    this.target = target;

    View view;
    target.mainTitleIco = Utils.findRequiredViewAsType(source, R.id.main_title_ico, "field 'mainTitleIco'", ImageView.class);
    target.mainTitleText = Utils.findRequiredViewAsType(source, R.id.main_title_text, "field 'mainTitleText'", TextView.class);
    // Looked up once and then cast, because the same view backs both the clickFrame field and the
    // click handler.
    view = Utils.findRequiredView(source, R.id.click_frame, "field 'clickFrame' and method 'onViewClicked'");
    target.clickFrame = Utils.castView(view, R.id.click_frame, "field 'clickFrame'", FrameLayout.class);
    clickFrameView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a fast double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mainTitleLayout = Utils.findRequiredViewAsType(source, R.id.main_title_layout, "field 'mainTitleLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTitleBar target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainTitleIco = null;
    target.mainTitleText = null;
    target.clickFrame = null;
    target.mainTitleLayout = null;

    clickFrameView.setOnClickListener(null);
    clickFrameView = null;
  }
}
