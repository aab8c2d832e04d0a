/*
 * ButterKnife view binder for MenuSettingItem. The constructor looks up each annotated view by id
 * in a source view and stores it in the target's field, and unbind clears those fields again.
 */
package com.lanvibex.app.ui.customView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvibex.app.R;

public class MenuSettingItem_ViewBinding implements Unbinder {
  private MenuSettingItem target;

  @UiThread
  public MenuSettingItem_ViewBinding(MenuSettingItem target) {
    // The item is its own source, since its layout is inflated into itself.
    this(target, target);
  }

  @UiThread
  public MenuSettingItem_ViewBinding(MenuSettingItem target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes this throw, with the quoted field name in the
    // message.
    target.settingItemIco = Utils.findRequiredViewAsType(source, R.id.setting_item_ico, "field 'settingItemIco'", ImageView.class);
    target.settingItemName = Utils.findRequiredViewAsType(source, R.id.setting_item_name, "field 'settingItemName'", TextView.class);
    target.menuItemLayout = Utils.findRequiredViewAsType(source, R.id.menu_item_layout, "field 'menuItemLayout'", RelativeLayout.class);
    target.settingItemRed = Utils.findRequiredViewAsType(source, R.id.setting_item_red, "field 'settingItemRed'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuSettingItem target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingItemIco = null;
    target.settingItemName = null;
    target.menuItemLayout = null;
    target.settingItemRed = null;
  }
}
