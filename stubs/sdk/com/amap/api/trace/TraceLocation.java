// Stand-in for AMap's SDK class com.amap.api.trace.TraceLocation (trace correction, 3D map SDK):
// a plain track point.
package com.amap.api.trace;

public class TraceLocation {
    private double mLatitude;
    private double mLongitude;
    private float mSpeed;
    private float mBearing;
    private long mTime;

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    public float getBearing() {
        return mBearing;
    }

    public void setBearing(float bearing) {
        mBearing = bearing;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }
}
