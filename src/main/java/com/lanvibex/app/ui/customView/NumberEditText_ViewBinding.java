/*
 * Fills the four EditText fields of a NumberEditText from views found by id under the source view,
 * and clears them again in unbind; a binding can be unbound only once.
 */
package com.lanvibex.app.ui.customView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvibex.app.R;

public class NumberEditText_ViewBinding implements Unbinder {
  private NumberEditText target;

  @UiThread
  public NumberEditText_ViewBinding(NumberEditText target) {
    // The target doubles as the search root, which matches views that inflate their own layout.
    this(target, target);
  }

  @UiThread
  public NumberEditText_ViewBinding(NumberEditText target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view is not an EditText, so the layout must
    // define all four.
    target.numberTextEdit1 = Utils.findRequiredViewAsType(source, R.id.number_text_edit_1, "field 'numberTextEdit1'", EditText.class);
    target.numberTextEdit2 = Utils.findRequiredViewAsType(source, R.id.number_text_edit_2, "field 'numberTextEdit2'", EditText.class);
    target.numberTextEdit3 = Utils.findRequiredViewAsType(source, R.id.number_text_edit_3, "field 'numberTextEdit3'", EditText.class);
    target.numberTextEdit4 = Utils.findRequiredViewAsType(source, R.id.number_text_edit_4, "field 'numberTextEdit4'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NumberEditText target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numberTextEdit1 = null;
    target.numberTextEdit2 = null;
    target.numberTextEdit3 = null;
    target.numberTextEdit4 = null;
  }
}
