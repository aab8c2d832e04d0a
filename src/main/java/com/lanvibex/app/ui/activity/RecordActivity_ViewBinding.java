/*
 * Connects the views of RecordActivity's layout to the activity's fields and sends clicks on five
 * of them to target.onViewClicked. The constructor looks up each view by id, casts it to its
 * field's type and stores it on the activity. For each clickable view it also keeps the raw View
 * in a field here, and attaches a listener to it. unbind reverses this: it nulls every field it
 * set on the activity and detaches each listener it attached. unbind may run only once per
 * binding, after the constructor.
 */
package com.lanvibex.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvibex.app.R;
import com.lanvibex.app.ui.customView.RecordTopView;

public class RecordActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are already
   * gone, and a second unbind throws.
   */
  private RecordActivity target;

  /**
   * The five views that got a click listener, kept only so unbind can detach those listeners
   * without looking the views up again.
   */
  private View recordStartTimeView;
  private View recordEndTimeView;
  private View backLayoutView;
  private View recordDialogSureView;
  private View recordDialogShadowView;

  /**
   * Uses the window's decor view as the search root, so every id below is looked up across the
   * whole activity window.
   */
  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordActivity_ViewBinding(final RecordActivity target, View source) {
    this.target = target;

    View view;
    target.withBackTitleText = Utils.findRequiredViewAsType(source, R.id.with_back_title_text, "field 'withBackTitleText'", TextView.class);
    target.recordLayout = Utils.findRequiredViewAsType(source, R.id.record_layout, "field 'recordLayout'", LinearLayout.class);
    target.recordList = Utils.findRequiredViewAsType(source, R.id.record_list, "field 'recordList'", ListView.class);
    target.recordTypeAll = Utils.findRequiredViewAsType(source, R.id.record_type_all, "field 'recordTypeAll'", RadioButton.class);
    target.recordTypeNormal = Utils.findRequiredViewAsType(source, R.id.record_type_normal, "field 'recordTypeNormal'", RadioButton.class);
    target.recordTypeAlarm = Utils.findRequiredViewAsType(source, R.id.record_type_alarm, "field 'recordTypeAlarm'", RadioButton.class);
    target.recordTypeGroup = Utils.findRequiredViewAsType(source, R.id.record_type_group, "field 'recordTypeGroup'", RadioGroup.class);
    target.recordStartTimeText = Utils.findRequiredViewAsType(source, R.id.record_start_time_text, "field 'recordStartTimeText'", TextView.class);
    // Clickable views are found once, cast into the activity field, kept as a raw View here, and
    // then given a listener, in that order.
    view = Utils.findRequiredView(source, R.id.record_start_time, "field 'recordStartTime' and method 'onViewClicked'");
    target.recordStartTime = Utils.castView(view, R.id.record_start_time, "field 'recordStartTime'", LinearLayout.class);
    recordStartTimeView = view;
    // The debouncing listener ignores repeated rapid clicks and passes the tapped view on to
    // onViewClicked. All five clickable views share that one handler method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recordEndTimeText = Utils.findRequiredViewAsType(source, R.id.record_end_time_text, "field 'recordEndTimeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.record_end_time, "field 'recordEndTime' and method 'onViewClicked'");
    target.recordEndTime = Utils.castView(view, R.id.record_end_time, "field 'recordEndTime'", LinearLayout.class);
    recordEndTimeView = view;
    // Same click wiring as for the start-time view, so the end-time row also goes to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recordTopView = Utils.findRequiredViewAsType(source, R.id.record_top_view, "field 'recordTopView'", RecordTopView.class);
    view = Utils.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    backLayoutView = view;
    // The back layout also goes through the shared onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_dialog_sure, "field 'recordDialogSure' and method 'onViewClicked'");
    target.recordDialogSure = Utils.castView(view, R.id.record_dialog_sure, "field 'recordDialogSure'", TextView.class);
    recordDialogSureView = view;
    // Wiring for the dialog confirm text.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recordDialogLayout = Utils.findRequiredViewAsType(source, R.id.record_dialog_layout, "field 'recordDialogLayout'", LinearLayout.class);
    target.recordListEmpty = Utils.findRequiredViewAsType(source, R.id.record_list_empty, "field 'recordListEmpty'", TextView.class);
    target.recordListSwipe = Utils.findRequiredViewAsType(source, R.id.record_list_swipe, "field 'recordListSwipe'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.record_dialog_shadow, "field 'recordDialogShadow' and method 'onViewClicked'");
    target.recordDialogShadow = Utils.castView(view, R.id.record_dialog_shadow, "field 'recordDialogShadow'", FrameLayout.class);
    recordDialogShadowView = view;
    // The dialog shadow gets its own listener, so a tap on it also reaches onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls the target reference before anything else, so a repeated call fails at the check instead
   * of clearing fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    RecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field set in the constructor is nulled, so the activity holds no views after
    // unbinding.
    target.withBackTitleText = null;
    target.recordLayout = null;
    target.recordList = null;
    target.recordTypeAll = null;
    target.recordTypeNormal = null;
    target.recordTypeAlarm = null;
    target.recordTypeGroup = null;
    target.recordStartTimeText = null;
    target.recordStartTime = null;
    target.recordEndTimeText = null;
    target.recordEndTime = null;
    target.recordTopView = null;
    target.backLayout = null;
    target.recordDialogSure = null;
    target.recordDialogLayout = null;
    target.recordListEmpty = null;
    target.recordListSwipe = null;
    target.recordDialogShadow = null;

    // Detaching the anonymous listeners drops their references to the activity along with the
    // stored views.
    recordStartTimeView.setOnClickListener(null);
    recordStartTimeView = null;
    recordEndTimeView.setOnClickListener(null);
    recordEndTimeView = null;
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    recordDialogSureView.setOnClickListener(null);
    recordDialogSureView = null;
    recordDialogShadowView.setOnClickListener(null);
    recordDialogShadowView = null;
  }
}
