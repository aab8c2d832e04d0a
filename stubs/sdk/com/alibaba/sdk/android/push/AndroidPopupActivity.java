// Stand-in for Alibaba Cloud Push's com.alibaba.sdk.android.push.AndroidPopupActivity: the
// activity a tapped push notification opens. It reads the notification from its intent, with the
// extra names of MessageReceiver (EXTRA_TITLE, EXTRA_CONTENT for the summary, EXTRA_EXTRAS as a
// Bundle or JSON object), and hands it to onSysNoticeOpened. An intent without a title or extra
// map carries no notification and is not handed on.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && (intent.hasExtra(MessageReceiver.EXTRA_TITLE) || intent.hasExtra(MessageReceiver.EXTRA_EXTRAS))) {
            onSysNoticeOpened(intent.getStringExtra(MessageReceiver.EXTRA_TITLE),
                    intent.getStringExtra(MessageReceiver.EXTRA_CONTENT),
                    MessageReceiver.extraMap(intent));
        }
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
