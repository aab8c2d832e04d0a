/*
 * Makes a menu ball that, when clicked, opens the phone view with the emergency number, provided a
 * device exists and is online; otherwise it shows the no-device or offline message.
 */
package com.lanvibex.app.ui.customView.ballmenu;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.lanvibex.app.AppConstant;
import com.lanvibex.app.MyApplication;
import com.lanvibex.app.R;
import com.lanvibex.app.helper.AsynDataHelper;
import com.lanvibex.app.util.PhoneCallUtil;

public class ReportBall extends BallView {
    public ReportBall(@NonNull Context context) {
        super(context);
    }

    public ReportBall(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportBall(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_report_ballview;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Tests for a missing device directly instead of through isNoDeviceAndHint, and returns so
        // the offline check below never runs on null.
        if( AsynDataHelper.getDeviceMessage() == null){
            MyApplication.talk(R.string.result_error_no_device);
            return;
        }
        if(AsynDataHelper.getDeviceMessage().isOffline()){
            MyApplication.talk(R.string.map_offline_hint);
        } else {
            // The number comes from AppConstant.Constant.EMERGENCY_NUMBER; no server request is
            // made.
            PhoneCallUtil.jump2PhoneView(getContext(), AppConstant.Constant.EMERGENCY_NUMBER);
        }
    }


}
