/*
 * Binds HelpDetailActivity's title, question, answer and layout views, and attaches a debounced
 * listener to the back row that calls onViewClicked. The one-argument constructor looks up views
 * from the activity's decor view; unbind nulls each field, removes the listener and throws if
 * called again.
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

public class HelpDetailActivity_ViewBinding implements Unbinder {
    private HelpDetailActivity target;

    private View backLayoutView;

    @UiThread
    public HelpDetailActivity_ViewBinding(HelpDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HelpDetailActivity_ViewBinding(final HelpDetailActivity target, View source) {
        this.target = target;

        // view holds the back row, which has no field on the activity and is needed only to attach
        // the listener and later remove it.
        View view;
        target.withBackTitleText = Utils.findRequiredViewAsType(source, R.id.with_back_title_text, "field 'withBackTitleText'", TextView.class);
        target.helpDetailTitle = Utils.findRequiredViewAsType(source, R.id.help_detail_title, "field 'helpDetailTitle'", TextView.class);
        target.helpDetailContent = Utils.findRequiredViewAsType(source, R.id.help_detail_content, "field 'helpDetailContent'", TextView.class);
        target.helpDetailLayout = Utils.findRequiredViewAsType(source, R.id.help_detail_layout, "field 'helpDetailLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.back_layout, "method 'onViewClicked'");
        backLayoutView = view;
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
        HelpDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a repeated call hits the check above and throws before
        // touching any field.
        this.target = null;

        target.withBackTitleText = null;
        target.helpDetailTitle = null;
        target.helpDetailContent = null;
        target.helpDetailLayout = null;

        // Removing the listener drops its reference to the activity, so the row no longer calls
        // onViewClicked after unbind.
        backLayoutView.setOnClickListener(null);
        backLayoutView = null;
    }
}
