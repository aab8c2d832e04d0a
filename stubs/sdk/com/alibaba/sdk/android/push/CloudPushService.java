// Stand-in for Alibaba Cloud Push's com.alibaba.sdk.android.push.CloudPushService: the push
// service interface. The in-memory implementation is noonesdk.LocalCloudPushService.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {

    void register(Context context, CommonCallback callback);

    String getDeviceId();

    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);

    void turnOnPushChannel(CommonCallback callback);

    void turnOffPushChannel(CommonCallback callback);

    void setNotificationSoundFilePath(String filePath);
}
