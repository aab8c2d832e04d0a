/*
 * Static helpers around the AMap SDK. They convert GPS coordinates into the map's own system,
 * start an asynchronous reverse geocode, set basic map display options, and convert map
 * coordinates for Baidu Maps.
 */
package com.lanvibex.app.util;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

/**
 * 高德地图相关的坐标转换和查询
 */
public class AmapUtil {

    /**
     * 设备上报的 GPS（WGS-84）坐标转为高德（GCJ-02）坐标
     */
    public static LatLng getLatLngFromGps(Context context, double latitude, double longitude) {
        // A new converter is made for each call, and convert returns the coordinate in AMap's
        // system.
        CoordinateConverter converter = new CoordinateConverter(context);
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(new LatLng(latitude, longitude));
        return converter.convert();
    }

    /**
     * 高德坐标 latLng 的逆地理编码（100 米范围内），结果回到 listener.onRegeocodeSearched
     */
    public static void regeocodeQuery(Context context, LatLng latLng, GeocodeSearch.OnGeocodeSearchListener listener) {
        // A new GeocodeSearch is made for each call. Nothing is returned here, and the address
        // arrives later through the listener.
        GeocodeSearch geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(listener);
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 100F, GeocodeSearch.AMAP));
    }

    /**
     * 地图的样式：标准地图，不显示路况。应用不带高德自定义样式文件，所以用标准样式。
     */
    public static void setMapCustomStyleFile(Context context, AMap aMap) {
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.setTrafficEnabled(false);
    }

    /**
     * 高德（GCJ-02）坐标转为百度（BD-09）坐标，用于调起百度地图
     */
    public static LatLng gaode2baidu(LatLng latLng) {
        double x = latLng.longitude;
        double y = latLng.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        // x holds longitude and y holds latitude, but LatLng takes latitude first. The sine term
        // with its 0.006 offset therefore becomes the latitude.
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}
