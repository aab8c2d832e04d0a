/*
 * Alarm settings screen with switches for push, sound, relay, WeChat and telephone alarms, plus a
 * link to advanced settings. Each switch mirrors a flag in AppPreference. onResume copies the
 * flags onto the switches, and onSettingItemCheckChange writes the new value, sends it to the
 * server through the inherited mApi, restores the old value on failure and records an analytics
 * event. The WeChat switch needs a stored unionid; without one, it starts ShareSDK WeChat
 * authorization with this activity as the listener, and onComplete saves the unionid and enables
 * the alarm through setWechatAlarmOnRequest. Enabling the telephone alarm also adds a contact.
 */
package com.lanvibex.app.ui.activity;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.lanvibex.app.AppConstant;
import com.lanvibex.app.MyApplication;
import com.lanvibex.app.R;
import com.lanvibex.app.api.ApiCallBack;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.helper.CustomEventsHelper;
import com.lanvibex.app.helper.NotificationHelper;
import com.lanvibex.app.ui.customView.SettingItem;
import com.lanvibex.app.util.AppPreference;
import com.lanvibex.app.util.ContactUtil;
import com.lanvibex.app.util.JumpUtil;
import com.lanvibex.app.util.LogUtils;
import com.lanvibex.app.util.PermissionUtil;
import com.lanvibex.app.util.ThirdPartyAppUtil;

import java.util.HashMap;

public class AlarmActivity extends SwipeBackActivity implements SettingItem.OnSettingItemCheckChangeListener, SettingItem.OnSettingItemClickListener, PlatformActionListener {

    private static final String TAG = "AlarmActivity";

    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    private static final int RETURN_MSG_TYPE_SHARE = 2;

    @BindView(R.id.with_back_title_text)
    TextView withBackTitleText;
    @BindView(R.id.alarm_push)
    SettingItem alarmPush;
    @BindView(R.id.alarm_voice)
    SettingItem alarmVoice;
    @BindView(R.id.alarm_relay)
    SettingItem alarmRelay;
    @BindView(R.id.alarm_layout)
    LinearLayout alarmLayout;
    @BindView(R.id.alarm_relay_layout)
    LinearLayout alarmRelayLayout;
    @BindView(R.id.setting_advanced)
    SettingItem settingAdvanced;
    @BindView(R.id.alarm_wechat)
    SettingItem alarmWechat;
    @BindView(R.id.alarm_telphone)
    SettingItem alarmTelphone;

