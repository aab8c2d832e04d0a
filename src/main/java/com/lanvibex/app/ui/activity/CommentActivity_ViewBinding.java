/*
 * Binds CommentActivity's views and sends taps on both the submit button and the back row to the
 * single onViewClicked(View) handler. unbind nulls the four fields and detaches both listeners;
 * the target is nulled first, so a second call throws.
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

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  private View commentSubmitView;

  private View backLayoutView;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    View view;
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", LinearLayout.class);
    target.withBackTitleText = Utils.findRequiredViewAsType(source, R.id.with_back_title_text, "field 'withBackTitleText'", TextView.class);
    target.commentEdit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'commentEdit'", EditText.class);
    // The submit view is both a field and a click source, so it is found once as a plain View,
    // then cast for the field, and the uncast View is kept for unbind.
    view = Utils.findRequiredView(source, R.id.comment_submit, "field 'commentSubmit' and method 'onViewClicked'");
    target.commentSubmit = Utils.castView(view, R.id.comment_submit, "field 'commentSubmit'", TextView.class);
    commentSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so the shared handler learns which of the two views was
        // tapped.
        target.onViewClicked(p0);
      }
    });
    // The back row has no field, only the click binding, so it is kept solely to detach the
    // listener in unbind.
    view = Utils.findRequiredView(source, R.id.back_layout, "method 'onViewClicked'");
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentActivity target = this.target;
    // Calling unbind twice throws here instead of touching a stale activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentLayout = null;
    target.withBackTitleText = null;
    target.commentEdit = null;
    target.commentSubmit = null;

    // Both listeners are removed because each anonymous listener holds the activity.
    commentSubmitView.setOnClickListener(null);
    commentSubmitView = null;
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
  }
}
