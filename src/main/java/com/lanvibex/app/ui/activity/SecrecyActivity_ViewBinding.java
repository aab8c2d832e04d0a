/*
 * Binds SecrecyActivity's title text, privacy switch and root layout from its window. It attaches
 * a debounced listener to the back layout that calls onViewClicked, and no activity field holds
 * that back view. unbind clears the three fields, detaches the listener, and fails if called a
 * second time.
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

public class SecrecyActivity_ViewBinding implements Unbinder {
  private SecrecyActivity target;

  /**
   * The only reference to the back layout, needed so unbind can remove its listener.
   */
  private View view2131230781;

  @UiThread
  public SecrecyActivity_ViewBinding(SecrecyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecrecyActivity_ViewBinding(final SecrecyActivity target, View source) {
    this.target = target;

    View view;
    target.withBackTitleText = Utils.findRequiredViewAsType(source, R.id.with_back_title_text, "field 'withBackTitleText'", TextView.class);
    target.secrecyTurn = Utils.findRequiredViewAsType(source, R.id.secrecy_turn, "field 'secrecyTurn'", SettingItem.class);
    target.secrecyLayout = Utils.findRequiredViewAsType(source, R.id.secrecy_layout, "field 'secrecyLayout'", LinearLayout.class);
    // The description names only the method because no field holds this view. A missing view
    // throws at bind time.
    view = Utils.findRequiredView(source, R.id.back_layout, "method 'onViewClicked'");
    view2131230781 = view;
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
    SecrecyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.withBackTitleText = null;
    target.secrecyTurn = null;
    target.secrecyLayout = null;

    view2131230781.setOnClickListener(null);
    view2131230781 = null;
  }
}
