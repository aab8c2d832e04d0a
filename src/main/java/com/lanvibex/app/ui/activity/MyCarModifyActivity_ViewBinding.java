/*
 * Connects MyCarModifyActivity's annotated fields to views found by id, and sends clicks on its
 * three clickable layouts to onViewClicked. The constructor looks up each view and casts it to its
 * field's type. It keeps the three clickable views so unbind can later detach their listeners.
 * unbind then nulls every reference and may run only once.
 */
package com.lanvibex.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvibex.app.R;

public class MyCarModifyActivity_ViewBinding implements Unbinder {
  private MyCarModifyActivity target;

  private View mycarModifyCancelLayoutView;
  private View mycarModifyCancelTitleView;
  private View mycarModifySaveTitleView;

  /**
   * Searches from the window's decor view, so the activity's content view must be set before this
   * runs.
   */
  @UiThread
  public MyCarModifyActivity_ViewBinding(MyCarModifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing or the view has another type, and the message names
   * the field and method involved.
   */
  @UiThread
  public MyCarModifyActivity_ViewBinding(final MyCarModifyActivity target, View source) {
    this.target = target;

    View view;
    target.mycarModifyCancel = Utils.findRequiredViewAsType(source, R.id.mycar_modify_cancel, "field 'mycarModifyCancel'", TextView.class);
    target.mycarModifyTitle = Utils.findRequiredViewAsType(source, R.id.mycar_modify_title, "field 'mycarModifyTitle'", TextView.class);
    target.mycarModifySave = Utils.findRequiredViewAsType(source, R.id.mycar_modify_save, "field 'mycarModifySave'", TextView.class);
    target.mycarModifyEt = Utils.findRequiredViewAsType(source, R.id.mycar_modify_et, "field 'mycarModifyEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.mycar_modify_cancel_layout, "field 'mycarModifyCancelLayout' and method 'onViewClicked'");
    target.mycarModifyCancelLayout = Utils.castView(view, R.id.mycar_modify_cancel_layout, "field 'mycarModifyCancelLayout'", LinearLayout.class);
    mycarModifyCancelLayoutView = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has handled
    // the previous one, so rapid taps do not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mycar_modify_cancel_title, "field 'mycarModifyCancelTitle' and method 'onViewClicked'");
    target.mycarModifyCancelTitle = Utils.castView(view, R.id.mycar_modify_cancel_title, "field 'mycarModifyCancelTitle'", LinearLayout.class);
    mycarModifyCancelTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mycar_modify_save_title, "field 'mycarModifySaveTitle' and method 'onViewClicked'");
    target.mycarModifySaveTitle = Utils.castView(view, R.id.mycar_modify_save_title, "field 'mycarModifySaveTitle'", LinearLayout.class);
    mycarModifySaveTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * A second call throws because target is already null. Clearing the fields and listeners stops
   * the views and this object from holding the activity after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyCarModifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mycarModifyCancel = null;
    target.mycarModifyTitle = null;
    target.mycarModifySave = null;
    target.mycarModifyEt = null;
    target.mycarModifyCancelLayout = null;
    target.mycarModifyCancelTitle = null;
    target.mycarModifySaveTitle = null;

    mycarModifyCancelLayoutView.setOnClickListener(null);
    mycarModifyCancelLayoutView = null;
    mycarModifyCancelTitleView.setOnClickListener(null);
    mycarModifyCancelTitleView = null;
    mycarModifySaveTitleView.setOnClickListener(null);
    mycarModifySaveTitleView = null;
  }
}
