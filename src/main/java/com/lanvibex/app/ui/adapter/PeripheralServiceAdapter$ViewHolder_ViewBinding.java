/*
 * Looks up and releases the eight views of a PeripheralServiceAdapter row holder. The constructor
 * resolves each required id in the row view and casts it to the field's type. unbind detaches the
 * holder and nulls every field, so the holder no longer keeps the views.
 */
package com.lanvibex.app.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvibex.app.R;

public class PeripheralServiceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PeripheralServiceAdapter.ViewHolder target;

  @UiThread
  public PeripheralServiceAdapter$ViewHolder_ViewBinding(PeripheralServiceAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type,
    // naming the quoted field in the message, so a layout change fails at bind time rather than
    // later.
    target.mapServiceSiteName = Utils.findRequiredViewAsType(source, R.id.map_service_site_name, "field 'mapServiceSiteName'", TextView.class);
    target.serviceSiteDistance = Utils.findRequiredViewAsType(source, R.id.service_site_distance, "field 'serviceSiteDistance'", TextView.class);
    target.serviceItemName = Utils.findRequiredViewAsType(source, R.id.service_item_name_, "field 'serviceItemName'", ImageView.class);
    target.serviceSellerImage = Utils.findRequiredViewAsType(source, R.id.service_seller_image, "field 'serviceSellerImage'", ImageView.class);
    target.itemTopLayout = Utils.findRequiredViewAsType(source, R.id.item_top_layout, "field 'itemTopLayout'", LinearLayout.class);
    target.serviceGoThereBtn = Utils.findRequiredViewAsType(source, R.id.service_go_there_btn, "field 'serviceGoThereBtn'", TextView.class);
    target.serviceContactSellerBtn = Utils.findRequiredViewAsType(source, R.id.service_contact_seller_btn, "field 'serviceContactSellerBtn'", TextView.class);
    target.serviceDetailsBtn = Utils.findRequiredViewAsType(source, R.id.service_details_btn, "field 'serviceDetailsBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeripheralServiceAdapter.ViewHolder target = this.target;
    // Taking and clearing target first makes any second call to unbind throw
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapServiceSiteName = null;
    target.serviceSiteDistance = null;
    target.serviceItemName = null;
    target.serviceSellerImage = null;
    target.itemTopLayout = null;
    target.serviceGoThereBtn = null;
    target.serviceContactSellerBtn = null;
    target.serviceDetailsBtn = null;
  }
}
