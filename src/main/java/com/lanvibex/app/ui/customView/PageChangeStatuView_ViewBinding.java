/*
 * Assigns PageChangeStatuView's two item views from the source view by id and nulls them in
 * unbind, which throws if run a second time.
 */
package com.lanvibex.app.ui.customView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvibex.app.R;

public class PageChangeStatuView_ViewBinding implements Unbinder {
  private PageChangeStatuView target;

  @UiThread
  public PageChangeStatuView_ViewBinding(PageChangeStatuView target) {
    this(target, target);
  }

  @UiThread
  public PageChangeStatuView_ViewBinding(PageChangeStatuView target, View source) {
    this.target = target;

    // The fields are typed as View, so the lookup needs no cast; a missing id still fails.
    target.pageChangeItem1 = Utils.findRequiredView(source, R.id.page_change_item_1, "field 'pageChangeItem1'");
    target.pageChangeItem2 = Utils.findRequiredView(source, R.id.page_change_item_2, "field 'pageChangeItem2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PageChangeStatuView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageChangeItem1 = null;
    target.pageChangeItem2 = null;
  }
}
