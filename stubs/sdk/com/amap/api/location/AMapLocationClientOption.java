// Stand-in for AMap's location SDK class com.amap.api.location.AMapLocationClientOption: plain options.
package com.amap.api.location;

public class AMapLocationClientOption {
    private boolean mNeedAddress = true;
    private AMapLocationMode mLocationMode = AMapLocationMode.Hight_Accuracy;
    private boolean mOnceLocation;
    private boolean mLocationCacheEnable = true;
    private long mInterval = 2000;

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        mNeedAddress = needAddress;
        return this;
    }

    public boolean isNeedAddress() {
        return mNeedAddress;
    }

    /**
     * The mode is only stored here: AMapLocationClient never reads it and always uses GPS. In the
     * SDK, the mode chooses between network positioning, GPS, or both.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        mLocationMode = mode;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return mLocationMode;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        mOnceLocation = onceLocation;
        return this;
    }

    public boolean isOnceLocation() {
        return mOnceLocation;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
        mLocationCacheEnable = enable;
        return this;
    }

    public boolean isLocationCacheEnable() {
        return mLocationCacheEnable;
    }

    /**
     * Milliseconds between fixes in continuous mode.
     */
    public long getInterval() {
        return mInterval;
    }

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }
}
