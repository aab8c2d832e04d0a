/*
 * Binds BallMenuList's ballMenuContainer field to the LinearLayout with id ball_menu_container and
 * clears it on unbind; ButterKnife.bind(this) in BallMenuList uses this class.
 */
package com.lanvibex.app.ui.customView.ballmenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvibex.app.R;

public class BallMenuList_ViewBinding implements Unbinder {
  private BallMenuList target;

  @UiThread
  public BallMenuList_ViewBinding(BallMenuList target) {
    // The view is its own source, so the lookup searches the menu's own inflated children.
    this(target, target);
  }

  @UiThread
  public BallMenuList_ViewBinding(BallMenuList target, View source) {
    this.target = target;

    target.ballMenuContainer = Utils.findRequiredViewAsType(source, R.id.ball_menu_container, "field 'ballMenuContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BallMenuList target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ballMenuContainer = null;
  }
}
