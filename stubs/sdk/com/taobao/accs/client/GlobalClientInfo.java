// Stand-in for ACCS's com.taobao.accs.client.GlobalClientInfo (the channel under Alibaba Cloud
// Push): getContext gives the application context the push SDK was initialised with.
package com.taobao.accs.client;

import android.content.Context;

import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder;

public class GlobalClientInfo {

    public static Context getContext() {
        return AmsGlobalHolder.getAndroidContext();
    }
}
