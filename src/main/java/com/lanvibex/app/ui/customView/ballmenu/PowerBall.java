/*
 * Drives a remote power button that switches between two actions, cutting power and cancelling the
 * power cut, and locks itself while one is in progress. A click checks for a device and that it is
 * online. It then either refuses with a wait message while locked, or starts the action matching
 * isCancelPowerState and greys the button through toUnClickPower. Power-off goes straight to the
 * remotepower request, or through a confirmation dialog when the device reports isAcc. Request
 * callbacks and dialog buttons end in resetToPower or resetToCancelPower, which unlock the button,
 * set the state and its look, and notify subclasses through onPowerStateChange.
 */
package com.lanvibex.app.ui.customView.ballmenu;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanvibex.app.MyApplication;
import com.lanvibex.app.R;
import com.lanvibex.app.api.Api;
import com.lanvibex.app.api.ApiCallBack;
import com.lanvibex.app.api.ApiStore;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.helper.AsynDataHelper;
import com.lanvibex.app.util.AppPreference;

public class PowerBall extends BallView implements View.OnClickListener {
    @BindView(R.id.map_romate_power_image)
    ImageView mapRomatePowerImage;
    @BindView(R.id.map_romate_power_text)
    TextView mapRomatePowerText;
    @BindView(R.id.map_romate_power)
    LinearLayout mapRomatePower;
    private AlertDialog mFirePowerAlart;


    /**
     * When false, the button offers power-off (remotepower); when true, it offers cancelling it
     * (cancelremotepower). Only the two reset methods change it.
     */
    private boolean isCancelPowerState = false;//当前图标状态为断电还是取消

    /**
     * Click lock set by toUnClickPower; while it is true, clicks only show the wait message.
     */
    private boolean unClickPower = false;

    public PowerBall(@NonNull Context context) {
        super(context);

    }

    public PowerBall(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public PowerBall(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_power_ballview;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (AsynDataHelper.isNoDeviceAndHint()) {

        } else if (AsynDataHelper.getDeviceMessage().isOffline()) {
            MyApplication.talk(R.string.map_offline_hint);
        } else {
            // The lock is set after every started action. Only resetToPower or resetToCancelPower
            // clear it, and request callbacks or the dialog call those.
            if (unClickPower) {
                MyApplication.talk("正在执行操作，请稍后");
            } else {
                if (isCancelPowerState) {
                    onCancelPower();
                } else {
                    onPowerClick();
                }
                // The lock is taken right after the action method returns, whether that method
                // sent a request or opened the dialog.
                toUnClickPower();
            }
        }


    }

    private void onCancelPower() {
        if (AsynDataHelper.getDeviceMessage().isOffline()) {
            MyApplication.talk(R.string.map_offline_hint);
        } else {
            powerOffCancel();
        }
    }

    /**
     * Greys the button and picks the grey icon for the current action; the label text stays the
     * same and only its colour changes.
     */
    private void toUnClickPower() {
        unClickPower = true;
        mapRomatePower.setBackgroundResource(R.drawable.selector_click_map_power_off_unclick);
        mapRomatePowerImage.setImageResource(isCancelPowerState ?
                R.drawable.ic_cancel_power_of_unclick : R.drawable.ic_romate_power_unclick);

        mapRomatePowerText.setTextColor(getResources().getColor(R.color.base_gray));
    }

    /**
     * Unlocks the button and shows the power-off action; used after a successful cancel, a failed
     * power-off and a declined or dismissed confirmation dialog.
     */
    public void resetToPower(){
        unClickPower = false;
        mapRomatePower.setBackgroundResource(R.drawable.selector_click_map_power_off);
        mapRomatePowerImage.setImageResource(R.drawable.ic_romate_power);
        mapRomatePowerText.setTextColor(getResources().getColor(R.color.base_yellow));
        mapRomatePowerText.setText(getResources().getString(R.string.romate_power_off));
        isCancelPowerState = false;
        onPowerStateChange(false);
    }

    /**
     * Unlocks the button and shows the cancel action; used after a successful power-off and after
     * a failed cancel.
     */
    public void resetToCancelPower(){
        unClickPower = false;
        mapRomatePower.setBackgroundResource(R.drawable.selector_click_map_power_off);
        mapRomatePowerImage.setImageResource(R.drawable.ic_cancel_power_of);
        mapRomatePowerText.setTextColor(getResources().getColor(R.color.base_yellow));
        mapRomatePowerText.setText(getResources().getString(R.string.romate_cancel_power_off));
        isCancelPowerState = true;
        onPowerStateChange(true);
    }

    private void onPowerClick() {
        // With isAcc true the user must confirm first; otherwise the request is sent at once.
        if (AsynDataHelper.getDeviceMessage().isAcc()) {
            showFirePowerAlart();
        } else {
            powerOff();
        }
    }

    /**
     * Hook called by both reset methods with the new state; it is empty here, so subclasses
     * override it only if they need it.
     */
    protected void onPowerStateChange(boolean isCancelPower){

    }


    private void powerOffCancel() {
        getAPI().cancelremotepower(AppPreference.getInstance().getToken()).enqueue(new ApiCallBack<Result>() {
            @Override
            public void onSuccess(String message, Result data) {
                resetToPower();
                MyApplication.talk(R.string.romate_cancel_power_off_success);
            }

            @Override
            public void onFailure(String message, Result data) {
                if (data != null) {
                    // Integer division gives the status class. Code 403 gives 4 and shows the
                    // error, while code 503 gives 5 and shows nothing, so codes of 500 and up stay
                    // silent.
                    if (data.getCode() / 100 < 5) {
                        MyApplication.talk(R.string.romate_cancel_power_off_error);
                    }
                }
                // Any cancel failure returns to the cancel state, even without data.
                resetToCancelPower();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void powerOff() {
        getAPI().remotepower(AppPreference.getInstance().getToken()).enqueue(new ApiCallBack<Result>() {
            @Override
            public void onSuccess(String message, Result data) {
                // Power was cut, so the button now offers the cancel action.
                resetToCancelPower();
                MyApplication.talk(R.string.romate_power_off_success);
            }

            @Override
            public void onFailure(String message, Result data) {
                if(data != null) {
                    // Same rule as the cancel request: only codes below 500 show the error.
                    if(data.getCode() / 100< 5){
                        MyApplication.talk(R.string.romate_power_off_error);
                    }
                }
                // Any power-off failure, with or without data, returns the button to the power-off
                // action.
                resetToPower();
            }

            @Override
            public void onCompleted() {

            }
        });
    }
    private void showFirePowerAlart() {
        if (getContext() != null) {
            mFirePowerAlart = new AlertDialog.Builder(getContext())
                    .setMessage(R.string.fire_power_alert_hint)
                    .setPositiveButton(R.string.fire_power_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Confirming sends the same request as a click without isAcc; the lock
                            // stays until its callback resets the button.
                            powerOff();
                        }
                    })
                    .setNeutralButton(R.string.fire_power_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Declining unlocks the button without sending a request.
                            resetToPower();
                        }
                    })
                    // So does closing it with the back key or a tap outside.
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            resetToPower();
                        }
                    })
                    .create();
            if (!mFirePowerAlart.isShowing()) {
                mFirePowerAlart.show();
            }
        }
    }
    /**
     * Both requests go through the ApiStore returned by Api.store().
     */
    private ApiStore getAPI() {
        return Api.store();
    }

}
