/*
 * Opens the dialer with the number filled in; ACTION_DIAL needs no call permission.
 */
package com.lanvibex.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 打电话
 */
public class PhoneCallUtil {

    /**
     * 打开拨号界面并填好 number，由用户确认拨出
     */
    public static void jump2PhoneView(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // Starting an activity from a non-activity context requires NEW_TASK, or the platform
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
