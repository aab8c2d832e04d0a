// Stand-in for Alibaba Cloud Push's com.alibaba.sdk.android.push.noonesdk.PushServiceFactory:
// init records the application context (read back through AmsGlobalHolder and ACCS's
// GlobalClientInfo); getCloudPushService returns the one in-memory push service of the process.
// A new application context is a new process (under Robolectric each test starts a new app on a
// fresh device), so the service starts over with it.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder;
import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {

    private static LocalCloudPushService sService = new LocalCloudPushService();

    public static void init(Context context) {
        Context before = AmsGlobalHolder.getAndroidContext();
        if (before != null && before != context.getApplicationContext() && before != context) {
            sService = new LocalCloudPushService();
        }
        AmsGlobalHolder.setAndroidContext(context);
    }

    public static CloudPushService getCloudPushService() {
        return sService;
    }
}
