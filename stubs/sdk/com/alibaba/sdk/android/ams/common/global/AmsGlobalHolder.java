// Stand-in for Alibaba's com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder: holds the
// application context recorded by PushServiceFactory.init (or the push service's first call with a
// context) and answers the app's package name from it.
package com.alibaba.sdk.android.ams.common.global;

import android.content.Context;

public class AmsGlobalHolder {

    private static volatile Context sContext;

    public static void setAndroidContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAndroidContext() {
        return sContext;
    }

    public static String getPackageName() {
        return sContext == null ? null : sContext.getPackageName();
    }
}
