/*
 * Wraps the push service from PushServiceFactory. It binds the device to an account or unbinds it,
 * and it switches the push channel on or off. Bind and unbind report failures only to the log,
 * while turnPushChannel hands the caller's callback straight to the service.
 */
package com.lanvibex.app.helper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.lanvibex.app.util.LogUtils;

public class CloudPushHelper {

  public static void bindCloudChannel(final String account) {
    CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
    // The account gets the suffix "_Android", so account "42" is bound as "42_Android", and
    // success is ignored.
    cloudPushService.bindAccount(account + "_Android", new CommonCallback() {
      @Override
      public void onSuccess(String s) {

      }

      @Override
      public void onFailed(String s, String s1) {
        LogUtils.out("CloudPushHelper Alibaba bind failed account = " + account + " s = " + s + " s1 = " + s1);
      }
    });
  }

  public static void unbindCloudChannel() {
    CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
    cloudPushService.unbindAccount(new CommonCallback() {
      @Override
      public void onSuccess(String s) {

      }

      @Override
      public void onFailed(String s, String s1) {
        LogUtils.out("CloudPushHelper Alibaba unbind failed s = " + s + " s1 = " + s1);
      }
    });
  }

  public static void turnPushChannel(boolean turn, CommonCallback callback) {
    CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
    // true calls turnOnPushChannel and false calls turnOffPushChannel, with the same callback
    // either way.
    if (turn) {
      cloudPushService.turnOnPushChannel(callback);
    } else {
      cloudPushService.turnOffPushChannel(callback);
    }
  }


}
