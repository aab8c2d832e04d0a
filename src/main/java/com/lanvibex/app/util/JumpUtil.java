/*
 * Static helpers start screens, with or without extras, open a store search, launch the barcode
 * scanner used for binding, and log the user out. Logout unbinds push, clears the stored account
 * fields, sends a fire-and-forget server request and resets the analytics account. It then calls
 * toLoginActivity, which opens login only when login is not already on top, finishes the caller if
 * it is an Activity, and broadcasts a close-all action.
 */
package com.lanvibex.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.sdk.android.man.MANServiceProvider;
import com.google.zxing.integration.android.IntentIntegrator;
import com.lanvibex.app.AppConstant;
import com.lanvibex.app.MyApplication;
import com.lanvibex.app.R;
import com.lanvibex.app.api.Api;
import com.lanvibex.app.api.ApiCallBack;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.helper.CloudPushHelper;
import com.lanvibex.app.ui.activity.BindActivity;
import com.lanvibex.app.ui.activity.LoginActivity;
import com.lanvibex.app.ui.activity.MainActivity;
import com.lanvibex.app.ui.activity.PhoneBindActivity;

/**
 * 页面跳转工具
 */
public class JumpUtil {

    /**
     * 跳转登录页面
     */
    public static void toLoginActivity(Context context) {
        // When login is already the top screen nothing happens, so a second call while login is
        // showing opens no second copy.
        if (!LoginActivity.class.getName().equals(AppTool.getTopActivityName(context))) {
            final Intent intent = new Intent(context, LoginActivity.class);
            // NEW_TASK is needed when context is not an Activity, such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if (context instanceof Activity) {
                // 关闭当前页面
                ((Activity) context).finish();
            }

            //关闭所有页面
            closeAllActivity(MyApplication.getAppContext());// sendBroadcast
        }
    }

    /**
     * @param mActivity 跳转首页
     */
    public static void toMainActivity(Activity mActivity) {
        Intent intent = new Intent(mActivity, MainActivity.class);
        mActivity.startActivity(intent);
        // finish removes the caller, so pressing back from the main screen does not return to it.
        mActivity.finish();
    }

    public static void toPhoneBindActivity(Activity mActivity) {
        final Intent intent = new Intent(mActivity, PhoneBindActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * @param context 关闭所有页面
     */
    public static void closeAllActivity(Context context) {
        Intent intent = new Intent();
        // The intent carries only this action, so receivers match on it alone.
        intent.setAction(AppConstant.Constant.INTENT_CLOSE_ALL_ACTIVITY_ACTION);
        context.sendBroadcast(intent);
    }

    /**
     * 跳转页面
     *
     * @param thisActivity
     * @param otherActivity
     */
    public static void toOtherActivity(Activity thisActivity,
                                       Class otherActivity) {
        Intent intent = new Intent(thisActivity, otherActivity);
        thisActivity.startActivity(intent);
    }

    /**
     * 跳转页面，并带一个字符串参数
     *
     * @param thisActivity
     * @param otherActivity
     * @param param
     */
    public static void toOtherActivityWithParam(Activity thisActivity,
                                                Class otherActivity, String param) {
        Intent intent = new Intent(thisActivity, otherActivity);
        // The target must read the value back with the key "Param".
        intent.putExtra("Param", param);
        thisActivity.startActivity(intent);
    }

    /**
     * 跳转市场
     *
     * @param thisActivity
     */
    public static void toMarket(Activity thisActivity) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // The market: URI asks a store app to search for the configured name. If no app
            // handles it, startActivity throws, and the catch shows a message instead.
            i.setData(Uri.parse("market://search?q=" + MyApplication.getResourcesString(R.string.market_name)));
            thisActivity.startActivity(i);
        } catch (Exception e) {
            MyApplication.talk(R.string.about_no_market);
            e.printStackTrace();
        }
    }

    /**
     * 跳转页面，并带多个参数
     *
     * @param thisActivity
     * @param otherActivity
     * @param param
     */
    public static void toOtherActivityWithParams(Activity thisActivity, Class otherActivity, Bundle param) {
        Intent intent = new Intent(thisActivity, otherActivity);
        // putExtras copies every entry of the Bundle into the intent.
        intent.putExtras(param);
        thisActivity.startActivity(intent);
    }

    /**
     * 跳转到扫码绑定车辆页面
     *
     * @param thisActivity
     */
    public static void toBindActivity(Activity thisActivity) {
        final IntentIntegrator intentIntegrator = new IntentIntegrator(thisActivity);
        // Accepts all barcode formats, allows rotation and uses BindActivity as the capture
        // screen. The scan result comes back through thisActivity's onActivityResult.
        intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                .setPrompt("将二维码/条码放入框内，即可自动扫描")//底部的提示文字
                .setOrientationLocked(false)
                .setCaptureActivity(BindActivity.class)
                .initiateScan();
    }

    /**
     * 用户退出登录
     *
     * @param context
     */
    public static void requestLogout(Context context) {
        // The push channel is unbound before any account data is cleared.
        CloudPushHelper.unbindCloudChannel();
        // The server logout needs the token that is cleared below.
        String token = AppPreference.getInstance().getToken();

        //清除账号数据
        AppPreference.getInstance().setUser(null);
        // These values are cleared before the request, so the app is logged out locally whatever
        // the server answers.
        AppPreference.getInstance().setToken(null);
        AppPreference.getInstance().setAutoLogin(false);
        AppPreference.getInstance().setMDM(null);
        AppPreference.getInstance().setMDS(null);
        AppPreference.getInstance().setVehicleCardNum("");
        AppPreference.getInstance().setVehicleVin("");
        AppPreference.getInstance().setVehicleMotorNum("");
        AppPreference.getInstance().setVehicleBrand("");
        AppPreference.getInstance().setLoginWay("");

        // The call is asynchronous and its callbacks are empty, so its result never affects
        // logout. The catch only swallows exceptions raised while building or enqueuing the
        // request.
        try {
            Api.store().logout(token).enqueue(new ApiCallBack<Result>() {
                @Override
                public void onSuccess(String msg, Result body) {
                }

                @Override
                public void onFailure(String msg, Result body) {
                }

                @Override
                public void onCompleted() {
                }
            });
        } catch (Exception e) {
            // 忽略注销请求异常
        }
        //清除统计中的用户账号
        MANServiceProvider.getService().getMANAnalytics().updateUserAccount("", "");
        // 跳转至登录页面重新登录
        toLoginActivity(context);
    }

}
