/*
 * Looks up and releases the nine views of a RecordsAdapter row holder. The constructor resolves
 * each id in the row view. unbind clears target before nulling every field, so a second unbind
 * throws IllegalStateException and the holder stops referencing the views.
 */
package com.lanvibex.app.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvibex.app.R;

public class RecordsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecordsAdapter.ViewHolder target;

  @UiThread
  public RecordsAdapter$ViewHolder_ViewBinding(RecordsAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class,
    // naming the quoted field in the message.
    target.recordItemDayTime = Utils.findRequiredViewAsType(source, R.id.record_item_day_time, "field 'recordItemDayTime'", TextView.class);
    // recordTopPadding and recordItemFlag are declared as plain View, so findRequiredView is used:
    // it checks only that the id is present and casts to no narrower type.
    target.recordTopPadding = Utils.findRequiredView(source, R.id.record_top_padding, "field 'recordTopPadding'");
    target.recordItemFlag = Utils.findRequiredView(source, R.id.record_item_flag, "field 'recordItemFlag'");
    target.recordItemTime = Utils.findRequiredViewAsType(source, R.id.record_item_time, "field 'recordItemTime'", TextView.class);
    target.recordItemMieagle = Utils.findRequiredViewAsType(source, R.id.record_item_mieagle, "field 'recordItemMieagle'", TextView.class);
    target.recordItemStartLocation = Utils.findRequiredViewAsType(source, R.id.record_item_start_location, "field 'recordItemStartLocation'", TextView.class);
    target.recordItemDetail = Utils.findRequiredViewAsType(source, R.id.record_item_detail, "field 'recordItemDetail'", LinearLayout.class);
    target.recordItemEndLocation = Utils.findRequiredViewAsType(source, R.id.record_item_end_location, "field 'recordItemEndLocation'", TextView.class);
    target.recordItemFlagLayout = Utils.findRequiredViewAsType(source, R.id.record_item_flag_layout, "field 'recordItemFlagLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordItemDayTime = null;
    target.recordTopPadding = null;
    target.recordItemFlag = null;
    target.recordItemTime = null;
    target.recordItemMieagle = null;
    target.recordItemStartLocation = null;
    target.recordItemDetail = null;
    target.recordItemEndLocation = null;
    target.recordItemFlagLayout = null;
  }
}
