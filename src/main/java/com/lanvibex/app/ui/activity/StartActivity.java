/*
 * Runs the splash screen's start-up checks and opens the next page once all of them have reported.
 * onResume first settles runtime permissions. afterCheckPermission then starts a fixed wait, a
 * version check and the login step. Each finished step calls overOneCheck with a label, and for
 * network requests this happens in onCompleted. When the eighth label arrives, overOneCheck opens
 * the page stored in targitActivity and closes the splash. The state they share is checkItems, the
 * target value and the checkStarted flag, all used on the main thread; the wait thread posts its
 * report back there.
 */
package com.lanvibex.app.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.google.gson.Gson;
import com.lanvibex.app.AppConstant;
import com.lanvibex.app.R;
import com.lanvibex.app.api.ApiCallBack;
import com.lanvibex.app.bean.ConfigBean;
import com.lanvibex.app.bean.MyCarInfoBean;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.bean.User;
import com.lanvibex.app.helper.CloudPushHelper;
import com.lanvibex.app.helper.NotificationHelper;
import com.lanvibex.app.helper.PermissionMulterHelper;
import com.lanvibex.app.helper.RedpointManager;
import com.lanvibex.app.helper.UpdateAppHelper;
import com.lanvibex.app.util.AppPreference;
import com.lanvibex.app.util.AppTool;
import com.lanvibex.app.util.JumpUtil;
import com.lanvibex.app.util.LogUtils;
import com.lanvibex.app.util.NetWorkUtils;
import com.lanvibex.app.util.UserSettingUtil;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends BaseActivity {


    /**
     * Prefix put in front of every log line from this screen, so start-up progress can be followed
     * in the log.
     */
    private static final String TAG = "startInit ";

    /**
     * In milliseconds; the wait is one of the counted items, so the splash stays at least this
     * long even when every request returns sooner.
     */
    private static final long minWait = 1000;  //本次页面展示的最小等待时间
    /**
     * Values for targitActivity; 0 means no page has been chosen, and overOneCheck then only
     * closes the splash.
     */
    private static final int MAIN_ACTIVITY = 1;
    private static final int LOGIN_ACTIVITY = 2;

    private int targitActivity = 0;    //跳转的目标页面

    /**
     * Both login paths add exactly eight items. Four are shared: permission, wait, version and
     * autoLogin. The other four are either the user-setting, relay, phone-binding and device-info
     * requests or their four "no ..." labels. Changing the steps means changing this number.
     */
    private int checkCount = 8;         		//需要检查的项数,可根据实际情况变更
    /**
     * Read only in onRequestPermissionsResult; while it is false, each permission result adds an
     * item.
     */
    private boolean permissionCheckCount = false;
    /** Set once the counted steps have started; they run only once. */
    private boolean checkStarted = false;
    /**
     * Labels of finished steps; only the size decides when to move on, so a label added twice
     * counts twice.
     */
    private List<String> checkItems = new ArrayList<>(); 	//已经做了请求的项


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);  //类似于设置全屏
        // Records whether a network was reachable at start-up, before any request is sent.
        AppPreference.getInstance().setStartNetState(NetWorkUtils.isNetworkConnected(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once started, the steps are left to report back when the user returns to the splash.
        if (checkStarted) {
            return;
        }
        // Until then each resume restarts the count, so items recorded before this resume no
        // longer count toward checkCount.
        checkItems.clear();

        // Below API 23 permissions are granted at install, so the counted steps start at once.
        if (Build.VERSION.SDK_INT < 23) { //android 6.0以下忽略权限校验
            LogUtils.out(TAG + "ignore permission over,Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
            afterCheckPermission();
            return;
        }

        // 如果已经申请过权限了,就不再申请了
        if (AppPreference.getInstance().getPermissionRequest()) {

            LogUtils.out(TAG + "check app permission over");
            afterCheckPermission();
        } else {
            // 第一次申请权限
            PermissionMulterHelper.requestMulter(mActivity);
        }
    }

    /**
     * Sets checkStarted before counting, so a later onResume can neither clear checkItems nor
     * start the steps again. autoLogin runs last, after the version check and the wait have been
     * started.
     */
    private void afterCheckPermission() {
        checkStarted = true;
        overOneCheck("checkAppPermission");
        startWaitTime(); //固定停留时间
        checkVersion(); //检查App版本
        autoLogin(); //自动登录并请求相关内容
    }

    private void startWaitTime() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // An interrupted sleep still falls through and counts the item, so the splash
                    // does not stall on it.
                    Thread.sleep(minWait);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LogUtils.out(TAG + "wait time over");
                // Counted on the main thread, as the network callbacks are.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        overOneCheck("startWaitTime");
                    }
                });
            }
        }).start();
    }

    private void checkRelayStatu() {
        // The item is counted in onCompleted rather than in the success branch, so the count does
        // not rest on the reply's content.
        mApi.getrelaystatus(AppPreference.getInstance().getToken()).enqueue(new ApiCallBack<Result<Integer>>() {

            @Override
            public void onSuccess(String message, Result<Integer> object) {
                if (object != null) {
                    LogUtils.out(TAG + "check relay setting over");
                    // A data value of 1 stores that a relay exists; any other value, such as 0,
                    // stores false.
                    AppPreference.getInstance().setRelayExsit(object.getData() == 1);
                }
            }

            @Override
            public void onFailure(String message, Result<Integer> object) {
                LogUtils.err(TAG + "check relay setting failure");
            }

            @Override
            public void onCompleted() {
                overOneCheck("checkRelayStatu");
            }
        });
    }

    private void checkUserSetting() {

        mApi.getUserConfig(AppPreference.getInstance().getToken()).enqueue(new ApiCallBack<Result<ConfigBean>>() {
            @Override
            public void onSuccess(String message, Result<ConfigBean> result) {

                ConfigBean data = result.getData();
                if (data != null) {
                    UserSettingUtil.saveUserSetting(mActivity, data);
                    // Sound is switched off only for the type "NONE"; any other type, and a null
                    // type, keep it on.
                    NotificationHelper.setNotificationSound(mActivity, !"NONE".equals(data.getNotifyType()));
                    LogUtils.out(TAG + "check user setting over");
                }
            }

            @Override
            public void onFailure(String message, Result<ConfigBean> result) {
                LogUtils.err(TAG + "check user setting failure");
            }

            @Override
            public void onCompleted() {
                overOneCheck("checkUserSetting");
            }
        });
    }

    /**
     * Not a counted step, so the next page may open before this reply arrives; its results only go
     * to preferences. It uses the inherited token field rather than the preference token the other
     * requests read.
     */
    public void requestMyCarInfo() {

        mApi.myCarinfo(token).enqueue(new ApiCallBack<Result<List<MyCarInfoBean>>>() {
            @Override
            public void onSuccess(String message, Result<List<MyCarInfoBean>> object) {
                // 没有车辆时不处理
                if (object.getData() == null || object.getData().isEmpty()) {
                    return;
                }
                // Only the first car in the list is used. Its category becomes the device type,
                // and its device value is stored only when that category was present too.
                String lastCategory = object.getData().get(0).getCarCategory();
                if (lastCategory != null) {
                    AppPreference.getInstance().setDeviceType(lastCategory);
                    String deviceype = object.getData().get(0).getDevicetype();
                    if (deviceype != null) {
                        AppPreference.getInstance().setDevice(deviceype);
                    }
                }
            }

            @Override
            public void onFailure(String message, Result<List<MyCarInfoBean>> object) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaves the splash without opening any page, even while checks are still running.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (!permissionCheckCount) {
            overOneCheck("checkAppPermission"); //权限检查
            LogUtils.out(TAG + "check and deal app permission over");
        }
    }

    private void checkVersion() {
        new UpdateAppHelper(mActivity).checkAppVersion(true, new UpdateAppHelper.CheckVersionCallback() {
            @Override
            public void onOver(boolean requestUpdate, String newVersion) {
                if (requestUpdate) {
                    // A newer version lights the version-update red point group; otherwise the
                    // group is cleared.
                    RedpointManager.notifyGroup(AppConstant.RedpointGroupId.RED_POINT_GROUP_VERSION_UPDATE);
                } else {
                    RedpointManager.cancelGroup(AppConstant.RedpointGroupId.RED_POINT_GROUP_VERSION_UPDATE);
                }
            }

            @Override
            public void onDealOver(boolean forceUpdating, boolean updateCancled) {
                // When a forced update is cancelled, the app closes without counting this item, so
                // no page is opened.
                if (forceUpdating && updateCancled) {
                    StartActivity.this.finish();
                } else {
                    overOneCheck("checkVersion");
                }
            }
        });
    }

    private void autoLogin() {
        // Starts true and is cleared only when auto login is enabled and a non-empty token is
        // stored.
        boolean sendRequest = true; // 是否需要跳转登录页
        // 如果本地支持自动登录, 就先尝试从本地取token
        if (AppPreference.getInstance().getAutoLogin()) {

            String token = AppPreference.getInstance().getToken();
            User user = AppPreference.getInstance().getUser();

            // 取到的token有东西, 则自动成功
            if (!AppTool.isEmpty(token)) {

                LogUtils.out(TAG + "auto login success user = " + new Gson().toJson(user));

                uploadDebugInfo();
                //请求到token后的初始化
                CloudPushHelper.bindCloudChannel(AppPreference.getInstance().getUser().getUserName());

                // These three requests plus uploadDebugInfo above are the four counted requests of
                // this path; requestMyCarInfo is not counted.
                checkUserSetting();
                checkRelayStatu();
                checkIsBindMoble();
                requestMyCarInfo();

                sendRequest = false;
                // The target is set synchronously, before the "autoLogin" item that both paths
                // need to reach eight. So the jump in overOneCheck finds a chosen page.
                targitActivity = MAIN_ACTIVITY;
            }
        }

        // 没有自动登录的支持或token为空,则跳转登录页
        if (sendRequest) {
            LogUtils.out(TAG + "auto login faild,request to login");
            // These four labels replace the four requests of the logged-in path, keeping the total
            // at eight: 3 shared items + 4 + "autoLogin".
            overOneCheck("no checkUserSetting");
            overOneCheck("no checkRelaySetting");
            overOneCheck("no uploadDebugInfo");
            overOneCheck("no checkIsBindMoble");
            targitActivity = LOGIN_ACTIVITY;
        }
        overOneCheck("autoLogin");
    }

    //检查绑定手机情况
    private void checkIsBindMoble() {
        mApi.isBindPhoneNumber(AppPreference.getInstance().getToken()).enqueue(new ApiCallBack<Result>() {

            @Override
            public void onSuccess(String message, Result object) {
                // Bound only when the reply message equals the bind-phone text resource exactly;
                // any other message stores false.
                AppPreference.getInstance().setBindMoble(object.getMessage().equals(mActivity.getResources().getString(R.string.setting_bind_phone_text)));
            }

            @Override
            public void onFailure(String message, Result object) {
                if (object != null) {
                    AppPreference.getInstance().setBindMoble(object.getMessage().equals(mActivity.getResources().getString(R.string.setting_bind_phone_text)));
                }
            }

            @Override
            public void onCompleted() {
                overOneCheck("checkIsBindMoble");
            }
        });
    }

    //上传设备型号等相关信息
    private void uploadDebugInfo() {
        // Brand, manufacturer and model are sent as one newline-separated string, together with
        // the OS release prefixed by "android" and the app version.
        StringBuffer sb = new StringBuffer();
        sb.append("BRAND:" + android.os.Build.BRAND);
        sb.append("\nMANUFACTURER:" + android.os.Build.MANUFACTURER);
        sb.append("\nMODEL:" + android.os.Build.MODEL);
        mApi.softAndDeviceinfo(AppPreference.getInstance().getToken(), sb.toString(), "android" + android.os.Build.VERSION.RELEASE,
                AppTool.getApkVersion(mActivity)).enqueue(new ApiCallBack<Result>() {
            @Override
            public void onSuccess(String message, Result object) {

            }

            @Override
            public void onFailure(String message, Result object) {

            }

            @Override
            public void onCompleted() {
                overOneCheck("uploadDebugInfo");
            }
        });


    }

    /**
     * 这里只是简单的做一个条目累计,当完成所有条目的初始化时,
     * 可以直接在方法里面对checkItem做个判断,当等于checkCount时,自动处理目标转向
     */
    private void overOneCheck(String source) {
        checkItems.add(source);
        LogUtils.out(TAG + "Progress " + checkItems.size() + "/" + checkCount + " " + source);
        // Example on the logged-in path: permission and autoLogin count at once (2/8). Version,
        // wait and the four requests then arrive in any order, and the one that makes 8/8 triggers
        // the jump.
        if (checkItems.size() >= checkCount) {
            if (MAIN_ACTIVITY == targitActivity) {
                JumpUtil.toMainActivity(mActivity);
            } else if (LOGIN_ACTIVITY == targitActivity) {
                JumpUtil.toLoginActivity(mActivity);
            }
            // The splash closes even when targitActivity is still 0, and then no page is opened.
            finish();
        }
    }
}
