/*
 * Handles taps on system push notifications: it logs the title, summary and extras, passes the
 * extras and itself as context to NotificationOpenHelper, then finishes right away so it does not
 * stay open after the callback.
 */
package com.lanvibex.app.ui.activity;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.lanvibex.app.helper.NotificationOpenHelper;
import com.lanvibex.app.util.LogUtils;

import java.util.Map;

public class MyPushActivity extends AndroidPopupActivity {
    static final String TAG = "MyPushActivity";

    /**
     * 通知被打开时会执行的回调函数
     * @param title 标题
     * @param summary 内容
     * @param extMap 扩展字段
     */
    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extMap) {
        LogUtils.out("MyPushActivity onSysNoticeOpened title = " + title + " summary = " + summary + " extMap = " + extMap);
        NotificationOpenHelper.getInstance().parseExtraMap(this,extMap);
        finish();
    }
}
