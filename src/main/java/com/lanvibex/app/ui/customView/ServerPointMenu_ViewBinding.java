/*
 * Connects a ServerPointMenu's annotated fields and its navigate-button click to views found under
 * a source view, and later detaches them. The one-argument constructor uses the menu itself as the
 * source. Utils.findRequiredViewAsType and findRequiredView throw when an id is missing or the
 * view has another type, so the layout must hold all six ids. unbind clears each field and the
 * click listener, and works only once.
 */
package com.lanvibex.app.ui.customView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvibex.app.R;

public class ServerPointMenu_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value marks the bindings as already released.
     */
    private ServerPointMenu target;

    /**
     * The navigate button, kept so that unbind can remove the click listener installed here.
     */
    private View view2131231149;

    @UiThread
    public ServerPointMenu_ViewBinding(ServerPointMenu target) {
        this(target, target);
    }

    @UiThread
    public ServerPointMenu_ViewBinding(final ServerPointMenu target, View source) {
        this.target = target;

        View view;
        target.serverPointName = Utils.findRequiredViewAsType(source, R.id.server_point_name, "field 'serverPointName'", TextView.class);
        target.serverPointPhone = Utils.findRequiredViewAsType(source, R.id.server_point_phone, "field 'serverPointPhone'", TextView.class);
        target.serverPointDistance = Utils.findRequiredViewAsType(source, R.id.server_point_distance, "field 'serverPointDistance'", TextView.class);
        target.serverPointLocation = Utils.findRequiredViewAsType(source, R.id.server_point_location, "field 'serverPointLocation'", TextView.class);
        target.serverPointNameLayout = Utils.findRequiredViewAsType(source, R.id.server_point_name_layout, "field 'serverPointNameLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.server_point_navigate_btn, "method 'onViewClicked'");
        view2131231149 = view;
        // Forwards clicks to onViewClicked; the debouncing base class drops rapid repeated clicks.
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
        ServerPointMenu target = this.target;
        // A second call finds target null and throws, so each binding can be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.serverPointName = null;
        target.serverPointPhone = null;
        target.serverPointDistance = null;
        target.serverPointLocation = null;
        target.serverPointNameLayout = null;

        view2131231149.setOnClickListener(null);
        view2131231149 = null;
    }
}
