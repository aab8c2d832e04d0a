/*
 * Reads the screen height and converts dp to px from the resources' display metrics.
 */
package com.lanvibex.app.util;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    /**
     * 屏幕高度，单位 px
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * dp 转 px，四舍五入到整像素
     */
    public static int dip2px(Context context, float dpValue) {
        // Example: 10dp at density 3.0 gives 30.5, which the cast cuts to 30; adding 0.5 rounds
        // positive values.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
