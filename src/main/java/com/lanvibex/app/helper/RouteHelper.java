/*
 * Plans a riding route between two map markers with the AMap RouteSearch service. getInstance
 * keeps one helper per context in static fields. startSearchRoute stores the caller's listener,
 * registers this helper for the callback and starts the asynchronous calculation from
 * getRouteQuery. Every callback ends in destory, which drops the shared instance and context, so
 * the next getInstance builds a fresh helper and RouteSearch.
 */
package com.lanvibex.app.helper;

import android.content.Context;

import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.lanvibex.app.util.LogUtils;

/**
 * 路径规划帮助类
 */
public class RouteHelper implements RouteSearch.OnRouteSearchListener {
    private static RouteHelper mRouteHelper;
    private static Context mContext;
    /**
     * Static and replaced by each new helper's constructor, so all callers share the latest one.
     */
    private static RouteSearch mRouteSearch;
    private static RideRouteResultListener mRideRouteResultListener;

    public static RouteHelper getInstance(Context context) {
        // A new helper and RouteSearch are built when none exists or when another context is
        // passed. The same context reuses the existing instance.
        if (mRouteHelper == null || !context.equals(mContext)) {
            // Assigned before the constructor runs because the constructor builds RouteSearch from
            // mContext.
            mContext = context;
            mRouteHelper = new RouteHelper();
        }

        return mRouteHelper;
    }

    private RouteHelper() {
        mRouteSearch = new RouteSearch(mContext);
    }

    /**
     * Clears only the instance and context; mRouteSearch and the listener stay until a new helper
     * or search replaces them.
     */
    public void destory() {
        mRouteHelper = null;
        mContext = null;
    }

    public void startSearchRoute(Marker myMarker, Marker marker, RideRouteResultListener listener) {
        mRideRouteResultListener = listener;
        // Registered again on each search so a newly built RouteSearch also reports to this
        // helper.
        mRouteSearch.setRouteSearchListener(this);
        mRouteSearch.calculateRideRouteAsyn(getRouteQuery(myMarker, marker));
    }

    public RouteSearch.RideRouteQuery getRouteQuery(Marker myMarker, Marker marker) {
        LatLonPoint startPoint;
        LatLonPoint endPoint;

        // Takes the first marker as the start and the second as the destination.
        startPoint = new LatLonPoint(myMarker.getPosition().latitude, myMarker.getPosition().longitude);
        endPoint = new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);

        int routeMode = 0; //0: 骑行模式
        RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo, routeMode);
        LogUtils.out("routeResut getRouteQuery fromAndTo = " + fromAndTo.getFrom().toString() + " , " + fromAndTo.getTo().toString());

        return query;
    }


    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {
        destory();
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
        destory();
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {
        destory();
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int rCode) {
        // A null result skips the listener, so the caller gets no callback, and rCode isn't
        // checked before delivery.
        if (rideRouteResult != null) {
            if (mRideRouteResultListener != null)
                mRideRouteResultListener.onRideRouteSearched(rideRouteResult);
        }
        // The helper is released after every riding result, null or not.
        destory();
    }

    /**
     * Receives only non-null riding results.
     */
    public interface RideRouteResultListener {
        void onRideRouteSearched(RideRouteResult rideRouteResult);
    }
}
