// Stand-in for AMap's search SDK class com.amap.api.services.weather.LocalWeatherForecastResult: a plain result.
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {
    private final WeatherSearchQuery mQuery;
    private final LocalWeatherForecast mForecast;

    LocalWeatherForecastResult(WeatherSearchQuery query, LocalWeatherForecast forecast) {
        mQuery = query;
        mForecast = forecast;
    }

    public WeatherSearchQuery getWeatherForecastQuery() {
        return mQuery;
    }

    public LocalWeatherForecast getForecastResult() {
        return mForecast;
    }
}
