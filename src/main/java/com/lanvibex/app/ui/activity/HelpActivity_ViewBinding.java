/*
 * Binds HelpActivity's title, layout and four list fields, attaches a debounced click listener to
 * the back row and reads one string resource into the target. The constructor does the lookups
 * under the source root; unbind clears the view fields and the listener and can run only once.
 */
package com.lanvibex.app.ui.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvibex.app.R;
import com.lanvibex.app.ui.customView.AllShowListView;

public class HelpActivity_ViewBinding implements Unbinder {
    private HelpActivity target;

    private View backLayoutView;

    @UiThread
    public HelpActivity_ViewBinding(HelpActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HelpActivity_ViewBinding(final HelpActivity target, View source) {
        this.target = target;

        View view;
        target.withBackTitleText = Utils.findRequiredViewAsType(source, R.id.with_back_title_text, "field 'withBackTitleText'", TextView.class);
        target.helpLayout = Utils.findRequiredViewAsType(source, R.id.help_layout, "field 'helpLayout'", LinearLayout.class);
        target.helpNormalProblem = Utils.findRequiredViewAsType(source, R.id.help_normal_problem, "field 'helpNormalProblem'", AllShowListView.class);
        target.helpInstallProblem = Utils.findRequiredViewAsType(source, R.id.help_install_problem, "field 'helpInstallProblem'", AllShowListView.class);
        target.helpAppProblem = Utils.findRequiredViewAsType(source, R.id.help_app_problem, "field 'helpAppProblem'", AllShowListView.class);
        target.helpMessage = Utils.findRequiredViewAsType(source, R.id.help_message, "field 'helpMessage'", AllShowListView.class);
        // The back row has no field on the activity, so it is looked up only for its listener and
        // kept in backLayoutView.
        view = Utils.findRequiredView(source, R.id.back_layout, "method 'onViewClicked'");
        backLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on, so the activity's switch on getId can pick the
                // back case.
                target.onViewClicked(p0);
            }
        });

        // String resources come from the source view's context, which is the activity when it is
        // bound through its decor view.
        Context context = source.getContext();
        target.messagesNotReceivedOrDelayed = context.getResources().getString(R.string.help_messages_not_received_or_delayed);

    }

    @Override
    @CallSuper
    public void unbind() {
        HelpActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // unbind does not touch the string field; only view references and the listener are
        // released.
        target.withBackTitleText = null;
        target.helpLayout = null;
        target.helpNormalProblem = null;
        target.helpInstallProblem = null;
        target.helpAppProblem = null;
        target.helpMessage = null;

        backLayoutView.setOnClickListener(null);
        backLayoutView = null;
    }
}
