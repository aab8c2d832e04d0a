/*
 * Shows one system message passed in by the caller. The intent's "systemmap" extra carries a map
 * whose "title", "pushTime" and "content" entries fill the three text views, and tapping the back
 * area closes the page.
 */
package com.lanvibex.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvibex.app.R;
import com.lanvibex.app.util.SerializableMap;

import java.util.Map;

public class SystemItemActivity extends SwipeBackActivity {
    @BindView(R.id.back_layout)
    LinearLayout backLayout;
    @BindView(R.id.with_back_title_text)
    TextView withBackTitleText;
    @BindView(R.id.system_title_tv)
    TextView systemTitleTv;
    @BindView(R.id.alarm_system_time)
    TextView alarmSystemTime;
    @BindView(R.id.system_content_tv)
    TextView systemContentTv;
    Map<String, Object> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_system);
        ButterKnife.bind(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Turns off the swipe-back edge shadow for this page.
        setShadowVisible(false);
        // The extra must be present and hold a SerializableMap. The three keys read in initView
        // must also exist, since each value is turned into text with toString.
        SerializableMap serializableMap = (SerializableMap) getIntent().getExtras().get("systemmap");
        map = serializableMap.getMap();
        initView();
    }

    private void initView() {
        withBackTitleText.setText(R.string.message_system);
        systemTitleTv.setText(map.get("title").toString());
        alarmSystemTime.setText(map.get("pushTime").toString());
        systemContentTv.setText(map.get("content").toString());
    }


    @OnClick(R.id.back_layout)
    public void onViewClicked() {
        finish();
    }
}
