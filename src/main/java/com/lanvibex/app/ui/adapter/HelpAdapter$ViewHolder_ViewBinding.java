/*
 * Binds and releases the one SettingItem view of a HelpAdapter row holder. ButterKnife.bind in the
 * holder finds this class by the holder's class name plus "_ViewBinding" and runs the constructor
 * to fill the field. unbind later clears it.
 */
package com.lanvibex.app.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvibex.app.R;
import com.lanvibex.app.ui.customView.SettingItem;

public class HelpAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HelpAdapter.ViewHolder target;

  @UiThread
  public HelpAdapter$ViewHolder_ViewBinding(HelpAdapter.ViewHolder target, View source) {
    this.target = target;

    target.helpItemSettingItem = Utils.findRequiredViewAsType(source, R.id.help_item_setting_item, "field 'helpItemSettingItem'", SettingItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpAdapter.ViewHolder target = this.target;
    // Taking and clearing target before nulling the field makes any second unbind throw instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.helpItemSettingItem = null;
  }
}