    /**
     * Created on the first authorization and reused afterwards, so its settings and listener are
     * applied once.
     */
    private Platform wechat;
    @BindString(R.string.wechat_no_install_text)
    String wechatNoInstallText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= 16) {
            alarmLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setShadowVisible(false);
        withBackTitleText.setText(getResources().getString(R.string.setting_alarm));
        // Devices QCBT001 and QCBT002 get no relay row; a match on either one hides it.
        if (AppPreference.getInstance().getDevice().equals(AppConstant.QCBT001) | AppPreference.getInstance().getDevice().equals(AppConstant.QCBT002)) {
            alarmRelayLayout.setVisibility(View.GONE);
        }
        alarmPush.setOnSettingItemCheckChangeListener(this);
        alarmVoice.setOnSettingItemCheckChangeListener(this);
        alarmRelay.setOnSettingItemCheckChangeListener(this);
        alarmWechat.setOnSettingItemCheckChangeListener(this);
        alarmTelphone.setOnSettingItemCheckChangeListener(this);
        settingAdvanced.setOnSettingItemClickListener(this);

        // The contacts permission is requested on entry with request code 1007, the same code the
        // telephone switch uses, because enabling that alarm writes a contact.
        PermissionUtil.requestPermissionWithCheck(this, Manifest.permission.WRITE_CONTACTS, 1007,
                getString(R.string.permission_explanation_contacts));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Switches are re-read from preferences on every resume, so they show the last values sent
        // and not refused.
        alarmPush.setChecked(AppPreference.getInstance().getAlarmPushSetting());
        alarmVoice.setChecked(AppPreference.getInstance().getAlarmVoiceSetting());
        alarmRelay.setChecked(AppPreference.getInstance().isRelayExsit());
        alarmWechat.setChecked(AppPreference.getInstance().getWechatAlarmStatus());
        alarmTelphone.setChecked(AppPreference.getInstance().getTelphoneAlarmStatus());
    }

    @OnClick(R.id.back_layout)
    public void onViewClicked() {
        finish();
    }

    /**
     * A request goes out only when isChecked differs from the stored value, which is stored as the
     * request is sent and put back on failure. If setChecked notifies this listener, a switch set
     * to the stored value (onResume, or a failure revert) sends nothing and is not tracked.
     * isChecked is final because the callbacks read it.
     */
    @Override
    public void onSettingItemCheckChange(View view, final boolean isChecked) {
        switch (view.getId()){
            case R.id.alarm_push:
                if (isChecked != AppPreference.getInstance().getAlarmPushSetting()){
                    //推送报警功能开关
                    AppPreference.getInstance().setAlarmPushSetting(isChecked);
                    // The server flag is 1 when the switch is on and 0 when it is off.
                    mApi.modifyAlarmInfoPush(!isChecked ? 0 : 1, AppPreference.getInstance().getToken()).enqueue(new ApiCallBack<Result>() {
                        @Override
                        public void onSuccess(String message, Result data) {
                        }

                        @Override
                        public void onFailure(String message, Result data) {
                            // The view fields become null once unbind clears the bindings, so each
                            // failure handler checks before touching its switch.
                            AppPreference.getInstance().setAlarmPushSetting(!isChecked);
                            if (alarmPush != null){
                                alarmPush.setChecked(!isChecked);
                            }
                            MyApplication.talk(R.string.setting_item_update_err);
                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
                    // The event is logged when the request is sent, whatever its result.
                    CustomEventsHelper.buriedPoint("AlarmSetting_push", TAG,""+isChecked, "checked");
                }
                break;
            case R.id.alarm_voice:
                // Sound on maps to BOTH and sound off maps to NONE.
                final String notifyType = isChecked ? "BOTH" : "NONE";
                if (isChecked != AppPreference.getInstance().getAlarmVoiceSetting()) {
                    AppPreference.getInstance().setAlarmVoiceSetting((isChecked));
                    mApi.modifyNotifyType(notifyType, token).enqueue(new ApiCallBack<Result>() {
                        @Override
                        public void onSuccess(String message, Result data) {
                            // The local notification sound changes only after the server accepts.
                            // On failure it is set back to the previous value, but only while
                            // alarmVoice is still bound.
                            NotificationHelper.setNotificationSound(mActivity, isChecked);
                        }

                        @Override
                        public void onFailure(String message, Result data) {
                            AppPreference.getInstance().setAlarmVoiceSetting(!isChecked);
                            if (alarmVoice != null) {
                                alarmVoice.setChecked(!isChecked);
                                NotificationHelper.setNotificationSound(mActivity, !isChecked);
                            }
                            MyApplication.talk(R.string.setting_item_update_err);
                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
                    CustomEventsHelper.buriedPoint("AlarmSetting_voice",TAG,""+isChecked, "checked");
                }
                break;
            case R.id.alarm_relay:
                if (isChecked != AppPreference.getInstance().isRelayExsit()) {
                    AppPreference.getInstance().setRelayExsit(isChecked);
                    // For this call the token comes first and the flag second.
                    mApi.modifyrelay(AppPreference.getInstance().getToken(), !isChecked ? 0 : 1).enqueue(new ApiCallBack<Result<Integer>>() {
                        @Override
                        public void onSuccess(String message, Result<Integer> data) {
                        }

                        @Override
                        public void onFailure(String message, Result<Integer> data) {
                            AppPreference.getInstance().setRelayExsit(!isChecked);
                            if (alarmRelay != null) {
                                alarmRelay.setChecked(!isChecked);
                            }
                            MyApplication.talk(R.string.setting_item_update_err);
                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
                    CustomEventsHelper.buriedPoint("AlarmSetting_relay", TAG,""+isChecked,"checked");
                }
                break;
            case R.id.alarm_wechat:
                //尚未获取unionid时先进行微信授权
                if (isChecked != AppPreference.getInstance().getWechatAlarmStatus()) {
                    // Without a unionid, no request is sent and the stored status stays as it was.
                    // If authorization succeeds, onComplete enables the alarm later.
                    if (AppPreference.getInstance().getWeChatUnionId() == null) {
                        weChatAuth();
                    } else {
                        //微信报警开关
                        AppPreference.getInstance().setWechatAlarmStatus((isChecked));
                        mApi.wxAlarmSwitch(token, AppPreference.getInstance().getWeChatUnionId(), isChecked ? 1 : 0).enqueue(new ApiCallBack<Result>() {
                            @Override
                            public void onSuccess(String message, Result data) {
                            }

                            @Override
                            public void onFailure(String message, Result data) {
                                AppPreference.getInstance().setWechatAlarmStatus(!isChecked);
                                if (alarmWechat != null) {
                                    alarmWechat.setChecked(!isChecked);
                                }
                                // The server's own message is shown only when a result body
                                // exists; otherwise the failure shows only the revert.
                                if (data != null) {
                                    MyApplication.talk(data.getMessage());
                                }
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });
                    }
                    // Logged in both branches, including when only authorization was started.
                    CustomEventsHelper.buriedPoint("AlarmSetting_wechat_alarm",TAG,""+isChecked,"checked");
                }
                break;
            case R.id.alarm_telphone:
                //申请  通讯录权限
                PermissionUtil.requestPermissionWithCheck(this, Manifest.permission.WRITE_CONTACTS, 1007,
                        getString(R.string.permission_explanation_contacts));
                if (isChecked != AppPreference.getInstance().getTelphoneAlarmStatus()) {
                    AppPreference.getInstance().setTelphoneAlarmStatus(isChecked);
                    mApi.telAlarmSwitch(AppPreference.getInstance().getToken(), !isChecked ? 0 : 1).enqueue(new ApiCallBack<Result>() {
                        @Override
                        public void onSuccess(String message, Result data) {
                            if (isChecked) {
                                // The contact is added only after the server accepts an enable;
                                // disabling removes nothing here.
                                ContactUtil.addContactAuto(mActivity, "安防报警", "0123456789");
                            }
                        }

                        @Override
                        public void onFailure(String message, Result data) {
                            AppPreference.getInstance().setTelphoneAlarmStatus(!isChecked);
                            if (alarmTelphone != null) {
                                alarmTelphone.setChecked(!isChecked);
                            }
                            MyApplication.talk(R.string.setting_item_update_err);
                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
                    CustomEventsHelper.buriedPoint("AlarmSetting_telphone_alarm",TAG,""+isChecked ,"checked");
                }
                break;
        }
    }

    @Override
    public void onSettingItemClick(View view) {
        switch (view.getId()) {
            case R.id.setting_advanced:
                // Only the advanced item uses this listener.
                JumpUtil.toOtherActivity(mActivity, SettingAdvancedActivity.class);
                break;
        }
    }

    /**
     * 微信授权
     */
    private void weChatAuth() {
        // The dialog opened here is closed on the no-WeChat path, or later in onComplete, onError
        // or onCancel.
        showProgressDialog();
        boolean isInstall = ThirdPartyAppUtil.isWeChatAvilible(mActivity);
        if (!isInstall) {
            //若没有安装微信客户端
            MyApplication.talk(wechatNoInstallText);
            hindProgressDialog();
        } else {
            if (wechat == null) {
                wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.SSOSetting(false);
                // This activity receives the authorization result through onComplete, onError or
                // onCancel.
                wechat.setPlatformActionListener(this);
            }
            wechat.authorize();
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        //保存unionid并开启微信报警
        AppPreference.getInstance().setWeChatUnionId(platform.getDb().get("unionid"));
        setWechatAlarmOnRequest(platform.getDb().get("unionid"));
        hindProgressDialog();
    }

    /**
     * Errors and cancellation only log and close the dialog; the switch and the stored status are
     * left as they were.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        LogUtils.out("onError------->" + "platform:" + platform + "i:" + i + "throwable：" + throwable);
        hindProgressDialog();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        LogUtils.out("onCancel------->" + "platform:" + platform + "i:" + i);
        hindProgressDialog();
    }

    /**
     * Always asks the server to enable the WeChat alarm. The stored status becomes true only on
     * success, unlike the switch path, which writes the status before sending. On failure the
     * switch is unchecked and the server message, if there is one, is shown.
     */
    public void setWechatAlarmOnRequest(String unionId) {
        mApi.wxAlarmSwitch(token, unionId, 1).enqueue(new ApiCallBack<Result>() {
            @Override
            public void onSuccess(String message, Result data) {
                AppPreference.getInstance().setWechatAlarmStatus(true);
            }

            @Override
            public void onFailure(String message, Result data) {
                if (alarmWechat != null) {
                    alarmWechat.setChecked(false);
                }
                if (data != null) {
                    MyApplication.talk(data.getMessage());
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
