/*
 * Binds FencingAlarmActivity's four view fields and its back click. The constructor finds each
 * required view under the source root and assigns it to the target, with a debounced click
 * listener on the back row calling onViewClicked. unbind clears every field, removes that listener
 * and may be called only once.
 */
package com.lanvibex.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvibex.app.R;

public class FencingAlarmActivity_ViewBinding implements Unbinder {
    private FencingAlarmActivity target;

    /**
     * Kept separately so unbind can detach the listener after the target's backLayout field has
     * already been cleared.
     */
    private View backLayoutView;

    @UiThread
    public FencingAlarmActivity_ViewBinding(FencingAlarmActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FencingAlarmActivity_ViewBinding(final FencingAlarmActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onViewClicked'");
        // castView throws if the view under that id is not a LinearLayout, and names the field in
        // the message.
        target.backLayout = Utils.castView(view, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
        backLayoutView = view;
        // The debouncing listener drops taps that arrive before the previous one has been
        // processed, so a double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.withBackTitleText = Utils.findRequiredViewAsType(source, R.id.with_back_title_text, "field 'withBackTitleText'", TextView.class);
        target.rightButton = Utils.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", TextView.class);
        target.rightButtonLayout = Utils.findRequiredViewAsType(source, R.id.right_button_layout, "field 'rightButtonLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FencingAlarmActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.backLayout = null;
        target.withBackTitleText = null;
        target.rightButton = null;
        target.rightButtonLayout = null;

        backLayoutView.setOnClickListener(null);
        backLayoutView = null;
    }
}
