/*
 * Copies a server configuration into local preferences, turning each integer switch into a boolean
 * where only 1 means on. For the voice alarm it also asks for contacts permission and adds a phone
 * contact. Range values are stored as received.
 */
package com.lanvibex.app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.lanvibex.app.R;
import com.lanvibex.app.bean.ConfigBean;
import com.lanvibex.app.helper.NotificationHelper;

public class UserSettingUtil {
    /**
     * Stores the settings returned by the server into the local preferences.
     */
    public static void saveUserSetting(Context context, ConfigBean configBean) {
        // Any switch value other than 1, such as 0 or 2, is saved as off.
        AppPreference.getInstance().setAlarmPushSetting(configBean.getAlarmInfoSwitch() == 1);
        AppPreference.getInstance().setAlarmVoiceSetting(!"NONE".equals(configBean.getNotifyType()));
        NotificationHelper.setNotificationSound(context, !"NONE".equals(configBean.getNotifyType()));
        AppPreference.getInstance().setWechatAlarmStatus(configBean.getWxAlarmSwtich() == 1);
        AppPreference.getInstance().setTelphoneAlarmStatus(configBean.getVoiceAlarmMsgSwitch() == 1);
        if (configBean.getVoiceAlarmMsgSwitch() == 1) {
            // The context is cast to Activity, so callers must pass an Activity; 1007 is the
            // request code for the permission result. The contact on the next line is added right
            // after this call, without waiting for that result.
            PermissionUtil.requestPermissionWithCheck((Activity) context, Manifest.permission.WRITE_CONTACTS, 1007,
                    context.getString(R.string.permission_explanation_contacts));
            ContactUtil.addContactAuto(context, "车捕头报警", "000000000000");
        }
        AppPreference.getInstance().setSecrecySetting(configBean.getPrivacyTrack() == 1);
        AppPreference.getInstance().setAlarmShakeSetting(configBean.getShakeAlarmSwitch() == 1);
        AppPreference.getInstance().setAlarmPoweroffSetting(configBean.getOutageAlarmSwitch() == 1);
        AppPreference.getInstance().setAlarmPowerlossSetting(configBean.getBatteryLowVolAlarmSwitch() == 1);
        AppPreference.getInstance().setAlarmReplacementSetting(configBean.getGressionAlarmSwitch() == 1);
        AppPreference.getInstance().setAlarmFenceSetting(configBean.getElectronicFenceSwitch() == 1);
        AppPreference.getInstance().setAlarmFireupSetting(configBean.getFireOnAlarmSwitch() == 1);
        // The shake degree, gression number and fence value are saved without any conversion or
        // range check.
        AppPreference.getInstance().setAlarmShakeRangeSetting(configBean.getShakeDegree());
        AppPreference.getInstance().setAlarmReplacementRangeSetting(configBean.getGressionNum());
        AppPreference.getInstance().setAlarmFenceRangeSetting(configBean.getElectricFence());
    }
}
