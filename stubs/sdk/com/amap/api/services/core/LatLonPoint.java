// Stand-in for AMap's search SDK class com.amap.api.services.core.LatLonPoint: a plain value type.
package com.amap.api.services.core;

/**
 * A coordinate compared bit by bit; unlike the SDK class, this stub does not implement Parcelable.
 */
public class LatLonPoint {
    private double mLatitude;
    private double mLongitude;

    public LatLonPoint(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    @Override
    public int hashCode() {
        long lat = Double.doubleToLongBits(mLatitude);
        long lon = Double.doubleToLongBits(mLongitude);
        return 31 * (31 + (int) (lat ^ (lat >>> 32))) + (int) (lon ^ (lon >>> 32));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLonPoint)) {
            return false;
        }
        LatLonPoint other = (LatLonPoint) o;
        return Double.doubleToLongBits(mLatitude) == Double.doubleToLongBits(other.mLatitude)
                && Double.doubleToLongBits(mLongitude) == Double.doubleToLongBits(other.mLongitude);
    }

    @Override
    public String toString() {
        return mLatitude + "," + mLongitude;
    }
}
