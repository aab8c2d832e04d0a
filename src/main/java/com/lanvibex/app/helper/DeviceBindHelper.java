/*
 * Drives device binding for one activity: it asks the server whether the account has a device,
 * binds a device by an IMEI that is typed in or scanned with ZXing, and shows once-only prompts.
 * Server answers are stored through AppPreference.setIsBoundFlag before the abstract
 * checkBindStatuSuccess or bindSuccess is called, so a subclass can rely on the stored flag.
 * onClick and isAppPreferenceBind read that stored flag. Requests use the token from
 * AppPreference.
 */
package com.lanvibex.app.helper;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.lanvibex.app.AppConstant;
import com.lanvibex.app.MyApplication;
import com.lanvibex.app.R;
import com.lanvibex.app.api.Api;
import com.lanvibex.app.api.ApiCallBack;
import com.lanvibex.app.api.ApiStore;
import com.lanvibex.app.bean.DeviceIsBindBean;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.ui.activity.UnBindActivity;
import com.lanvibex.app.util.AppPreference;
import com.lanvibex.app.util.AppTool;
import com.lanvibex.app.util.JumpUtil;

public abstract class DeviceBindHelper {


  private AppCompatActivity mActivity;
  /**
   * Set together with the preference flag on each server answer, but the methods here read the
   * preference, not this field.
   */
  private boolean ISBOUNDFLAG = false;

  public DeviceBindHelper(AppCompatActivity activity) {
    mActivity = activity;
  }

  //  查询设备是否已绑定
  public void requestDeviceIsBind() {
    // Only codes 111 and 107 change state and call checkBindStatuSuccess. Any other code, and any
    // failure, leave both flags and the subclass untouched.
    getApi()
        .deviceIsBound(AppPreference.getInstance().getToken())
        .enqueue(new ApiCallBack<Result<DeviceIsBindBean>>() {
          @Override
          public void onSuccess(String message, Result<DeviceIsBindBean> data) {

            switch (data.getCode()) {
              case 111: //已绑定设备
                ISBOUNDFLAG = true;
                AppPreference.getInstance().setIsBoundFlag(true);
                checkBindStatuSuccess(true);
                break;
              case 107: //未绑定设备
                ISBOUNDFLAG = false;
                AppPreference.getInstance().setIsBoundFlag(false);
                checkBindStatuSuccess(false);
                break;
              default:
                break;
            }
          }

          @Override
          public void onFailure(String message, Result<DeviceIsBindBean> data) {

          }

          @Override
          public void onCompleted() {

          }
        });
  }

  private void bindDevice(String imei) {
    // An empty IMEI shows device_bind_input_empty and sends nothing.
    if (AppTool.isEmpty(imei)) {
      MyApplication.talk(R.string.device_bind_input_empty);
    } else {
      getApi()
          .deviceBound(imei, AppPreference.getInstance().getToken())
          .enqueue(new ApiCallBack<Result>() {
            @Override
            public void onSuccess(String message, Result data) {
              // The server's message is shown and the flag is stored before bindSuccess runs, so
              // the subclass already sees itself as bound.
              MyApplication.talk(data.getMessage());
              ISBOUNDFLAG = true;
              AppPreference.getInstance().setIsBoundFlag(true);
//              绑定成功后操作
              bindSuccess();
            }

            @Override
            public void onFailure(String message, Result data) {
              // Without a reply (network or HTTP error) ApiCallBack has already told the user.
              if (data != null) {
                MyApplication.talk(data.getMessage());
              }
            }

            @Override
            public void onCompleted() {

            }
          });
    }
  }

  public boolean isAppPreferenceBind() {
    return AppPreference.getInstance().getIsBoundFlag();
  }

  public void onClick(String manTag) {
    // Routes by the stored flag: a bound account goes to UnBindActivity, and any other goes to the
    // bind screen. The event name is manTag plus a suffix, so manTag "home" logs "home_Unbind" or
    // "home_Bind".
    if (AppPreference.getInstance().getIsBoundFlag()) {
      JumpUtil.toOtherActivity(mActivity, UnBindActivity.class);
      CustomEventsHelper.buriedPoint(manTag + "_Unbind", 0, manTag, "", "");
    } else {
      JumpUtil.toBindActivity(mActivity);
      CustomEventsHelper.buriedPoint(manTag + "_Bind", 0, manTag, "", "");
    }
  }

  public abstract void checkBindStatuSuccess(boolean isBound);

  public abstract void bindSuccess();

  protected void showBindAlert() {
    // The flag is set right after show(), whichever button is pressed later, so the prompt appears
    // at most once while this static field keeps its value.
    if (!AppConstant.RunningConfig.ALREADY_SHOW_DEVICE_BINDALERT) {
      new AlertDialog.Builder(mActivity)
          .setMessage(R.string.no_device_bind_alert_message)
          .setPositiveButton(R.string.no_device_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              JumpUtil.toBindActivity(mActivity);
            }
          })
          .setNeutralButton(R.string.no_device_no, null)
          .setCancelable(false)
          .create()
          .show();
      AppConstant.RunningConfig.ALREADY_SHOW_DEVICE_BINDALERT = true;
    }
  }

  public void showMobileBindAlert() {
    // Follows the same once-only rule as showBindAlert but with its own flag, and it leads to the
    // phone binding screen.
    if (!AppConstant.RunningConfig.ALREADY_SHOW_MOBILE_BINDALERT) {
      new AlertDialog.Builder(mActivity)
          .setMessage(R.string.no_device_mobile_bind_alert_message)
          .setPositiveButton(R.string.no_device_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              JumpUtil.toPhoneBindActivity(mActivity);
            }
          }).setNeutralButton(R.string.no_device_no, null).setCancelable(false).create().show();
      AppConstant.RunningConfig.ALREADY_SHOW_MOBILE_BINDALERT = true;
    }
  }

  /**
   * Returns true when the result was handled. Result code BIND_DEVICE_INPUT_RESULT_CODE carries a
   * typed IMEI under BIND_DEVICE_INPUT_IMEI_KEY. Any other result is tried as a ZXing scan, and
   * false means it was neither. In both paths binding starts 1000 ms later on the main looper.
   */
  public boolean onActivityResult(int requestCode, int resultCode, final Intent data) {
    // A null Intent that comes with the input code falls through to the ZXing branch instead.
    if (resultCode == AppConstant.Constant.BIND_DEVICE_INPUT_RESULT_CODE && data != null) {
      final String imputImei = data.getStringExtra(AppConstant.Constant.BIND_DEVICE_INPUT_IMEI_KEY);
      // bindDevice runs on the main thread after the delay, not inside this call.
      new Handler(mActivity.getMainLooper()).postDelayed(
          new Runnable() {
            @Override
            public void run() {
              bindDevice(imputImei);
            }
          }
          , 1000);
    } else {
      final IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
      // The result is not a ZXing result, so the caller has to handle it itself.
      if (intentResult == null) {
        return false;
      } else {
        new Handler(mActivity.getMainLooper()).postDelayed(
            new Runnable() {
              @Override
              public void run() {
                // Null contents, such as from a cancelled scan, show scan_error instead of
                // binding.
                if (intentResult.getContents() == null) {
                  MyApplication.talk(R.string.scan_error);
                } else {
                  String imei = intentResult.getContents();
                  bindDevice(imei);
                }
              }
            }
            , 1000);
      }
    }
    return true;
  }

  /**
   * This method is public and non-final, so a subclass can supply another ApiStore, and each call
   * asks Api.store() again.
   */
  public ApiStore getApi() {
    return Api.store();
  }
}
