// Stand-in for Alibaba Cloud Push's com.alibaba.sdk.android.push.register.MiPushRegister: the
// Xiaomi auxiliary channel. There is no Xiaomi channel here, so registration is only accepted;
// pushes arrive through the main channel (MessageReceiver).
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {

    public static void register(Context context, String appId, String appKey) {
    }
}
