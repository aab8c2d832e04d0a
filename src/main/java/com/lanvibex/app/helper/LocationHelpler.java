/*
 * Starts AMap location updates in two modes, continuous and single-shot, each with its own lazily
 * built client, option set and forwarding listener. Both clients ask for an address, use
 * high-accuracy mode and turn the location cache off, and only the single-shot client sets
 * setOnceLocation(true). The caller's OnLocationListener is kept in a static field that each start
 * call overwrites, so only the latest caller of each mode gets results. A fix reaches that
 * listener only when its error code is LOCATION_SUCCESS.
 */
package com.lanvibex.app.helper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lanvibex.app.MyApplication;
import com.lanvibex.app.util.LogUtils;

public class LocationHelpler {

  //声明mLocationOption对象
  private static AMapLocationClientOption mLocationOnceOption, mLocationOption;
  //声明定位回调监听器
  private static OnLocationListener onLocationListener, onOnceLocationListener;
  private static AMapLocationClient mlocationClient, mlocationOnceClient;

  /**
   * Continuous mode drops failed fixes without logging, and a null location or a null listener is
   * also skipped.
   */
  private static AMapLocationListener aMapLocationListener = new AMapLocationListener() {
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
      if (amapLocation != null) {
        if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
          if (onLocationListener != null) {
            onLocationListener.onLocation(amapLocation);
          }
        }
      }
    }
  };

  /**
   * Unlike the continuous listener, this one logs failures with their error code and info.
   */
  private static AMapLocationListener aMapOnceLocationListener = new AMapLocationListener() {
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
      if (amapLocation != null) {
        if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
          if (onOnceLocationListener != null) {
            onOnceLocationListener.onLocation(amapLocation);
          }
        } else {
          LogUtils.err("AmapError location Error, ErrCode:"
              + amapLocation.getErrorCode() + ", errInfo:"
              + amapLocation.getErrorInfo());
        }
      }
    }
  };

  public static void startLocation(OnLocationListener onLocationListener) {
    LocationHelpler.onLocationListener = onLocationListener;
    // The client and its options are built once, and later calls reuse them, only swapping the
    // listener before starting again.
    if (mlocationClient == null) {
      mlocationClient = new AMapLocationClient(MyApplication.getAppContext());
      mLocationOption = new AMapLocationClientOption();
      //设置返回地址信息
      mLocationOption.setNeedAddress(true);
      //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
      mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
      //可选，设置是否使用缓存定位，默认为true
      mLocationOption.setLocationCacheEnable(false);
      //给定位客户端对象设置定位参数
      mlocationClient.setLocationOption(mLocationOption);
      //设置定位回调监听
      mlocationClient.setLocationListener(aMapLocationListener);
    }
    //启动定位
    mlocationClient.startLocation();
  }

  public static void startOnceLocation(OnLocationListener onLocationListener) {
    LocationHelpler.onOnceLocationListener = onLocationListener;
    // Built on first use with the application context, so the client does not hold an activity.
    if (mlocationOnceClient == null) {
      mlocationOnceClient = new AMapLocationClient(MyApplication.getAppContext());
      mLocationOnceOption = new AMapLocationClientOption();
      //设置返回地址信息
      mLocationOnceOption.setNeedAddress(true);
      //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
      mLocationOnceOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
      //获取一次定位结果
      mLocationOnceOption.setOnceLocation(true);
      //可选，设置是否使用缓存定位，默认为true
      mLocationOnceOption.setLocationCacheEnable(false);
      mlocationOnceClient.setLocationOption(mLocationOnceOption);
      //设置定位回调监听
      mlocationOnceClient.setLocationListener(aMapOnceLocationListener);
    }
    //启动定位
    mlocationOnceClient.startLocation();
  }


  public interface OnLocationListener {
    void onLocation(AMapLocation aMapLocation);
  }
}
