// Stand-in for Alibaba Cloud Push's com.alibaba.sdk.android.push.register.HuaWeiRegister: the
// Huawei auxiliary channel. There is no Huawei channel here, so registration is only accepted;
// pushes arrive through the main channel (MessageReceiver).
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class HuaWeiRegister {

    public static void register(Context context) {
    }
}
