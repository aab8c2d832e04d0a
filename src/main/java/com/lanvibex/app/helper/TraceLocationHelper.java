/*
 * Corrects recorded location tracks with the AMap LBSTraceClient. The LocationBean overload
 * converts each point from GPS to AMap coordinates and turns its time into milliseconds, then
 * submits it as TYPE_AMAP through the general overload. Every submission takes the next value of a
 * shared counter as its line id and stores it in the caller's MyTraceListener first, so
 * isCurrentLineID can tell that request's callbacks from those of other lines. One client, built
 * from the application context, serves all requests.
 */
package com.lanvibex.app.helper;

import com.amap.api.maps.model.LatLng;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.lanvibex.app.MyApplication;
import com.lanvibex.app.bean.LocationBean;
import com.lanvibex.app.util.AmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位轨迹纠正帮助类
 */
public class TraceLocationHelper {
    private static TraceLocationHelper mTraceLocationHelper;
    private static LBSTraceClient mTraceClient;
    /**
     * Never reset, so the first query uses id 0, the next 1, and so on for the life of the
     * process.
     */
    private static int autoLineId = 0;

    private TraceLocationHelper() {
        // Uses the application context, so the client isn't tied to any activity.
        mTraceClient = LBSTraceClient.getInstance(MyApplication.getAppContext());
    }

    public static TraceLocationHelper getInstance() {
        if (mTraceLocationHelper == null)
            mTraceLocationHelper = new TraceLocationHelper();
        return mTraceLocationHelper;
    }

    /**
     * 轨迹纠正
     *
     * @param locations
     * @param type      坐标类型
     * @param listener
     */
    public void queryProcessedTrace(List<TraceLocation> locations, int type, MyTraceListener listener) {
        // The id is stored before the query is sent, so the listener already knows it when
        // callbacks arrive.
        listener.setId(autoLineId);
        mTraceClient.queryProcessedTrace(autoLineId, locations, type, listener);
        // Incremented after submitting, so the next request gets a new id.
        autoLineId++;
    }

    /**
     * 轨迹纠正
     *
     * @param coordinates 坐标
     * @param listener    监听
     */
    public void queryProcessedTrace(List<LocationBean> coordinates, MyTraceListener listener) {
        // Points are converted with AmapUtil.getLatLngFromGps before being passed with TYPE_AMAP.
        queryProcessedTrace(coordinates2TraceLocations(coordinates), LBSTraceClient.TYPE_AMAP, listener);
    }

    private static List<TraceLocation> coordinates2TraceLocations(List<LocationBean> coordinates) {
        List<TraceLocation> locations = new ArrayList<>();
        for (int i = 0, size = coordinates.size(); i < size; i++) {
            LocationBean coordinate = coordinates.get(i);
            // Each point is converted one at a time with the application context.
            LatLng geoLocation = AmapUtil.getLatLngFromGps(MyApplication.getAppContext(), coordinate.getLatitude(), coordinate.getLongitude());
            TraceLocation traceLocation = new TraceLocation();
            traceLocation.setLatitude(geoLocation.latitude);
            traceLocation.setLongitude(geoLocation.longitude);
            // The integer course becomes the trace bearing.
            traceLocation.setBearing(coordinate.getCourse());
            traceLocation.setSpeed((float) coordinate.getSpeed());
            // Scales the time by 1000, e.g. 1500 becomes 1500000; the long literal keeps the
            // product from overflowing int.
            traceLocation.setTime(coordinate.getTime() * 1000L);
            locations.add(traceLocation);
        }
        return locations;
    }

    /**
     * Copies position, bearing and speed back into LocationBean but not time.
     */
    private static List<LocationBean> traceLocations2Coordinates(List<TraceLocation> locations) {
        List<LocationBean> coordinates = new ArrayList<>();
        for (int i = 0, size = locations.size(); i < size; i++) {
            TraceLocation location = locations.get(i);
            LocationBean coordinate = new LocationBean();
            coordinate.setLongitude(location.getLongitude());
            coordinate.setLatitude(location.getLatitude());
            // The cast drops the fraction, so a bearing of 12.9 becomes 12.
            coordinate.setCourse((int) location.getBearing());
            coordinate.setSpeed(location.getSpeed());
            coordinates.add(coordinate);
        }
        return coordinates;
    }

    /**
     * 自定义轨迹纠偏监听
     */
    public static class MyTraceListener implements TraceListener {
        /**
         * Line id assigned by queryProcessedTrace.
         */
        private int id;

        /**
         * These callbacks do nothing here; a subclass overrides them to receive progress, results
         * or failures.
         */
        @Override
        public void onRequestFailed(int id, String errorInfo) {
        }

        @Override
        public void onTraceProcessing(int id, int index, List<LatLng> distanceList) {

        }

        @Override
        public void onFinished(int id, List<LatLng> pointList, int distance, int waitingtime) {

        }

        /**
         * Lets an override ignore callbacks whose id belongs to another request.
         */
        public boolean isCurrentLineID(int id) {
            return this.id == id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
