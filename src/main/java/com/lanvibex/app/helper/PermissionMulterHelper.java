/*
 * Requests a fixed set of eight runtime permissions once, recording in AppPreference that the
 * request was made so later calls skip it.
 */
package com.lanvibex.app.helper;

import android.Manifest;
import android.app.Activity;

import com.lanvibex.app.util.AppPreference;
import com.lanvibex.app.util.PermissionUtil;

/**
 * 权限管理
 */
public class PermissionMulterHelper {
    private static String[] permissions = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_SMS,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS};

    /**
     * Returns the size of the array, which is 8.
     */
    public static int getCount() {
        return permissions.length;
    }

    public static void requestMulter(Activity activity) {
        if (!AppPreference.getInstance().getPermissionRequest()) {
            // 1000 is the request code that comes back with the permission result.
            PermissionUtil.requestPermissions(activity, permissions, 1000);
            // The flag is set as soon as the request is sent, whatever the user answers.
            AppPreference.getInstance().setPermissionRequest(true);
        }
    }
}
