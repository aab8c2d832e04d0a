/*
 * Wires AlarmItemActivity's annotated fields and its back click. The constructor looks up each
 * view under the source root, stores it on the target and attaches a debounced listener to the
 * back row, and unbind reverses all of it. One binding object serves one activity instance, and
 * unbind may run only once.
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

import com.lanvibex.app.R;

public class AlarmItemActivity_ViewBinding implements Unbinder {
    private AlarmItemActivity target;

    private View backLayoutView;

    @UiThread
    public AlarmItemActivity_ViewBinding(AlarmItemActivity target) {
        // With only the activity given, views are looked up from its window's decor view, so the
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlarmItemActivity_ViewBinding(final AlarmItemActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws with the given description if the id is not in the layout, so a
        // renamed id fails at bind time rather than later.
        view = Utils.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onViewClicked'");
        target.backLayout = Utils.castView(view, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
        backLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.withBackTitleText = Utils.findRequiredViewAsType(source, R.id.with_back_title_text, "field 'withBackTitleText'", TextView.class);
        target.alarmTypeTv = Utils.findRequiredViewAsType(source, R.id.alarm_type_tv, "field 'alarmTypeTv'", TextView.class);
        target.alarmTimeTv = Utils.findRequiredViewAsType(source, R.id.alarm_time_tv, "field 'alarmTimeTv'", TextView.class);
        target.alarmLoction = Utils.findRequiredViewAsType(source, R.id.alarm_loction, "field 'alarmLoction'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlarmItemActivity target = this.target;
        // A second unbind finds target null and throws, which makes the call strictly one-shot.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.backLayout = null;
        target.withBackTitleText = null;
        target.alarmTypeTv = null;
        target.alarmTimeTv = null;
        target.alarmLoction = null;

        backLayoutView.setOnClickListener(null);
        backLayoutView = null;
    }
}
