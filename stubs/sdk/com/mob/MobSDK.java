// Stand-in for Mob's com.mob.MobSDK: the SDK initialisation the app runs in MyApplication. The
// sign-in stand-in (cn.sharesdk) needs no keys or network, so init only accepts them.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context, String appKey, String appSecret) {
    }
}
