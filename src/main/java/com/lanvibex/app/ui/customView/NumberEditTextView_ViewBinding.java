/*
 * Connects a NumberEditTextView to its child views. The constructor looks up one EditText and four
 * TextViews under the source view and stores them in the target's fields. It then attaches a click
 * handler to the layout view that forwards to the target's onViewClicked. unbind reverses all of
 * this by nulling the fields and detaching the handler, and it may run only once per binding.
 */
package com.lanvibex.app.ui.customView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvibex.app.R;

public class NumberEditTextView_ViewBinding implements Unbinder {
  private NumberEditTextView target;

  /**
   * Holds the clickable layout view so that unbind can remove its listener; it is null after
   * unbind.
   */
  private View view2131231048;

  @UiThread
  public NumberEditTextView_ViewBinding(NumberEditTextView target) {
    // Uses the target itself as the root to search, which suits views that inflate their own
    // children.
    this(target, target);
  }

  @UiThread
  public NumberEditTextView_ViewBinding(final NumberEditTextView target, View source) {
    this.target = target;

    View view;
    target.numberEditTextEdit = Utils.findRequiredViewAsType(source, R.id.number_editText_edit, "field 'numberEditTextEdit'", EditText.class);
    target.numberEditTextTextview1 = Utils.findRequiredViewAsType(source, R.id.number_editText_textview_1, "field 'numberEditTextTextview1'", TextView.class);
    target.numberEditTextTextview2 = Utils.findRequiredViewAsType(source, R.id.number_editText_textview_2, "field 'numberEditTextTextview2'", TextView.class);
    target.numberEditTextTextview3 = Utils.findRequiredViewAsType(source, R.id.number_editText_textview_3, "field 'numberEditTextTextview3'", TextView.class);
    target.numberEditTextTextview4 = Utils.findRequiredViewAsType(source, R.id.number_editText_textview_4, "field 'numberEditTextTextview4'", TextView.class);
    // Like the field lookups, this fails rather than returning null when the id is absent under
    // source.
    view = Utils.findRequiredView(source, R.id.number_editText_layout, "method 'onViewClicked'");
    view2131231048 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NumberEditTextView target = this.target;
    // target is cleared before anything else, so a second unbind throws here instead of touching
    // stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numberEditTextEdit = null;
    target.numberEditTextTextview1 = null;
    target.numberEditTextTextview2 = null;
    target.numberEditTextTextview3 = null;
    target.numberEditTextTextview4 = null;

    view2131231048.setOnClickListener(null);
    view2131231048 = null;
  }
}
