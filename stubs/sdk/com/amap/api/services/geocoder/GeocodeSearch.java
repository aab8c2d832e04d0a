// Stand-in for AMap's search SDK class com.amap.api.services.geocoder.GeocodeSearch: reverse
// geocoding answered from Android's Geocoder; the result comes on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public final class GeocodeSearch {
    public static final String AMAP = "autonavi";

    private final Context mContext;
    private OnGeocodeSearchListener mListener;

    /**
     * The web service needs no Context; the platform Geocoder behind this stand-in does, so a
     * caller that has none (a fragment not attached yet) gets the application's.
     */
    public GeocodeSearch(Context context) {
        Context app = null;
        try {
            app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException ignored) {
            // no application: only the caller's context
        }
        mContext = context != null ? context : app;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    /**
     * Answers with code 1000 and the address found (an empty address where there is none), or
     * with a null result and code 1902 when the Geocoder fails.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = null;
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    result = new RegeocodeResult(query, lookUp(query.getPoint()));
                } catch (IOException e) {
                    code = AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION;
                }
                if (mListener != null) {
                    mListener.onRegeocodeSearched(result, code);
                }
            }
        });
    }

    private RegeocodeAddress lookUp(LatLonPoint point) throws IOException {
        RegeocodeAddress regeocodeAddress = new RegeocodeAddress();
        if (!Geocoder.isPresent()) {
            return regeocodeAddress;
        }
        List<Address> addresses = new Geocoder(mContext, Locale.CHINA)
                .getFromLocation(point.getLatitude(), point.getLongitude(), 1);
        if (addresses == null || addresses.isEmpty()) {
            return regeocodeAddress;
        }
        Address address = addresses.get(0);
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            lines.append(address.getAddressLine(i));
        }
        regeocodeAddress.setFormatAddress(lines.toString());
        return regeocodeAddress;
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
