/*
 * Wires a MainItem to its layout. The constructor looks up one ImageView and three TextViews by id
 * inside a source view and stores them in the item's fields, and unbind releases them. Each lookup
 * throws if the id is missing or the view has another type, so the layout must contain all four.
 */
package com.lanvibex.app.ui.customView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvibex.app.R;

public class MainItem_ViewBinding implements Unbinder {
  private MainItem target;

  @UiThread
  public MainItem_ViewBinding(MainItem target) {
    this(target, target);
  }

  @UiThread
  public MainItem_ViewBinding(MainItem target, View source) {
    this.target = target;

    target.mainItemIco = Utils.findRequiredViewAsType(source, R.id.main_item_ico, "field 'mainItemIco'", ImageView.class);
    target.mainItemTitle = Utils.findRequiredViewAsType(source, R.id.main_item_title, "field 'mainItemTitle'", TextView.class);
    target.mainItemShow = Utils.findRequiredViewAsType(source, R.id.main_item_show, "field 'mainItemShow'", TextView.class);
    target.mainItemUnit = Utils.findRequiredViewAsType(source, R.id.main_item_unit, "field 'mainItemUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainItem target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainItemIco = null;
    target.mainItemTitle = null;
    target.mainItemShow = null;
    target.mainItemUnit = null;
  }
}
