/*
 * Connects a RecordDetailActivity to the views in its window. The constructor looks up each
 * required view by resource id, casts it and stores it in the activity's fields. It also attaches
 * a debounced click listener to the back layout, which calls the activity's onViewClicked with the
 * tapped view. unbind reverses this by clearing every field and detaching the listener, and only
 * the first call can succeed.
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

import com.amap.api.maps.MapView;
import com.lanvibex.app.R;
import com.lanvibex.app.ui.customView.InterceptContainer;
import com.lanvibex.app.ui.customView.MainItem;
import com.lanvibex.app.ui.customView.PlayButton;

public class RecordDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private RecordDetailActivity target;

  /**
   * Holds the back layout so unbind can remove its click listener even after the activity's own
   * field has been cleared.
   */
  private View view2131230781;

  @UiThread
  public RecordDetailActivity_ViewBinding(RecordDetailActivity target) {
    // Using the window's decor view as the search root means ids are looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordDetailActivity_ViewBinding(final RecordDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing view fails here with an exception that names both the field and the method. A
    // layout change that drops back_layout therefore shows up at bind time rather than as a later
    // null.
    view = Utils.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    view2131230781 = view;
    // The debouncing listener drops repeat taps that come too quickly. The tapped view is
    // forwarded, so the activity's handler receives the view that fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.withBackTitleText = Utils.findRequiredViewAsType(source, R.id.with_back_title_text, "field 'withBackTitleText'", TextView.class);
    target.recordDetailLayout = Utils.findRequiredViewAsType(source, R.id.record_detail_layout, "field 'recordDetailLayout'", LinearLayout.class);
    // Each of these lookups finds and casts in one step. A view of the wrong class fails with an
    // exception naming the field.
    target.detailMap = Utils.findRequiredViewAsType(source, R.id.detail_map, "field 'detailMap'", MapView.class);
    target.recordDetailTime = Utils.findRequiredViewAsType(source, R.id.record_detail_time, "field 'recordDetailTime'", MainItem.class);
    target.recordDetailAvgSpeed = Utils.findRequiredViewAsType(source, R.id.record_detail_avg_speed, "field 'recordDetailAvgSpeed'", MainItem.class);
    target.recordDetailMaxSpeed = Utils.findRequiredViewAsType(source, R.id.record_detail_max_speed, "field 'recordDetailMaxSpeed'", MainItem.class);
    target.recordDetailMileage = Utils.findRequiredViewAsType(source, R.id.record_detail_mileage, "field 'recordDetailMileage'", MainItem.class);
    target.recordDetailPlay = Utils.findRequiredViewAsType(source, R.id.record_detail_play, "field 'recordDetailPlay'", PlayButton.class);
    target.detailMapIntercept = Utils.findRequiredViewAsType(source, R.id.detail_map_intercept, "field 'detailMapIntercept'", InterceptContainer.class);
    target.detailMapEmpty = Utils.findRequiredViewAsType(source, R.id.detail_map_empty, "field 'detailMapEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordDetailActivity target = this.target;
    // A second call fails here because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayout = null;
    target.withBackTitleText = null;
    target.recordDetailLayout = null;
    target.detailMap = null;
    target.recordDetailTime = null;
    target.recordDetailAvgSpeed = null;
    target.recordDetailMaxSpeed = null;
    target.recordDetailMileage = null;
    target.recordDetailPlay = null;
    target.detailMapIntercept = null;
    target.detailMapEmpty = null;

    // Detaching the listener drops the anonymous class's reference to the activity, which it holds
    // through the final target parameter.
    view2131230781.setOnClickListener(null);
    view2131230781 = null;
  }
}
