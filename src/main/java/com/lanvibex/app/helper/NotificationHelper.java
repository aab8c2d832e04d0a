/*
 * Picks the notification sound for the push service. When the option is on, it points the service
 * at the raw resource named by ASSIGN_NOTIFCE_SOUND_FILE_NAME, and when the option is off it
 * resets the sound path.
 */
package com.lanvibex.app.helper;

import android.content.Context;

import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

public class NotificationHelper {

  public static int DEFAULT_NOTICE_SOUND = 1;// 默认提醒音
  public static int ASSIGN_NOTIFCE_SOUND = 2;//自定义提醒音

  static final String DEFAULT_NOTIFCE_SOUND_FILE_NAME = "";
  static final String ASSIGN_NOTIFCE_SOUND_FILE_NAME = "long_alarm_50";
  static final String DEFAULT_RES_PATH_FREFIX = "android.resource://";
  static final String DEFAULT_RES_SOUND_TYPE = "raw";

  public static void setNotificationSound(Context mContext,
                                          Boolean isCheched) {
    // isCheched is a Boolean, so a null value throws NullPointerException on unboxing.
    if (isCheched) {
      int resId = mContext.getResources().getIdentifier(ASSIGN_NOTIFCE_SOUND_FILE_NAME, DEFAULT_RES_SOUND_TYPE, AmsGlobalHolder.getPackageName());
      // If the raw resource is absent, getIdentifier gives 0 and the sound setting is left as it
      // was.
      if (resId != 0) {
        String soundPath = DEFAULT_RES_PATH_FREFIX + AmsGlobalHolder.getPackageName() + "/" + resId;
        CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
        cloudPushService.setNotificationSoundFilePath(soundPath);
      }
    } else {
//      设置系统默认声音
      int resId = mContext.getResources().getIdentifier(DEFAULT_NOTIFCE_SOUND_FILE_NAME,
          DEFAULT_RES_SOUND_TYPE, AmsGlobalHolder.getPackageName());
      // No resource has the empty name: a null path gives the system's default sound back.
      String soundPath = resId != 0 ? DEFAULT_RES_PATH_FREFIX + AmsGlobalHolder.getPackageName() + "/" + resId : null;
      CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
      cloudPushService.setNotificationSoundFilePath(soundPath);
    }
  }

}
