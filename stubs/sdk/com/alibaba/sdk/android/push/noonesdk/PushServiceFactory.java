// Stand-in for Alibaba Cloud Push's com.alibaba.sdk.android.push.noonesdk.PushServiceFactory:
// init records the application context (read back through AmsGlobalHolder and ACCS's
// GlobalClientInfo); getCloudPushService returns the one in-memory push service of the process.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder;
import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {

    private static final LocalCloudPushService sService = new LocalCloudPushService();

    public static void init(Context context) {
        AmsGlobalHolder.setAndroidContext(context);
    }

    public static CloudPushService getCloudPushService() {
        return sService;
    }
}
