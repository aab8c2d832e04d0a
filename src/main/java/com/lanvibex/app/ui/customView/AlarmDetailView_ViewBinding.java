/*
 * Fills the six view fields of an AlarmDetailView by looking up ids under a source view, and
 * clears them again on unbind. The one-argument constructor searches inside the target itself. A
 * missing view or one of the wrong type makes the lookup throw, so the layout must contain every
 * id.
 */
package com.lanvibex.app.ui.customView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvibex.app.R;

public class AlarmDetailView_ViewBinding implements Unbinder {
    private AlarmDetailView target;

    @UiThread
    public AlarmDetailView_ViewBinding(AlarmDetailView target) {
        this(target, target);
    }

    @UiThread
    public AlarmDetailView_ViewBinding(AlarmDetailView target, View source) {
        this.target = target;

        // Each lookup checks that the view exists and has the right class; the quoted field name
        // only labels the error message.
        target.alarmDetailLayout = Utils.findRequiredViewAsType(source, R.id.alarm_detail_layout, "field 'alarmDetailLayout'", LinearLayout.class);
        target.alarmDetailTitle = Utils.findRequiredViewAsType(source, R.id.alarm_detail_title, "field 'alarmDetailTitle'", TextView.class);
        target.alarmDetailReason = Utils.findRequiredViewAsType(source, R.id.alarm_detail_reason, "field 'alarmDetailReason'", TextView.class);
        target.alarmDetailLocationStop = Utils.findRequiredViewAsType(source, R.id.alarm_detail_location_stop, "field 'alarmDetailLocationStop'", TextView.class);
        target.alarmDetailLocationCurrent = Utils.findRequiredViewAsType(source, R.id.alarm_detail_location_current, "field 'alarmDetailLocationCurrent'", TextView.class);
        target.alarmDetailHint = Utils.findRequiredViewAsType(source, R.id.alarm_detail_hint, "field 'alarmDetailHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlarmDetailView target = this.target;
        // A second unbind throws because target is already null; after that check the six fields
        // are set back to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.alarmDetailLayout = null;
        target.alarmDetailTitle = null;
        target.alarmDetailReason = null;
        target.alarmDetailLocationStop = null;
        target.alarmDetailLocationCurrent = null;
        target.alarmDetailHint = null;
    }
}
