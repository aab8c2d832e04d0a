/*
 * Provides an abstract menu ball whose click asks the server to cancel the device alarm. After
 * BallView.onClick, it does nothing more when isNoDeviceAndHint reports no device and shows the
 * offline hint for an offline device. Otherwise it enqueues cancleAlarm with a null first argument
 * and the stored token. Success calls the subclass's onCancelSuccess and then stores any returned
 * device status in AsynDataHelper; failure shows a cancel error message.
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

public abstract class CancelAlarmBall extends BallView{
    public CancelAlarmBall(@NonNull Context context) {
        super(context);
    }

    public CancelAlarmBall(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public CancelAlarmBall(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_cancel_alarm_ballview;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // getDeviceMessage is used only once this check has returned false.
        if(AsynDataHelper.isNoDeviceAndHint()){

        } else if(AsynDataHelper.getDeviceMessage().isOffline()){
            MyApplication.talk(R.string.map_offline_hint);
        } else  {
            getAPI().cancleAlarm(null, AppPreference.getInstance().getToken()).enqueue(new ApiCallBack<Result<MDeviceStatus>>() {
                @Override
                public void onSuccess(String message, Result<MDeviceStatus> data) {
                    // onCancelSuccess still sees the old status in AsynDataHelper, because the
                    // returned one is stored after it.
                    onCancelSuccess();
                    // A response without a status leaves the stored status unchanged.
                    if(data.getData() !=  null) {
                        AsynDataHelper.setDeviceStatus(data.getData());
                    }
                }

                @Override
                public void onFailure(String message, Result<MDeviceStatus> data) {
                    MyApplication.talk(R.string.cancel_alarm_error);
                }

                @Override
                public void onCompleted() {

                }
            });
        }
    }

    /**
     * Public and overridable, so a subclass can point the cancel request at another ApiStore.
     */
    public ApiStore getAPI() {
        return Api.store();
    }

    public abstract void onCancelSuccess();

}
