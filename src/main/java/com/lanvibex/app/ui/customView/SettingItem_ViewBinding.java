/*
 * Connects a SettingItem's annotated fields to the child views under a source view, and routes
 * clicks on the row layout to onViewClicked; unbind undoes this. Each lookup uses
 * Utils.findRequiredView or findRequiredViewAsType, which throw when an id is missing or the view
 * has another type. The layout must therefore contain all eleven ids.
 */
package com.lanvibex.app.ui.customView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvibex.app.R;

public class SettingItem_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value marks the bindings as already released.
     */
    private SettingItem target;

    private View view2131231169;

    @UiThread
    public SettingItem_ViewBinding(SettingItem target) {
        // Uses the item itself as both the target and the root searched for the ids.
        this(target, target);
    }

    @UiThread
    public SettingItem_ViewBinding(final SettingItem target, View source) {
        this.target = target;

        View view;
        // The top and bottom lines are typed as plain View, so no cast check is applied to them.
        target.settingItemTop = Utils.findRequiredView(source, R.id.setting_item_top, "field 'settingItemTop'");
        target.settingItemTitle = Utils.findRequiredViewAsType(source, R.id.setting_item_title, "field 'settingItemTitle'", TextView.class);
        target.settingItemIco = Utils.findRequiredViewAsType(source, R.id.setting_item_ico, "field 'settingItemIco'", ImageView.class);
        target.settingItemBottom = Utils.findRequiredView(source, R.id.setting_item_bottom, "field 'settingItemBottom'");
        target.settingItemSwitch = Utils.findRequiredViewAsType(source, R.id.setting_item_switch, "field 'settingItemSwitch'", Switch.class);
        target.settingItemRed = Utils.findRequiredViewAsType(source, R.id.setting_item_red, "field 'settingItemRed'", ImageView.class);
        target.wraper = Utils.findRequiredViewAsType(source, R.id.wraper, "field 'wraper'", FrameLayout.class);
        target.seekbarWraper = Utils.findRequiredViewAsType(source, R.id.seekbar_wraper, "field 'seekbarWraper'", FrameLayout.class);
        target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
        target.meterShow = Utils.findRequiredViewAsType(source, R.id.meter_show, "field 'meterShow'", TextView.class);
        view = Utils.findRequiredView(source, R.id.setting_item_layout, "method 'onViewClicked'");
        // Kept so that unbind can remove this listener.
        view2131231169 = view;
        // The debouncing base class drops rapid repeated clicks before they reach onViewClicked.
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
        SettingItem target = this.target;
        // Throws on a second unbind; target is cleared right afterwards so that this check holds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each bound field, so SettingItem's null-guarded methods, such as setTitle and
        // getTitle, do nothing or return null after unbinding.
        target.settingItemTop = null;
        target.settingItemTitle = null;
        target.settingItemIco = null;
        target.settingItemBottom = null;
        target.settingItemSwitch = null;
        target.settingItemRed = null;
        target.wraper = null;
        target.seekbarWraper = null;
        target.seekbar = null;
        target.meterShow = null;

        view2131231169.setOnClickListener(null);
        view2131231169 = null;
    }
}
