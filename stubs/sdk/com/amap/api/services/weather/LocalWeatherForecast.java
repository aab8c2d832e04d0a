// Stand-in for AMap's search SDK class com.amap.api.services.weather.LocalWeatherForecast: a plain holder.
package com.amap.api.services.weather;

import java.util.ArrayList;
import java.util.List;

public class LocalWeatherForecast {
    String mCity;
    String mReportTime;
    final List<LocalDayWeatherForecast> mWeatherForecast = new ArrayList<>();

    public String getCity() {
        return mCity;
    }

    public String getReportTime() {
        return mReportTime;
    }

    public List<LocalDayWeatherForecast> getWeatherForecast() {
        return mWeatherForecast;
    }
}
