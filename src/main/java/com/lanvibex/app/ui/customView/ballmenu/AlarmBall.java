/*
 * Provides an abstract menu ball whose click asks the server to activate the alarm for the user's
 * device. A click first runs BallView.onClick. It then stops when isNoDeviceAndHint reports no
 * device, shows the offline hint when the device is offline, and otherwise enqueues activeAlarm
 * with the stored token. On success the subclass's onActiveSuccess runs, and the returned device
 * status, if any, is written to AsynDataHelper.
 */
package com.lanvibex.app.ui.customView.ballmenu;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.lanvibex.app.MyApplication;
import com.lanvibex.app.R;
import com.lanvibex.app.api.Api;
import com.lanvibex.app.api.ApiCallBack;
import com.lanvibex.app.api.ApiStore;
import com.lanvibex.app.bean.MDeviceStatus;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.helper.AsynDataHelper;
import com.lanvibex.app.util.AppPreference;

public abstract class AlarmBall  extends BallView {
    public AlarmBall(@NonNull Context context) {
        super(context);

    }

    public AlarmBall(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public AlarmBall(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_alarm_ballview;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // getDeviceMessage is dereferenced only after this check returns false; when it returns
        // true nothing more is done here.
        if(AsynDataHelper.isNoDeviceAndHint()){

        } else if(AsynDataHelper.getDeviceMessage().isOffline()){
            MyApplication.talk(R.string.map_offline_hint);
        } else {
            getAPI().activeAlarm(AppPreference.getInstance().getToken()).enqueue(new ApiCallBack<Result<MDeviceStatus>>() {
                @Override
                public void onSuccess(String message, Result<MDeviceStatus> data) {
                    // onActiveSuccess runs before the new status is stored, so at that moment
                    // AsynDataHelper still holds the previous status.
                    onActiveSuccess();
                    if(data.getData() !=  null) {
                        AsynDataHelper.setDeviceStatus(data.getData());
                    }
                }

                // Failures and completion get no handling here, so a failed activation shows
                // nothing to the user.
                @Override
                public void onFailure(String message, Result<MDeviceStatus> data) {

                }

                @Override
                public void onCompleted() {

                }
            });
        }
    }

    /**
     * Public and non-final, so a subclass can supply another ApiStore for the activation request.
     */
    public ApiStore getAPI() {
        return  Api.store();
    }
    public abstract void onActiveSuccess();
}
