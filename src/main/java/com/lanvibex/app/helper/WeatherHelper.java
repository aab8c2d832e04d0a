/*
 * Runs AMap weather searches for a city, live or forecast, and relays results to a caller's
 * listener. All state is static: each call replaces the shared query, the WeatherSearch object and
 * the stored listener of its kind, so a reply arriving after a newer call of the same kind goes to
 * the newer listener. One shared OnWeatherSearchListener routes both kinds of reply; error codes
 * and empty results are only logged and never reach the caller.
 */
package com.lanvibex.app.helper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.weather.LocalWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.lanvibex.app.MyApplication;
import com.lanvibex.app.util.LogUtils;

public class WeatherHelper {

    private static WeatherSearchQuery mquery;
    private static WeatherSearch mweathersearch;
    private static OnWeatherLiveSearchListener onWeatherLiveSearchListener;
    private static OnWeatherForecastSearchListener onWeatherFORECASTSearchListener;


    /**
     * Reads the static listener fields when a reply arrives, not when the search was started.
     */
    private static WeatherSearch.OnWeatherSearchListener onWeatherSearchListener = new WeatherSearch.OnWeatherSearchListener() {
        @Override
        public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
            // Any code other than CODE_AMAP_SUCCESS is logged and dropped.
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                if (weatherLiveResult != null && weatherLiveResult.getLiveResult() != null) {
                    // A null live listener silently discards the result.
                    if (onWeatherLiveSearchListener != null)
                        onWeatherLiveSearchListener.onWeatherLiveSearched(weatherLiveResult.getLiveResult());
                } else {
                    LogUtils.err("Weather no result");
                }
            } else {
                LogUtils.err("Weather error code = " + rCode);
            }
        }

        @Override
        public void onWeatherForecastSearched(LocalWeatherForecastResult weatherForecastResult, int rCode) {

            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                // A forecast is passed on only when its list has at least one entry.
                if (weatherForecastResult != null && weatherForecastResult.getForecastResult() != null
                        && weatherForecastResult.getForecastResult().getWeatherForecast() != null
                        && weatherForecastResult.getForecastResult().getWeatherForecast().size() > 0) {
                    onWeatherFORECASTSearchListener.OnWeatherForecastSearched(weatherForecastResult.getForecastResult());
                } else {
                    LogUtils.err("Weather no result");
                }
            } else {
                LogUtils.err("Weather error code = " + rCode);
            }
        }
    };

    //实现高德地图天气查询
    public static void startWeather(String city, OnWeatherLiveSearchListener onWeatherLiveSearchListener) {
        // Stored before the search starts, so the asynchronous reply finds it.
        WeatherHelper.onWeatherLiveSearchListener = onWeatherLiveSearchListener;
        //检索参数为城市和天气类型，实时天气为1、天气预报为2
        mquery = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE);
        // A new WeatherSearch is built on each call with the application context rather than an
        // activity.
        mweathersearch = new WeatherSearch(MyApplication.getAppContext());
        mweathersearch.setOnWeatherSearchListener(onWeatherSearchListener);
        mweathersearch.setQuery(mquery);
        mweathersearch.searchWeatherAsyn(); //异步搜索
    }

    //实现高德地图天气查询
    public static void searchForcastsWeather(String city, OnWeatherForecastSearchListener onWeatherForecastSearchListener) {
        // Replaces only the forecast listener; a stored live listener is left as it is.
        onWeatherFORECASTSearchListener = onWeatherForecastSearchListener;
        //检索参数为城市和天气类型，实时天气为1、天气预报为2
        mquery = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_FORECAST);
        mweathersearch = new WeatherSearch(MyApplication.getAppContext());
        mweathersearch.setOnWeatherSearchListener(onWeatherSearchListener);
        mweathersearch.setQuery(mquery);
        mweathersearch.searchWeatherAsyn(); //异步搜索
    }

    /**
     * Receives the live weather from a successful live search.
     */
    public interface OnWeatherLiveSearchListener {
        void onWeatherLiveSearched(LocalWeatherLive weather);
    }

    /**
     * Receives the forecast from a successful forecast search with at least one entry.
     */
    public interface OnWeatherForecastSearchListener {
        void OnWeatherForecastSearched(LocalWeatherForecast weather);
    }
}
