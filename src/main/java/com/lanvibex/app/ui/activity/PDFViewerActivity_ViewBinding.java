/*
 * Wires PDFViewerActivity's annotated fields and its back-button handler to the layout. The
 * constructor finds each required view under a root view, casts it, assigns it to the activity and
 * reads the two string resources. unbind undoes this once, clearing the view fields and the back
 * button's listener.
 */
package com.lanvibex.app.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.lanvibex.app.R;

public class PDFViewerActivity_ViewBinding implements Unbinder {
  private PDFViewerActivity target;

  private View backLayoutView;

  @UiThread
  public PDFViewerActivity_ViewBinding(PDFViewerActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set, as
    // PDFViewerActivity does with setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PDFViewerActivity_ViewBinding(final PDFViewerActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent or the view has another type, and the
    // message names the field.
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    view = Utils.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    // The back view is kept here so unbind can still reach it after the activity's backLayout
    // field is cleared.
    backLayoutView = view;
    // The debounced listener forwards to onViewClicked, which finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.withBackTitleText = Utils.findRequiredViewAsType(source, R.id.with_back_title_text, "field 'withBackTitleText'", TextView.class);
    target.withBackTitleTextLayout = Utils.findRequiredViewAsType(source, R.id.with_back_title_text_layout, "field 'withBackTitleTextLayout'", FrameLayout.class);
    target.mobilePhoneBrands = Utils.findRequiredViewAsType(source, R.id.mobile_phone_brands, "field 'mobilePhoneBrands'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Strings are read from the root view's context resources at bind time.
    target.brandsescription_1 = res.getString(R.string.mobile_phone_brands_description_1);
    target.brandsescription_2 = res.getString(R.string.mobile_phone_brands_description_2);
  }

  @Override
  @CallSuper
  public void unbind() {
    PDFViewerActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are nulled; the two string fields keep their values.
    target.pdfView = null;
    target.backLayout = null;
    target.withBackTitleText = null;
    target.withBackTitleTextLayout = null;
    target.mobilePhoneBrands = null;

    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
  }
}
