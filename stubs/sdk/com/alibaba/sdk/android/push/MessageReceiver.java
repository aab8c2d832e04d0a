// Stand-in for Alibaba Cloud Push's com.alibaba.sdk.android.push.MessageReceiver. The real SDK
// hands pushes from its channel to this receiver; here a push is a broadcast with action ACTION_RECEIVE
// (registered for the app's subclass in the manifest), so a run delivers one with sendBroadcast:
//   EXTRA_TYPE        TYPE_MESSAGE | TYPE_NOTIFICATION | TYPE_OPENED | TYPE_CLICKED_WITH_NO_ACTION
//                     | TYPE_RECEIVED_IN_APP | TYPE_REMOVED
//   EXTRA_MESSAGE_ID  message id (message, removed)
//   EXTRA_TITLE       title
//   EXTRA_CONTENT     content of a message, summary of a notification
//   EXTRA_EXTRAS      the notification's extra map: a Bundle of strings or a JSON object string
//   EXTRA_OPEN_TYPE, EXTRA_OPEN_ACTIVITY, EXTRA_OPEN_URL   (received in app only)
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_MESSAGE_ID = "messageId";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_EXTRAS = "extraMap";
    public static final String EXTRA_OPEN_TYPE = "openType";
    public static final String EXTRA_OPEN_ACTIVITY = "openActivity";
    public static final String EXTRA_OPEN_URL = "openUrl";

    public static final String TYPE_MESSAGE = "message";
    public static final String TYPE_NOTIFICATION = "notification";
    public static final String TYPE_OPENED = "opened";
    public static final String TYPE_CLICKED_WITH_NO_ACTION = "clickedWithNoAction";
    public static final String TYPE_RECEIVED_IN_APP = "receivedInApp";
    public static final String TYPE_REMOVED = "removed";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        String type = intent.getStringExtra(EXTRA_TYPE);
        String title = intent.getStringExtra(EXTRA_TITLE);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        if (TYPE_MESSAGE.equals(type)) {
            onMessage(context, new CPushMessage(intent.getStringExtra(EXTRA_MESSAGE_ID), title, content));
        } else if (TYPE_NOTIFICATION.equals(type)) {
            onNotification(context, title, content, extraMap(intent));
        } else if (TYPE_OPENED.equals(type)) {
            onNotificationOpened(context, title, content, extraJson(intent));
        } else if (TYPE_CLICKED_WITH_NO_ACTION.equals(type)) {
            onNotificationClickedWithNoAction(context, title, content, extraJson(intent));
        } else if (TYPE_RECEIVED_IN_APP.equals(type)) {
            onNotificationReceivedInApp(context, title, content, extraMap(intent),
                    intent.getIntExtra(EXTRA_OPEN_TYPE, 1), intent.getStringExtra(EXTRA_OPEN_ACTIVITY),
                    intent.getStringExtra(EXTRA_OPEN_URL));
        } else if (TYPE_REMOVED.equals(type)) {
            onNotificationRemoved(context, intent.getStringExtra(EXTRA_MESSAGE_ID));
        }
    }

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
                                                        Map<String, String> extraMap, int openType,
                                                        String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    /** The extra map of a push intent (EXTRA_EXTRAS as Bundle or JSON object); empty when absent. */
    static Map<String, String> extraMap(Intent intent) {
        Map<String, String> map = new LinkedHashMap<>();
        Object extras = intent.getExtras() == null ? null : intent.getExtras().get(EXTRA_EXTRAS);
        if (extras instanceof Bundle) {
            Bundle bundle = (Bundle) extras;
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                map.put(key, value == null ? null : String.valueOf(value));
            }
        } else if (extras != null) {
            try {
                JSONObject json = new JSONObject(String.valueOf(extras));
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, json.isNull(key) ? null : String.valueOf(json.get(key)));
                }
            } catch (JSONException e) {
                throw new IllegalArgumentException("push extra map is not a JSON object: " + extras, e);
            }
        }
        return map;
    }

    /** The extra map of a push intent as a JSON object string, the form the opened callbacks get. */
    static String extraJson(Intent intent) {
        Object extras = intent.getExtras() == null ? null : intent.getExtras().get(EXTRA_EXTRAS);
        if (extras instanceof String) {
            return (String) extras;
        }
        return new JSONObject(extraMap(intent)).toString();
    }
}
