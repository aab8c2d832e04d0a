/*
 * Base for the app's activities. onCreate fetches the shared API store, socket, analytics service
 * and stored token, then registers a preference listener and a close-all broadcast receiver;
 * onDestroy releases both registrations. Subclasses must therefore call super in both methods.
 * onResume reads the token again, so a page that comes back to the front picks up a token changed
 * while it was hidden. One progress dialog is created lazily and shared by showProgressDialog and
 * hindProgressDialog.
 */
package com.lanvibex.app.ui.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.lanvibex.app.AppConstant;
import com.lanvibex.app.R;
import com.lanvibex.app.api.Api;
import com.lanvibex.app.api.ApiStore;
import com.lanvibex.app.api.MSocketApi;
import com.lanvibex.app.helper.AsynDataHelper;
import com.lanvibex.app.util.AppPreference;
import com.lanvibex.app.util.JumpUtil;

/**
 * 所有页面的基类：接口、token、长连接、统计服务、进度框，以及关闭所有页面的广播
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * AppPreference 的文件名和 token 的键，token 变化时据此刷新本页的 token
     */
    private static final String SHARED_PREFERENCE_NAME = "cn.xhbds.chebutou.sharedpreferences";
    private static final String SHARED_PREFERENCE_APP_TOKEN = "share_app_token";

    protected AppCompatActivity mActivity;
    protected ApiStore mApi;
    /**
     * 当前登录的 token。登录或绑定手机后 AppPreference 中的 token 被替换，这里随之更新，
     * 所以 setToken 之后紧接着读到的就是新值。
     */
    protected String token;
    protected MSocketApi mmSocket;
    protected MANService manService;

    private ProgressDialog mProgressDialog;
    private SharedPreferences mShared;

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly; an
     * unreferenced listener could be collected and stop firing. Keys other than the token key are
     * ignored.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener tokenListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (SHARED_PREFERENCE_APP_TOKEN.equals(key)) {
                token = AppPreference.getInstance().getToken();
            }
        }
    };

    /**
     * JumpUtil.closeAllActivity 发出的广播，收到后关闭本页
     */
    private BroadcastReceiver closeAllReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each open BaseActivity registers its own receiver, so a single broadcast finishes
            // every page still registered.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mApi = Api.store();
        mmSocket = MSocketApi.me();
        manService = MANServiceProvider.getService();
        token = AppPreference.getInstance().getToken();
        mShared = getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        mShared.registerOnSharedPreferenceChangeListener(tokenListener);
        // Registering in onCreate rather than onStart lets hidden pages in the back stack close as
        // well.
        registerReceiver(closeAllReceiver, new IntentFilter(AppConstant.Constant.INTENT_CLOSE_ALL_ACTIVITY_ACTION));
    }

    @Override
    protected void onResume() {
        super.onResume();
        token = AppPreference.getInstance().getToken();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before destruction so its window is not leaked from a finished
        // activity.
        hindProgressDialog();
        unregisterReceiver(closeAllReceiver);
        mShared.unregisterOnSharedPreferenceChangeListener(tokenListener);
        super.onDestroy();
    }

    /**
     * 显示加载进度框
     */
    public void showProgressDialog() {
        // The first call builds the dialog and later calls reuse it; the isShowing check makes
        // repeated calls harmless.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getResources().getString(R.string.base_progress_loading));
            // Taps outside the dialog do not close it, though the back key still can, because the
            // dialog stays cancelable.
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 隐藏加载进度框，没有显示时不做任何事
     */
    public void hindProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 退出登录
     */
    protected void requestLogout() {
        JumpUtil.requestLogout(this);
    }

    /**
     * 解绑设备之后清除设备相关的数据
     */
    protected void unBindClear() {
        AppPreference.getInstance().setIsBoundFlag(false);
        AsynDataHelper.setAtTime(false);
        // 清除内存和 AppPreference 中的 MDM、MDS
        AsynDataHelper.setNoData();
        // Vehicle details belonging to the unbound device are blanked in AppPreference.
        AppPreference.getInstance().setVehicleCardNum("");
        AppPreference.getInstance().setVehicleVin("");
        AppPreference.getInstance().setVehicleMotorNum("");
        AppPreference.getInstance().setVehicleBrand("");
    }
}
