// Stand-in for AMap's SDK class com.amap.api.trace.LBSTraceClient (trace correction, 3D map SDK):
// no road snapping; the points come back as given (GPS points converted into AMap coordinates)
// with the summed length of the track and the time spent standing still. Results come on the
// main looper.
package com.amap.api.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LBSTraceClient {
    public static final int TYPE_AMAP = 1;
    public static final int TYPE_GPS = 2;
    public static final String MIN_GRASP_POINT_ERROR = "轨迹点太少或距离太近,轨迹纠偏失败";

    /**
     * Consecutive points closer than this (metres) count as standing still.
     */
    private static final float STILL_DISTANCE = 1f;

    private static LBSTraceClient sInstance;
    private final Context mContext;

    public LBSTraceClient(Context context) {
        mContext = context;
    }

    public static LBSTraceClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LBSTraceClient(context);
        }
        return sInstance;
    }

    public void queryProcessedTrace(final int lineID, final List<TraceLocation> locations, final int coordType,
                                    final TraceListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (locations == null || locations.size() < 2) {
                    listener.onRequestFailed(lineID, MIN_GRASP_POINT_ERROR);
                    return;
                }
                List<LatLng> points = new ArrayList<>();
                for (TraceLocation location : locations) {
                    LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
                    if (coordType == TYPE_GPS) {
                        point = new CoordinateConverter(mContext).from(CoordinateConverter.CoordType.GPS)
                                .coord(point).convert();
                    }
                    points.add(point);
                }
                float distance = 0;
                long waitingMillis = 0;
                for (int i = 1; i < points.size(); i++) {
                    float step = AMapUtils.calculateLineDistance(points.get(i - 1), points.get(i));
                    distance += step;
                    if (step < STILL_DISTANCE) {
                        waitingMillis += locations.get(i).getTime() - locations.get(i - 1).getTime();
                    }
                }
                listener.onTraceProcessing(lineID, 0, points);
                listener.onFinished(lineID, points, Math.round(distance), (int) (waitingMillis / 1000));
            }
        });
    }
}
