/*
 * Shows the About screen with a rating entry, an update-check entry and the installed version. The
 * update entry is registered with RedpointManager under the version-update group. The update
 * check's callback then raises or clears that group, so the entry's badge follows the latest
 * result. Tapping the rating entry opens the app market through JumpUtil, and the back area closes
 * the screen.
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

import com.lanvibex.app.AppConstant;
import com.lanvibex.app.R;
import com.lanvibex.app.helper.RedpointManager;
import com.lanvibex.app.helper.UpdateAppHelper;
import com.lanvibex.app.ui.customView.SettingItem;
import com.lanvibex.app.util.AppTool;
import com.lanvibex.app.util.JumpUtil;

public class AboutActivity extends SwipeBackActivity implements SettingItem.OnSettingItemClickListener {

    @BindView(R.id.with_back_title_text)
    TextView withBackTitleText;
    @BindView(R.id.about_layout)
    LinearLayout aboutLayout;
    @BindView(R.id.about_level)
    SettingItem aboutLevel;
    @BindView(R.id.about_update)
    SettingItem aboutUpdate;
    @BindView(R.id.about_version)
    TextView aboutVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShadowVisible(false);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        // These layout flags need API 16; with them the content is laid out behind the status bar.
        if (Build.VERSION.SDK_INT >= 16) {
            aboutLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        withBackTitleText.setText(getResources().getString(R.string.setting_about));
        aboutLevel.setOnSettingItemClickListener(this);
        aboutUpdate.setOnSettingItemClickListener(this);
        // Registering links this item to the group that the update callback below notifies or
        // cancels.
        RedpointManager.register(aboutUpdate, AppConstant.RedpointGroupId.RED_POINT_GROUP_VERSION_UPDATE);
        // The about_version_s format is filled with the installed version returned by
        // AppTool.getApkVersion.
        aboutVersion.setText("" + String.format(getResources().getString(R.string.about_version_s), AppTool.getApkVersion(mActivity)));
    }

    @OnClick(R.id.back_layout)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onSettingItemClick(View view) {
        // Both setting items share this listener and are told apart by view ID.
        switch (view.getId()) {
            case R.id.about_level:
                JumpUtil.toMarket(mActivity);
                break;
            case R.id.about_update:
                UpdateAppHelper helper = new UpdateAppHelper(mActivity);
                // A new helper is built on each tap; only onOver does anything, and onDealOver is
                // left empty.
                helper.checkAppVersion(true, new UpdateAppHelper.CheckVersionCallback() {
                    @Override
                    public void onOver(boolean requestUpdate, String versionName) {
                        // A pending update raises the badge; otherwise the group is cancelled so a
                        // stale badge from an earlier check disappears.
                        if (requestUpdate){
                            RedpointManager.notifyGroup(AppConstant.RedpointGroupId.RED_POINT_GROUP_VERSION_UPDATE);
                        }else {
                            RedpointManager.cancelGroup(AppConstant.RedpointGroupId.RED_POINT_GROUP_VERSION_UPDATE);
                        }
                    }

                    @Override
                    public void onDealOver(boolean isForce, boolean needClose) {

                    }
                });
                break;
        }
    }
}
