/*
 * Builds the settings menu, in which each row opens its own screen through JumpUtil. The exception
 * is the bind row, which first asks the server whether a phone number is bound. If one is bound,
 * the flow passes to a DeviceBindHelper; if not, that state is stored and a dialog is shown that
 * can open PhoneBindActivity. The bind row's title is set from the stored preference on resume and
 * updated by the helper's callbacks, and activity results are passed on to the helper. The logout
 * row calls requestLogout.
 */
package com.lanvibex.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvibex.app.AppConstant;
import com.lanvibex.app.R;
import com.lanvibex.app.api.ApiCallBack;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.helper.DeviceBindHelper;
import com.lanvibex.app.helper.RedpointManager;
import com.lanvibex.app.ui.customView.SettingItem;
import com.lanvibex.app.util.AppPreference;
import com.lanvibex.app.util.JumpUtil;

/**
 * Description:我-设置
 */
public class SettingActivity extends SwipeBackActivity implements SettingItem.OnSettingItemClickListener {
    /**
     * Extra that is passed to PhoneBindActivity when the dialog opens it.
     */
    public static final String PARAM_TO_PHONE_BIND_ACTIVITY = "device_bind";
    private static final String TAG = "SettingActivity";

    @BindView(R.id.with_back_title_text)
    TextView withBackTitleText;
    @BindView(R.id.setting_layout)
    LinearLayout settingLayout;
    @BindView(R.id.setting_alarm)
    SettingItem settingAlarm;
    @BindView(R.id.setting_secrecy)
    SettingItem settingSecrecy;
    @BindView(R.id.setting_help)
    SettingItem settingHelp;
    @BindView(R.id.setting_bind)
    SettingItem settingBind;
    @BindView(R.id.setting_comment)
    SettingItem settingComment;
    @BindView(R.id.setting_about)
    SettingItem settingAbout;
    /**
     * Both texts are filled from string resources at bind time. They are compared with the
     * server's message to tell a bound number from an unbound one.
     */
    @BindString(R.string.setting_bind_phone_text)
    String bindPhoneText;
    @BindString(R.string.setting_not_bind_phone_text)
    String notBindPhoneText;
    private DeviceBindHelper deviceBindHelper;//设备绑定帮助类
    /**
     * Created on first use and then reused, so repeated requests show the same dialog.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settingLayout.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // Must run before onResume, which uses the helper.
        initDeviceBindHelper();
        withBackTitleText.setText(getResources().getString(R.string.set_setting));
        settingAlarm.setOnSettingItemClickListener(this);
        settingHelp.setOnSettingItemClickListener(this);
        settingComment.setOnSettingItemClickListener(this);
        settingAbout.setOnSettingItemClickListener(this);
        settingSecrecy.setOnSettingItemClickListener(this);
        settingBind.setOnSettingItemClickListener(this);
        // Registers the About row with the version-update red-point group.
        RedpointManager.register(settingAbout, AppConstant.RedpointGroupId.RED_POINT_GROUP_VERSION_UPDATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored state sets the title at once. requestDeviceIsBind then asks the helper to
        // check again, and checkBindStatuSuccess below can overwrite the title.
        if (deviceBindHelper.isAppPreferenceBind()) {
            settingBind.setTitle(R.string.set_device_unbinding);
        } else {
            settingBind.setTitle(R.string.set_device_binding);
        }
        deviceBindHelper.requestDeviceIsBind();
    }

    /**
     * 初始化设备绑定帮助类
     */
    private void initDeviceBindHelper() {
        // An anonymous subclass, so that the helper's results can update the bind row's title.
        deviceBindHelper = new DeviceBindHelper(mActivity) {
            @Override
            public void bindSuccess() {
                // The view field may already be cleared when the helper reports back, so a null
                // row is skipped.
                if (settingBind != null)
                    settingBind.setTitle(R.string.set_device_unbinding);
            }

            @Override
            public void checkBindStatuSuccess(boolean alreadyBinding) {
                if (settingBind != null)
                    if (alreadyBinding) {
                        settingBind.setTitle(R.string.set_device_unbinding);
                    } else {
                        settingBind.setTitle(R.string.set_device_binding);
                    }
            }
        };
    }

    /**
     * The binding routes both the back layout and the logout row here, and the view's id picks the
     * action.
     */
    @OnClick({R.id.back_layout, R.id.setting_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.setting_logout:
                requestLogout();
                break;
        }
    }

    @Override
    public void onSettingItemClick(View view) {
        switch (view.getId()) {
            case R.id.setting_alarm:
                JumpUtil.toOtherActivity(mActivity, AlarmActivity.class);
                break;
            case R.id.setting_help:
                JumpUtil.toOtherActivity(mActivity, HelpActivity.class);
                break;
            // Binding does not open directly; the server first decides whether a phone number is
            // bound.
            case R.id.setting_bind:
                requestIsPhoneBind();
                break;
            case R.id.setting_secrecy:
                JumpUtil.toOtherActivity(mActivity, SecrecyActivity.class);
                break;
            case R.id.setting_comment:
                JumpUtil.toOtherActivity(mActivity, CommentActivity.class);
                break;
            case R.id.setting_about:
                JumpUtil.toOtherActivity(mActivity, AboutActivity.class);
                break;
        }
    }

    /**
     * 手机号绑定未绑定接口调用
     */
    private void requestIsPhoneBind() {
        mApi.isBindPhoneNumber(token).enqueue(new ApiCallBack<Result>() {

            @Override
            public void onSuccess(String message, Result data) {
                // A success call is not enough on its own: the message must equal the bound-phone
                // text, and any other text changes nothing. On a match, the stored flag is set
                // from the same comparison and the helper's onClick starts with this screen's tag.
                if (data.getMessage().equals(bindPhoneText)) {
                    AppPreference.getInstance().setBindMoble(data.getMessage().equals(mActivity.getResources().getString(R.string.setting_bind_phone_text)));
                    deviceBindHelper.onClick("SettingActivity");
                }
            }

            @Override
            public void onFailure(String message, Result data) {
                // The dialog is shown only when the body and its message are present and the
                // message equals notBindPhoneText; any other failure is dropped without notice.
                // The stored flag is set by comparing with the bound text, which is false whenever
                // the two strings differ.
                if (data != null) {
                    if (data.getMessage() != null) {
                        if (data.getMessage().equals(notBindPhoneText)) {
                            AppPreference.getInstance().setBindMoble(data.getMessage().equals(mActivity.getResources().getString(R.string.setting_bind_phone_text)));
                            showMobileBindAlert();
                        }
                    }
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    public void showMobileBindAlert() {
        if (alertDialog == null) {
            // Because the dialog is not cancelable, the back key and outside taps cannot dismiss
            // it. The user must choose either to open binding or to cancel.
            alertDialog = new AlertDialog.Builder(mActivity).setTitle(R.string.set_devicebind_phone_not_bind_title)
                    .setMessage(R.string.set_devicebind_phone_not_bind_msg)
                    .setPositiveButton(R.string.no_device_yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens phone binding with PARAM_TO_PHONE_BIND_ACTIVITY as its
                            // parameter.
                            JumpUtil.toOtherActivityWithParam(mActivity, PhoneBindActivity.class, PARAM_TO_PHONE_BIND_ACTIVITY);
                        }
                    })
                    .setNeutralButton(R.string.no_device_no, new DialogInterface.OnClickListener() { // 取消
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setCancelable(false).create();
        }
        alertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the helper, which decides what to do with it.
        deviceBindHelper.onActivityResult(requestCode, resultCode, data);
    }
}
