/*
 * Wraps the support library's runtime permission calls. One is a bare request for several
 * permissions. The other checks a single permission first and returns true at once when it is
 * already granted, so the caller acts immediately instead of waiting for a result.
 */
package com.lanvibex.app.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.lanvibex.app.MyApplication;

/**
 * 运行时权限申请；结果回到 activity 的 onRequestPermissionsResult(requestCode, ...)
 */
public class PermissionUtil {

    /**
     * 一次申请 permissions；已得到的权限系统直接按已授予返回，结果总会回到 onRequestPermissionsResult
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 已有 permission 时返回 true；否则申请它并返回 false。用户以前拒绝过时，先用 message 提示为什么需要这个权限。
     */
    public static boolean requestPermissionWithCheck(Activity activity, String permission, int requestCode, String message) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // shouldShowRequestPermissionRationale is true only after an earlier denial, so a
        // first-time request shows no message through MyApplication.talk.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            MyApplication.talk(message);
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    /**
     * 同上，提示文字取自字符串资源 resId
     */
    public static boolean requestPermissionWithCheck(Activity activity, String permission, int requestCode, int resId) {
        // Resolves the string resource and delegates, so both overloads behave the same.
        return requestPermissionWithCheck(activity, permission, requestCode, activity.getString(resId));
    }
}
