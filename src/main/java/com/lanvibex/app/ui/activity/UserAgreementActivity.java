/*
 * Static user agreement page with swipe-back. Its text comes entirely from the
 * activity_user_agreement layout; the code only sets the title and makes the back row finish the
 * page.
 */
package com.lanvibex.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvibex.app.R;

/**
 * 用户协议
 */
public class UserAgreementActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        TextView withBackTitleText = (TextView) findViewById(R.id.with_back_title_text);
        withBackTitleText.setText(R.string.user_agreement_title);
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
