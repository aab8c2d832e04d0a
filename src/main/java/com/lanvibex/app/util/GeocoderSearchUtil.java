package com.lanvibex.app.util;

import android.content.Context;
import android.widget.TextView;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * 地址获取
 */
public class GeocoderSearchUtil {
    private Context context;

    public GeocoderSearchUtil(Context context) {
        this.context = context;
    }

    /**
     * 根据坐标获取地址
     *
     * @param latitude   纬度
     * @param longitude  经度
     * @param lableViews 地址显示控件
     */
    public void search(double latitude, double longitude, final TextView lableViews) {
        search(latitude, longitude, lableViews, null);
    }

    /**
     * 根据坐标获取地址
     *
     * @param latitude   纬度
     * @param longitude  经度
     * @param lableViews 标签显示控件
     * @param prefix     地址显示格式
     */
    public void search(double latitude, double longitude, final TextView lableViews, final String prefix) {
        // A zero latitude or longitude is taken as no position and leaves the label unchanged.
        if (latitude == 0 || longitude == 0) {
            return;
        }

        // 转换偏移坐标
        final LatLng latLng = latlngGPS2Gaode(new LatLng(latitude, longitude));

        // 从缓存获取结果
        RegeocodeResult cacheResult = GeocodeCache.get(latLng);
        // Both lookup and store use the converted coordinate as the key, so a repeated position
        // hits the cache.
        if (null != cacheResult) {
            updateText(cacheResult, lableViews, prefix);
            LogUtils.out("geocoder search result from cache");
        } else {
            // 进行查询
            LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
            GeocodeSearch geocoderSearch = new GeocodeSearch(context);
            // Radius is 100 meters. GeocodeSearch.AMAP marks the point as AMap coordinates, which
            // it already is after conversion.
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100F, GeocodeSearch.AMAP);
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                    // A failed query (no network) leaves the label as it is
                    if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null) {
                        return;
                    }
                    // 加入缓存
                    GeocodeCache.set(latLng, result);
                    // 显示结果
                    updateText(result, lableViews, prefix);
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult,
                                              int rCode) {
                    // 地理编码查询
                }
            });

            // Asynchronous: the label is set later, in onRegeocodeSearched.
            geocoderSearch.getFromLocationAsyn(query);
        }
    }

    /**
     * 更新文本
     *
     * @param result
     * @param lableViews
     * @param prefix
     */
    private void updateText(RegeocodeResult result, TextView lableViews, String prefix) {
        // prefix is a format string whose %s receives the address, e.g. "At: %s" gives "At: "
        // followed by the address.
        String position = result.getRegeocodeAddress().getFormatAddress();

        // 更新文本
        if (null != prefix) {
            lableViews.setText(String.format(prefix, position));
        } else {
            lableViews.setText(position);
        }
    }

    /**
     * GPS坐标转换为高德坐标
     *
     * @param oriGps
     * @return
     */
    private LatLng latlngGPS2Gaode(LatLng oriGps) {
        // Converts raw GPS coordinates into AMap's coordinate system, so the cache key and the
        // query use the same system.
        CoordinateConverter converter = new CoordinateConverter(context);
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(oriGps);

        return converter.convert();
    }
}
