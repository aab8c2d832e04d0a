/*
 * Tells whether the package named by PACKAGENAME_WECHAT is installed by asking
 * AppTool.isInstalled.
 */
package com.lanvibex.app.util;

import android.content.Context;

/**
 * 第三方应用
 */
public class ThirdPartyAppUtil {

    private static final String PACKAGENAME_WECHAT = "com.tencent.mm";

    /**
     * 是否安装了微信
     */
    public static boolean isWeChatAvilible(Context context) {
        return AppTool.isInstalled(context, PACKAGENAME_WECHAT);
    }
}
