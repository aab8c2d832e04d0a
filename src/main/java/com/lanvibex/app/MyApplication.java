/*
 * Application subclass that runs once per process and sets up process-wide services before any
 * activity starts. attachBaseContext installs MultiDex first. onCreate then stores the application
 * context, toast helper and DownloadManager in static fields, registers the cloud push channel,
 * installs the crash handler, starts the analytics service and initialises MobSDK. The static
 * getters and talk methods hand these fields to the rest of the app, so they only work after
 * onCreate has assigned them. Push registration is asynchronous, and the push channel is switched
 * on only from its success callback.
 */
package com.lanvibex.app;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.mob.MobSDK;
import com.mob.tools.proguard.ProtectedMemberKeeper;
import com.lanvibex.app.helper.CloudPushHelper;
import com.lanvibex.app.util.CrashHandler;
import com.lanvibex.app.util.LogUtils;
import com.lanvibex.app.util.ToastUtil;

public class MyApplication extends MultiDexApplication implements ProtectedMemberKeeper {

    private static final String TAG = "MyApplication ";

    /**
     * Static holders filled in onCreate; they stay null until then, so talk and getResourcesString
     * throw and the getters return null if used earlier.
     */
    private static Context appContext;
    private static ToastUtil mToastUtil;
    private static DownloadManager downloadManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first because initCloudChannel and CrashHandler.init below read it back through
        // getAppContext().
        appContext = this;
        mToastUtil = new ToastUtil(appContext);
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        // 阿里云推送
        initCloudChannel(getAppContext());

        CrashHandler.getInstance().init(getAppContext());

        // 阿里的数据统计
        initMAN();

        // Resets the static device bind-alert flag on every process start; the mobile flag is left
        // at its declared default.
        AppConstant.RunningConfig.ALREADY_SHOW_DEVICE_BINDALERT = false;

        // MOBSDk
        MobSDK.init(this, getAppkey(), getAppSecret());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate, so classes in secondary dex files can
        // load during application startup.
        MultiDex.install(this);
    }

    /**
     * Both return null here; being protected, a subclass can override them to supply the values
     * passed to MobSDK.init in onCreate.
     */
    protected String getAppkey() {
        return null;
    }

    protected String getAppSecret() {
        return null;
    }

    /**
     * Toast 提示
     *
     * @param msg 提示信息
     */
    public static void talk(String msg) {
        mToastUtil.talk(msg);
    }

    /**
     * Toast 提示
     *
     * @param id 提示的资源id
     */
    public static void talk(int id) {
        mToastUtil.talk(id);
    }

    /**
     * 获取String的资源
     */
    public static String getResourcesString(int id) {
        return appContext.getResources().getString(id);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static DownloadManager getDownloadManager() {
        return downloadManager;
    }

    /**
     * 初始化阿里云推送通道
     */
    private void initCloudChannel(Context applicationContext) {
        PushServiceFactory.init(applicationContext);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // register returns before the result arrives; the callback runs later, and only onSuccess
        // goes on to enable the push channel, while a failure is just logged.
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                // 初始化成功，
                String deviceId = pushService.getDeviceId();
                LogUtils.out(TAG + "cloud init channel success " + "deviceId = " + deviceId);

                turnOnCloudPush();
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LogUtils.err(TAG + "cloud init channel failed");
            }
        });

        // 注册小米和华为推送通道
        MiPushRegister.register(getAppContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY"); // 初始化小米辅助推送
        HuaWeiRegister.register(getAppContext()); // 接入华为辅助推送
    }

    /**
     * 初始化阿里移动数据分析
     */
    private void initMAN() {
        MANService manService = MANServiceProvider.getService();
        String appKey = "YOUR_MAN_APP_KEY";
        String appSecret = "YOUR_MAN_APP_SECRET";
        manService.getMANAnalytics().init(this, getApplicationContext(), appKey, appSecret);
        try {
            // Looks up this app's own package to read its versionName; if the lookup fails, the
            // stack trace is printed and analytics runs without an app version.
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(getPackageName(), 0);
            manService.getMANAnalytics().setAppVersion(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        LogUtils.out(TAG + "init man over");
    }

    /**
     * 打开阿里通道
     */
    private void turnOnCloudPush() {

        // Asks the push service to turn the channel on (true); either outcome is only logged, with
        // no retry.
        CloudPushHelper.turnPushChannel(true, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.out(TAG + "turn push channel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LogUtils.err(TAG + "turn push channell faild");
            }
        });
    }

}
