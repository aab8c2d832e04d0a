// Stand-in for AMap's location SDK class com.amap.api.location.AMapLocationClient: takes the fix
// from Android's LocationManager (GPS provider), converts it into AMap's GCJ-02 coordinates, looks
// the address up with Android's Geocoder and reports the result on the main looper: once per
// startLocation() in once mode, otherwise now and on every later GPS fix.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private boolean mUpdating;

    private final LocationListener mGpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    /**
     * Without a location permission the listener gets error 12. Otherwise it gets the last GPS
     * fix, or error 14 when there is none yet; in continuous mode every later GPS fix follows.
     */
    public void startLocation() {
        if (mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            post(error(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限"));
            return;
        }
        // Fixes come only from Android's GPS provider, whatever location mode the option holds;
        // the SDK's default high-accuracy mode also uses network positioning.
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        final Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (last != null) {
                    report(last);
                } else {
                    deliver(error(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "GPS定位失败，当前没有可用的定位结果"));
                }
            }
        });
        if (!mOption.isOnceLocation() && !mUpdating) {
            mUpdating = true;
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, mOption.getInterval(), 0,
                    mGpsListener, Looper.getMainLooper());
        }
    }

    private void report(Location fix) {
        AMapLocation location = new AMapLocation(fix);
        LatLng gcj = new CoordinateConverter(mContext).from(CoordinateConverter.CoordType.GPS)
                .coord(new LatLng(fix.getLatitude(), fix.getLongitude())).convert();
        location.setLatitude(gcj.latitude);
        location.setLongitude(gcj.longitude);
        if (mOption.isNeedAddress() && Geocoder.isPresent()) {
            try {
                // The address comes from Android's Geocoder in the China locale, not from AMap's
                // own address lookup. Without a Geocoder backend, the fix is reported with an
                // empty city and address.
                List<Address> addresses = new Geocoder(mContext, Locale.CHINA)
                        .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);
                    if (address.getLocality() != null) {
                        location.setCity(address.getLocality());
                    }
                    StringBuilder lines = new StringBuilder();
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        lines.append(address.getAddressLine(i));
                    }
                    location.setAddress(lines.toString());
                }
            } catch (IOException e) {
                // The fix is still reported, without an address, as the SDK does when its
                // address lookup fails.
            }
        }
        deliver(location);
    }

    private AMapLocation error(int code, String info) {
        AMapLocation location = new AMapLocation(LocationManager.GPS_PROVIDER);
        location.setErrorCode(code);
        location.setErrorInfo(info);
        return location;
    }

    private void post(final AMapLocation location) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(location);
            }
        });
    }

    private void deliver(AMapLocation location) {
        if (mListener != null) {
            mListener.onLocationChanged(location);
        }
    }
}
