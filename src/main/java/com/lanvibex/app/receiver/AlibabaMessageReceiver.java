/*
 * Handles callbacks from the Alibaba Cloud push SDK. Incoming notifications are checked for late
 * delivery: when the start-network flag in AppPreference is set and the alarm time in the extras
 * is at least five minutes in the past, a delay broadcast is sent. Custom messages go to
 * NotificationMessageHelper and opened notifications go to NotificationOpenHelper, while the other
 * callbacks only log. isTimeDalay writes nowTime, and the notification log line then reads it.
 */
package com.lanvibex.app.receiver;

import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.lanvibex.app.AppConstant;
import com.lanvibex.app.helper.NotificationMessageHelper;
import com.lanvibex.app.helper.NotificationOpenHelper;
import com.lanvibex.app.util.AppPreference;
import com.lanvibex.app.util.LogUtils;

import java.util.Map;

import org.joda.time.DateTime;

/**
 * 阿里云推送消息接收
 */
public class AlibabaMessageReceiver extends MessageReceiver {

    private static final String TAG = "alibabaMessage ";
    /**
     * Measured in minutes and compared with the whole-minute gap from isTimeDalay, so a gap of
     * exactly five counts as delayed.
     */
    private static final long THRESHOLD_DALAY_TIME = 5;
    /**
     * Stays null until the first delay check and is replaced on each check; the notification log
     * prints it as epoch seconds, or as empty while it is null.
     */
    DateTime nowTime;

    NotificationMessageHelper mNotificationMessageHelper = new NotificationMessageHelper();

    /**
     * Both extras are parsed only when getStartNetState() is true, because && stops early. In that
     * case a missing or non-numeric pushTime or alarmTime makes Long.parseLong throw
     * NumberFormatException. When the flag is false, nowTime is not refreshed, so the log shows
     * the time from an earlier check.
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        //通知处理
        if (AppPreference.getInstance().getStartNetState() && isTimeDalay(Long.parseLong(extraMap.get("pushTime")), Long.parseLong(extraMap.get("alarmTime")))) {
            Intent intent = new Intent(AppConstant.Constant.BROADCAST_ACTION_MAINRECEIVER_PUSH_DALAY);
            // The action string also serves as the extra key, with the value 1.
            intent.putExtra(AppConstant.Constant.BROADCAST_ACTION_MAINRECEIVER_PUSH_DALAY, 1);
            context.sendBroadcast(intent);
        }
        LogUtils.out(TAG + "Receive notification, title: " + title + ", summary: " + summary + ", extraMap: " + extraMap + ", nowTime: " + (nowTime == null ? "" : String.valueOf(nowTime.getMillis() / 1000)));
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        //消息处理
        mNotificationMessageHelper.onMessage(context, cPushMessage);
        LogUtils.out(TAG + "onMessage, messageId: " + cPushMessage.getMessageId() + ", title: " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    /**
     * Unlike onNotification, the extras arrive here as a single string, which
     * NotificationOpenHelper parses after the log line.
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        //通知打开处理
        LogUtils.out(TAG + "onNotificationOpened, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
        NotificationOpenHelper.getInstance().parseExtraMap(context, extraMap);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        //无动作通知处理
        LogUtils.out(TAG + "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        //应用内消息接收处理
        LogUtils.out(TAG + "onNotificationReceivedInApp, title: " + title +
                ", summary: " + summary + ", extraMap:" + extraMap + ", openType:" + openType + ", parseExtraMap:" + openActivity + ", openUrl:" + openUrl);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        LogUtils.out(TAG + "onNotificationRemoved");
    }

    /**
     * alarmTime is taken as epoch seconds. Example: a current time of 1,000,600,000 ms gives
     * 1,000,600 s and 16,676 min, and an alarmTime of 1,000,300 gives 16,671 min, so the gap of 5
     * returns true. An alarm time in the future gives a negative gap and returns false.
     */
    private boolean isTimeDalay(long pushTime, long alarmTime) {
        nowTime = new DateTime();
        // Each side is floored to whole minutes separately, so the gap can differ by one from the
        // exact number of elapsed minutes.
        Long daylayTime = (nowTime.getMillis() / 1000 / 60 - alarmTime / 60);
        return daylayTime >= THRESHOLD_DALAY_TIME;
    }
}
