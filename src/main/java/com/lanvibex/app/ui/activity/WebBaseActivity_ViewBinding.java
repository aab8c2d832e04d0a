/*
 * Connects six view fields of a WebBaseActivity to its layout, routes clicks on back_layout to the
 * activity's onViewClicked(), and reverses both on unbind. back_layout has no field in the
 * activity. It is looked up only to attach the listener and is kept in backLayoutView so unbind()
 * can detach it.
 */
package com.lanvibex.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvibex.app.R;

public class WebBaseActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(). A null here makes any later unbind() throw.
   */
  private WebBaseActivity target;

  private View backLayoutView;

  @UiThread
  public WebBaseActivity_ViewBinding(WebBaseActivity target) {
    // The root is the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebBaseActivity_ViewBinding(final WebBaseActivity target, View source) {
    this.target = target;

    View view;
    target.withBackTitleText = Utils.findRequiredViewAsType(source, R.id.with_back_title_text, "field 'withBackTitleText'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.webLayout = Utils.findRequiredViewAsType(source, R.id.web_layout, "field 'webLayout'", LinearLayout.class);
    target.rightButtonlayout = Utils.findRequiredViewAsType(source, R.id.right_button_layout, "field 'rightButtonlayout'", FrameLayout.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", TextView.class);
    target.webProgress = Utils.findRequiredViewAsType(source, R.id.web_progress, "field 'webProgress'", ProgressBar.class);
    // The description names only the method because back_layout has no activity field. A missing
    // id still throws at bind time.
    view = Utils.findRequiredView(source, R.id.back_layout, "method 'onViewClicked'");
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, since onViewClicked takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.withBackTitleText = null;
    target.webView = null;
    target.webLayout = null;
    target.rightButtonlayout = null;
    target.rightButton = null;
    target.webProgress = null;

    // back_layout is the only view given a listener, so it is the only one reset here.
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
  }
}
