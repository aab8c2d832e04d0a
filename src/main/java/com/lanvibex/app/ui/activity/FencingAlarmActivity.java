/*
 * Sets up the fence alarm screen: it inflates the layout, binds its views, lets content draw under
 * the status bar, sets the title text and finishes on a tap of the back row. The right button
 * views are bound but get no behavior here.
 */
package com.lanvibex.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvibex.app.R;

public class FencingAlarmActivity extends SwipeBackActivity {

    @BindView(R.id.back_layout)
    LinearLayout backLayout;
    @BindView(R.id.with_back_title_text)
    TextView withBackTitleText;
    @BindView(R.id.right_button)
    TextView rightButton;
    @BindView(R.id.right_button_layout)
    FrameLayout rightButtonLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fencing_alarm);
        ButterKnife.bind(this);
        // Lets the layout extend under the status bar while keeping the insets stable.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setShadowVisible(false);
        withBackTitleText.setText(getResources().getString(R.string.alarm_fencing));
    }

    @OnClick(R.id.back_layout)
    public void onViewClicked() {
        finish();
    }

}
