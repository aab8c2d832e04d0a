/*
 * Presents a single privacy switch whose state is reloaded from the stored preference on every
 * resume. A change is saved locally at once and then sent to the server, with 1 for on and 0 for
 * off. A failed request rolls back both the preference and the switch and shows an error message,
 * while a successful one changes nothing further. Each real change is also recorded as a tracking
 * event.
 */
package com.lanvibex.app.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvibex.app.MyApplication;
import com.lanvibex.app.R;
import com.lanvibex.app.api.ApiCallBack;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.helper.CustomEventsHelper;
import com.lanvibex.app.ui.customView.SettingItem;
import com.lanvibex.app.util.AppPreference;

/**
 * Description: 隐私设置
 */
public class SecrecyActivity extends SwipeBackActivity implements SettingItem.OnSettingItemCheckChangeListener {


    @BindView(R.id.with_back_title_text)
    TextView withBackTitleText;
    @BindView(R.id.secrecy_turn)
    SettingItem secrecyTurn;
    @BindView(R.id.secrecy_layout)
    LinearLayout secrecyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secrecy);
        ButterKnife.bind(this);
        // API level 16 is the first with these layout flags, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= 16) {
            secrecyLayout.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        setShadowVisible(false);
        withBackTitleText.setText(getResources().getString(R.string.setting_secrecy));
        secrecyTurn.setOnSettingItemCheckChangeListener(this);
    }

    @OnClick(R.id.back_layout)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the preference each time the screen comes back to the front. The switch then
        // shows the last stored value, including one that was rolled back after a failed request.
        secrecyTurn.setChecked(AppPreference.getInstance().getSecrecySetting());
    }

    @Override
    public void onSettingItemCheckChange(View view, boolean isChecked) {
        switch (view.getId()) {
            case R.id.secrecy_turn:
                // Comparing with the stored value means that setting the switch to the value
                // already stored, as onResume does, sends no request. For example, stored false
                // and a tap to true sends 1.
                if (isChecked != AppPreference.getInstance().getSecrecySetting()) {
                    // Stored as sent, so a change back before the answer is sent too.
                    AppPreference.getInstance().setSecrecySetting(isChecked);
                    mApi.modifyPrivacyTrack(isChecked ? 1 : 0, AppPreference.getInstance().getToken()).enqueue(new ApiCallBack<Result>() {
                        @Override
                        public void onSuccess(String message, Result data) {

                        }

                        @Override
                        public void onFailure(String message, Result data) {
                            // The preference is restored before the switch. If resetting the
                            // switch calls this listener again, the listener finds the two values
                            // equal and sends nothing.
                            AppPreference.getInstance().setSecrecySetting(!isChecked);
                            // The field may already be cleared by the time the response arrives.
                            if (secrecyTurn != null)
                                secrecyTurn.setChecked(!isChecked);
                            MyApplication.talk(R.string.setting_item_update_err);
                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
                    CustomEventsHelper.buriedPoint("SecrecySetting_secrecy", "SecrecyActivity", isChecked + "", "checked");
                }
        }
    }
}
