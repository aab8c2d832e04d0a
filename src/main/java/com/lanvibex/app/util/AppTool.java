/*
 * Unrelated static helpers that share no state. They cover text checks, unit and number
 * formatting, device and package queries, launching the installer, and turning push payloads into
 * Gson JsonObjects.
 */
package com.lanvibex.app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.joda.time.DateTime;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 常用工具
 */
public class AppTool {

    /**
     * null 或 "" 为空
     */
    public static boolean isEmpty(String str) {
        // Only null and the empty string count as empty, so " " is not empty.
        return str == null || str.length() == 0;
    }

    /**
     * dp 转 px，四舍五入到整像素
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds the result. For example, 10 dp at density 2.75 is
        // 27.5, which becomes 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度，单位 px
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 应用的版本名（versionName），取不到时为 ""
     */
    public static String getApkVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.err("getApkVersion " + e.getMessage());
            return "";
        }
    }

    /**
     * 当前时间的 ISO 8601 文本，带时区，例如 2019-05-01T10:20:30.000+08:00
     */
    public static String getIsoNowTime() {
        // The time uses the device's default time zone.
        return new DateTime().toString();
    }

    /**
     * 本机的伪唯一标识：由 Build 中的硬件和型号信息生成的 UUID，同一型号同一系统下不变，不需要任何权限。
     */
    public static String getUniquePsuedoID() {
        String devInfo = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        // The same input bytes always give the same name-based UUID, so repeated calls on one
        // device return the same value.
        return UUID.nameUUIDFromBytes(devInfo.getBytes()).toString();
    }

    /**
     * 保留两位小数，四舍五入，例如 1.534 → "1.53"
     */
    public static String numberToString2Decimal(double number) {
        return numberToString2Decimal(number, 2);
    }

    /**
     * 保留 scale 位小数，四舍五入；小数点总是 "."，结果可以再用 Double.parseDouble 读回
     */
    public static String numberToString2Decimal(double number, int scale) {
        // new BigDecimal(double) takes the exact binary value of the double before rounding.
        // toPlainString keeps the result out of exponent form.
        return new BigDecimal(number).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 时长（毫秒）转成文字：不足一分钟为 "1分钟"，否则按天、小时、分钟给出最大的两级，例如 "2天3小时"、"5小时12分钟"、"40分钟"
     */
    public static String transformTimeQuantum(long millis) {
        // Worked example: 90061000 ms is 1501 minutes, which is 1 day, 1 hour and 1 minute, shown
        // as "1天1小时" because only two levels are kept. Zero or negative input is raised to 1
        // minute.
        long minutes = Math.max(millis / 60000, 1);
        long days = minutes / (24 * 60);
        long hours = minutes / 60 % 24;
        minutes = minutes % 60;
        if (days > 0) {
            return days + "天" + (hours > 0 ? hours + "小时" : "");
        } else if (hours > 0) {
            return hours + "小时" + (minutes > 0 ? minutes + "分钟" : "");
        } else {
            return minutes + "分钟";
        }
    }

    /**
     * 是否安装了包名为 packageName 的应用
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 本应用任务栈顶 Activity 的类名，取不到时为 null
     */
    public static String getTopActivityName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        // Guards each way the lookup can come back without a class name.
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return null;
        }
        return tasks.get(0).topActivity.getClassName();
    }

    /**
     * activityClass 是否正在前台（位于本应用任务栈顶）
     */
    public static boolean isForeground(Context context, Class<?> activityClass) {
        // equals is called on the class name, so a null top name simply compares false.
        return activityClass.getName().equals(getTopActivityName(context));
    }

    /**
     * 安装下载好的 apk；uri 是 DownloadManager 给出的 content:// 地址
     */
    public static void installApk(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * 推送附带的 JSON 文本解析为 JsonObject，不是 JSON 对象时为 null
     */
    public static JsonObject parseJson(String json) {
        if (isEmpty(json)) {
            return null;
        }
        try {
            // Malformed text, and valid JSON that is not an object such as an array, both throw a
            // RuntimeException here and end as null.
            return new JsonParser().parse(json).getAsJsonObject();
        } catch (RuntimeException e) {
            LogUtils.err("parseJson " + e.getMessage());
            return null;
        }
    }

    /**
     * 推送附带的键值对转为 JsonObject，null 时为 null
     */
    public static JsonObject parseJson(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        JsonObject json = new JsonObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Each value is stored as a JSON string, even when it looks like a number.
            json.addProperty(entry.getKey(), entry.getValue());
        }
        return json;
    }
}
