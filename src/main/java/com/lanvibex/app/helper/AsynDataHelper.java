/*
 * Keeps the current device message and device status in static fields and tells registered screens
 * when either one changes. Each getter looks in memory first, then in AppPreference, and only when
 * both are empty does it fire an API request with the stored token. Every new value, whether from
 * the network or from a caller, goes through setDeviceMessage or setDeviceStatus. Those setters
 * update the field, call each registered UpdateAsyn, log the value as JSON and then persist it, so
 * memory and preferences follow the same writes.
 */
package com.lanvibex.app.helper;

import com.google.gson.Gson;
import com.lanvibex.app.MyApplication;
import com.lanvibex.app.R;
import com.lanvibex.app.api.Api;
import com.lanvibex.app.api.ApiCallBack;
import com.lanvibex.app.api.ApiStore;
import com.lanvibex.app.bean.MDeviceMessage;
import com.lanvibex.app.bean.MDeviceStatus;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.util.AppPreference;
import com.lanvibex.app.util.LogUtils;

import java.util.ArrayList;

public class AsynDataHelper {
  private static final String TAG = "AsynDataHelper";
  public static ApiStore mApi = Api.store();
  private static MDeviceMessage mDeviceMessage;
  private static MDeviceStatus mDeviceStatus;
  private static boolean atTime = false;
  /**
   * Listeners are kept in registration order with no duplicate check, so a listener registered
   * twice is called twice for each change.
   */
  private static ArrayList<UpdateAsyn> updateAsyns = new ArrayList<UpdateAsyn>();

  public static MDeviceMessage getDeviceMessage() {

    if (mDeviceMessage == null) {
      mDeviceMessage = AppPreference.getInstance().getMDM();
      LogUtils.out("AsynDataHelper MDM from AppPreference");
    }
    // Here the request is only started, and this call still returns null. The value arrives later
    // through setDeviceMessage and updateMDM, and each call made before then starts another
    // request.
    if (mDeviceMessage == null) {
      initAsynMDM();
      LogUtils.out("AsynDataHelper MDM from https");
    }
    return mDeviceMessage;
  }

  public static boolean isAtTime() {
    return atTime;
  }

  public static void setAtTime(boolean atTime) {
    AsynDataHelper.atTime = atTime;
  }

  public static void setDeviceMessage(MDeviceMessage deviceMessage) {
    mDeviceMessage = deviceMessage;

    // Listeners run after the field is set but before AppPreference is written.
    for (UpdateAsyn updateAsyn : updateAsyns) {
      updateAsyn.updateMDM();
    }
    LogUtils.out("AsynDataHelperupdateMDS MDM : " + new Gson().toJson(mDeviceMessage));
    AppPreference.getInstance().setMDM(deviceMessage);
  }

  public static MDeviceStatus getDeviceStatus() {
    if (mDeviceStatus == null) {
      mDeviceStatus = AppPreference.getInstance().getMDS();
      LogUtils.out("AsynDataHelper MDS from AppPreference");
    }
    if (mDeviceStatus == null) {
      initAsynMDS();
      LogUtils.out("AsynDataHelper MDS from https");
    }
    return mDeviceStatus;
  }

  /**
   * Reads only the fields, not preferences or the network, so it reports no data until both values
   * have been loaded or set.
   */
  public static boolean isNoDeviceAndHint() {
    if (mDeviceMessage == null || mDeviceStatus == null) {
      MyApplication.talk(R.string.no_device_data);
      return true;
    } else {
      return false;
    }
  }

  public static void setNoData() {
    setDeviceMessage(null);
    setDeviceStatus(null);
  }

  public static void setDeviceStatus(MDeviceStatus deviceStatus) {
    mDeviceStatus = deviceStatus;
    for (UpdateAsyn updateAsyn : updateAsyns) {
      updateAsyn.updateMDS();
    }
    LogUtils.out("AsynDataHelperupdateMDS MDS : " + new Gson().toJson(mDeviceStatus));
    AppPreference.getInstance().setMDS(deviceStatus);
  }

  public static void initAsynMDM() {
    mApi.getMDevicemessage(AppPreference.getInstance().getToken()).enqueue(new ApiCallBack<Result<MDeviceMessage>>() {
      @Override
      public void onSuccess(String message, Result<MDeviceMessage> data) {
        LogUtils.out("AsynDataHelper initAsynMDM result : " + new Gson().toJson(data));
        // A success reply without data leaves the cache as it was instead of clearing it, and
        // failures are ignored in the same way.
        MDeviceMessage mdm = data.getData();
        if (mdm != null) {
          setDeviceMessage(mdm);
        }
      }

      @Override
      public void onFailure(String message, Result<MDeviceMessage> data) {
      }

      @Override
      public void onCompleted() {
      }
    });
  }

  public static void initAsynMDS() {
    // Follows the same flow as initAsynMDM, but feeds setDeviceStatus and updateMDS.
    mApi.getMDevicestatus(AppPreference.getInstance().getToken()).enqueue(new ApiCallBack<Result<MDeviceStatus>>() {
      @Override
      public void onSuccess(String message, Result<MDeviceStatus> data) {
        LogUtils.out("AsynDataHelper initAsynMDS result : " + new Gson().toJson(data));
        MDeviceStatus mds = data.getData();
        if (mds != null) {
          setDeviceStatus(mds);
        }
      }

      @Override
      public void onFailure(String message, Result<MDeviceStatus> data) {
      }

      @Override
      public void onCompleted() {
      }
    });
  }

  public static void register(UpdateAsyn updateAsyn) {
    updateAsyns.add(updateAsyn);
  }

  public static void clearUpdateAsyn() {
    updateAsyns.clear();
  }

  /**
   * Neither callback receives the new value, so implementations read it back through the getters.
   */
  public interface UpdateAsyn {
    void updateMDM();

    void updateMDS();
  }

}
