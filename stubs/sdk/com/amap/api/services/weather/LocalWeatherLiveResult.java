// Stand-in for AMap's search SDK class com.amap.api.services.weather.LocalWeatherLiveResult: a plain result.
package com.amap.api.services.weather;

public class LocalWeatherLiveResult {
    private final WeatherSearchQuery mQuery;
    private final LocalWeatherLive mLive;

    LocalWeatherLiveResult(WeatherSearchQuery query, LocalWeatherLive live) {
        mQuery = query;
        mLive = live;
    }

    public WeatherSearchQuery getWeatherLiveQuery() {
        return mQuery;
    }

    public LocalWeatherLive getLiveResult() {
        return mLive;
    }
}
