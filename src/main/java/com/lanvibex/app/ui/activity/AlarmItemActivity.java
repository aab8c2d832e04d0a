/*
 * Shows the details of one alarm passed in the launching intent: its type, its time and, through a
 * reverse geocoding helper, its location. onCreate inflates the layout, binds the views, unpacks
 * the SerializableMap extra into map and only then calls initView, which reads four keys from that
 * map. The back row closes the screen.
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
import com.lanvibex.app.util.AlarmUtil;
import com.lanvibex.app.util.GeocoderSearchUtil;
import com.lanvibex.app.util.SerializableMap;

import java.util.Map;

public class AlarmItemActivity extends SwipeBackActivity {

    @BindView(R.id.alarm_time_tv)
    TextView alarmTimeTv;
    @BindView(R.id.back_layout)
    LinearLayout backLayout;
    @BindView(R.id.with_back_title_text)
    TextView withBackTitleText;
    @BindView(R.id.alarm_type_tv)
    TextView alarmTypeTv;
    @BindView(R.id.alarm_loction)
    TextView alarmLoction;

    Map<String, Object> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_alarm);
        ButterKnife.bind(this);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setShadowVisible(false);
        // The intent must carry a SerializableMap under "alarmmap"; without extras or without that
        // key, this line fails before any view is filled.
        SerializableMap serializableMap = (SerializableMap) getIntent().getExtras().get("alarmmap");
        map = serializableMap.getMap();
        initView();
    }

    private void initView() {
        withBackTitleText.setText(R.string.message_alarm);
        alarmTypeTv.setText(new AlarmUtil().deal(map.get("alarmType").toString()));
        alarmTimeTv.setText(map.get("alarmTime").toString());
        GeocoderSearchUtil geocoderSearchUtil = new GeocoderSearchUtil(this);
        // The values are unboxed, so they must be stored as Double; a missing key or another boxed
        // type throws here.
        double latitude = (double) map.get("latitude");
        double longitude = (double) map.get("longitude");
        // The location view is handed to the helper together with the coordinates; this activity
        // sets no text on it itself.
        geocoderSearchUtil.search(latitude, longitude, alarmLoction);
    }


    @OnClick(R.id.back_layout)
    public void onViewClicked() {
        finish();
    }
}
